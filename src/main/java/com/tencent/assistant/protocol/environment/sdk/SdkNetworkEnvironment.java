/*
 * Network environment backed by the SDK network monitor and global state. It lazily builds one
 * shared HTTP client and assembles fresh header net info and device details on every call. It also
 * reduces the current connection to a type code that EnvironmentManager turns into a timeout.
 * Header values pass through FileStorage helpers before they are stored.
 */
package com.tencent.assistant.protocol.environment.sdk;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.net.NetworkState;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.HttpClientFactory;
import com.tencent.assistant.protocol.environment.NetworkEnvironment;
import com.tencent.assistant.protocol.environment.model.EnvironmentDetails;
import com.tencent.assistant.protocol.environment.model.EnvironmentNetInfo;
import com.tencent.assistant.protocol.jce.SuperAppSDK.NetInfo;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import org.apache.http.impl.client.DefaultHttpClient;

public final class SdkNetworkEnvironment extends NetworkEnvironment {

        /**
         * Null until the first getHttpClient call; after that, every caller gets this same
         * instance.
         */
        private DefaultHttpClient httpClient;

        public SdkNetworkEnvironment() {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
                        System.out.print(AntiLazyLoad.class);
                }
                httpClient = null;
        }

        @Override
        public final synchronized DefaultHttpClient getHttpClient() {
                if (httpClient == null) {
                        httpClient = HttpClientFactory.createHttpClient();
                }
                return httpClient;
        }

        @Override
        public final EnvironmentNetInfo getNetInfo() {
                // Both the returned state and its state member must be non-null, because both are
                // dereferenced below.
                NetworkState nwsDTO = NetworkMonitor2.getNetworkState();
                NetInfo oNetInfo = new NetInfo();
                // The network state code is mapped by FileStorage.unboxOrZero before it goes into
                // the protocol header.
                oNetInfo.netType = FileStorage.unboxOrZero(Integer.valueOf(nwsDTO.state.getCode()));
                d.c("SDKNetWorkEnvironment", ">>getProtocolNetInfo:" + oNetInfo.netType);
                // SSID and BSSID pass through defaultIfEmpty so the header gets the helper's value
                // for a missing id.
                oNetInfo.wifiBssid = FileStorage.defaultIfEmpty(nwsDTO.bssid);
                oNetInfo.wifiSsid = FileStorage.defaultIfEmpty(nwsDTO.ssid);
                // A new wrapper is built on each call, so one caller's changes do not reach later
                // results.
                EnvironmentNetInfo oHeaderNetInfo = new EnvironmentNetInfo();
                oHeaderNetInfo.netInfo = oNetInfo;
                // The server address is read from GlobalManager at call time, so a change there
                // shows up on the next call.
                oHeaderNetInfo.serverAddress = GlobalManager.self().getServerAddress();
                // Extra info always comes from defaultIfEmpty(null), never from state.
                oHeaderNetInfo.extraInfo = FileStorage.defaultIfEmpty(null);
                return oHeaderNetInfo;
        }

        @Override
        public final EnvironmentDetails getDetails() {
                // The four builders run on every call; nothing is kept between calls.
                EnvironmentDetails oDetails = new EnvironmentDetails();
                oDetails.deviceInfo = SuperAppInfo.buildDeviceInfo();
                oDetails.sdkInfo = SuperAppInfo.buildSdkInfo();
                oDetails.hostAppInfo = SuperAppInfo.buildHostAppInfo();
                oDetails.romInfo = SuperAppInfo.buildRomInfo();
                return oDetails;
        }

        @Override
        public final int getNetworkType() {
                // The checks run in priority order, so wifi wins when several are true. When none
                // match the result is -1, which EnvironmentManager maps to its 45,000 ms timeout.
                if (NetworkMonitor2.isWifi())
                        return 1;
                if (NetworkMonitor2.isCtOr3gNetwork())
                        return 2;
                if (NetworkMonitor2.isCmOrUniNetwork())
                        return 3;
                return -1;
        }

}
