/*
 * Mutable bundle of the four protocol info records for a request header;
 * SdkNetworkEnvironment.getDetails fills every field from SuperAppInfo builders on each call.
 */
package com.tencent.assistant.protocol.environment.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.DeviceInfo;
import com.tencent.assistant.protocol.jce.SuperAppSDK.HostAppInfo;
import com.tencent.assistant.protocol.jce.SuperAppSDK.ROMInfo;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SDKInfo;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class EnvironmentDetails {

        public SDKInfo sdkInfo;
        public HostAppInfo hostAppInfo;
        public DeviceInfo deviceInfo;
        public ROMInfo romInfo;

        public EnvironmentDetails() {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
                        System.out.print(AntiLazyLoad.class);
                }
                // All four fields start null until a caller assigns them, and getDetails is the
                // only shown code that does so.
                sdkInfo = null;
                hostAppInfo = null;
                deviceInfo = null;
                romInfo = null;
        }

}
