/*
 * Factory that EnvironmentManager installs; createEnvironmentInfo returns a fresh EnvironmentInfo,
 * which has no fields, on every call.
 */
package com.tencent.assistant.protocol.environment.sdk;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.environment.EnvironmentFactory;
import com.tencent.assistant.protocol.environment.EnvironmentInfo;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class SdkEnvironmentFactory extends EnvironmentFactory {

        /**
         * AntiLazyLoad is printed only when both verification flags are true.
         */
        public SdkEnvironmentFactory() {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
                        System.out.print(AntiLazyLoad.class);
                }
        }

        /**
         * There is no caching or shared instance: two calls give two distinct objects.
         */
        @Override
        public final EnvironmentInfo createEnvironmentInfo() {
                return new EnvironmentInfo();
        }

}
