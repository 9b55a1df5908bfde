/*
 * Captures the EnvironmentManager singleton's environment info once, when the holder is
 * constructed, for reads within the package.
 */
package com.tencent.assistant.protocol.auth;

import com.tencent.assistant.protocol.environment.EnvironmentInfo;
import com.tencent.assistant.protocol.environment.EnvironmentManager;

public final class ConfigHolder {
    EnvironmentInfo environment = EnvironmentManager.getInstance().getEnvironmentInfo();
}
