/*
 * Holder object produced by SdkEnvironmentFactory; it declares no fields, so an instance carries
 * no data of its own.
 */
package com.tencent.assistant.protocol.environment;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class EnvironmentInfo {

	public EnvironmentInfo() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}

}
