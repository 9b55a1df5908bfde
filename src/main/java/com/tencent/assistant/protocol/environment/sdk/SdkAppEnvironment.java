/*
 * App environment backed by global SDK state: the context comes from GlobalManager, the version
 * code from ProtocolConfig, and enabled/prepare are tied to SuperAppInfo initialization.
 */
package com.tencent.assistant.protocol.environment.sdk;

import android.content.Context;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.ProtocolConfig;
import com.tencent.assistant.protocol.environment.AppEnvironment;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class SdkAppEnvironment extends AppEnvironment {

        public SdkAppEnvironment() {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
                        System.out.print(AntiLazyLoad.class);
                }
        }

        @Override
        public final Context getContext() {
                // The context is read on every call rather than cached.
                return GlobalManager.self().getContext();
        }

        @Override
        public final int getVersionCode() {
                return ProtocolConfig.getVersionCode();
        }

        /**
         * EnvironmentManager.isEnabled reports whatever SuperAppInfo.isInitialized() returns, in
         * place of the base class's constant true.
         */
        @Override
        public final boolean isEnabled() {
                return SuperAppInfo.isInitialized();
        }

        /**
         * Reached through EnvironmentManager.prepare(), which passes device setup on to
         * SuperAppInfo.initDevice().
         */
        @Override
        public final void prepare() {
                SuperAppInfo.initDevice();
        }

}
