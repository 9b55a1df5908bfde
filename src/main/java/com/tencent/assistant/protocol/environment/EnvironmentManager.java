/*
 * Lazily created singleton that fronts the network environment, app environment and factory,
 * giving callers an HTTP client, protocol header data, context, version code and a network-based
 * timeout. Each getter forwards to one of the three collaborators and returns a fixed fallback
 * when that field is null. It also keeps the server clock offset: updateServerTime stores it and
 * getServerTimeDiff returns it.
 */
package com.tencent.assistant.protocol.environment;

import android.content.Context;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.HttpLogHelper;
import com.tencent.assistant.protocol.jce.SuperAppSDK.RspHead;
import com.tencent.assistant.protocol.environment.model.EnvironmentDetails;
import com.tencent.assistant.protocol.environment.model.EnvironmentNetInfo;
import com.tencent.assistant.protocol.environment.sdk.SdkAppEnvironment;
import com.tencent.assistant.protocol.environment.sdk.SdkEnvironmentFactory;
import com.tencent.assistant.protocol.environment.sdk.SdkNetworkEnvironment;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import org.apache.http.impl.client.DefaultHttpClient;

public final class EnvironmentManager {

        /**
         * Created on the first getInstance call and never replaced afterwards.
         */
        private static EnvironmentManager instance;
        private AppEnvironment appEnvironment;
        private NetworkEnvironment networkEnvironment;
        private EnvironmentFactory environmentFactory;
        //记录一下服务器推送过来的时间差，用于计算偏差的当前服务期时间
        private long serverTimeDiff;

        /**
         * Synchronized so concurrent first calls cannot build two managers.
         */
        public static synchronized EnvironmentManager getInstance(){
                if (instance == null) {
                        instance = new EnvironmentManager();
                }
                return instance;
        }

        /**
         * Estimates server time minus local time, taking half the time elapsed since sendTime as
         * the one-way latency. Example: sendTime 1000 and now 1400 give diffTime 200; with
         * svrTimestamp 5000 the offset is 5000 + 200 - 1400 = 3800 ms. rspHead must be non-null
         * whenever a network environment is present.
         */
        public final void updateServerTime(RspHead rspHead ,long sendTime){

                if(networkEnvironment != null ){
                        long diffTime = (System.currentTimeMillis() - sendTime)/2;
                        serverTimeDiff = rspHead.svrTimestamp + diffTime - System.currentTimeMillis();
                        new StringBuilder("onUpdateRspHeadData svrTimestampDiff....").append(serverTimeDiff);
                        HttpLogHelper.log();
                }

        }

        /**
         * All three collaborators are created here, and no shown code reassigns them, so the null
         * fallbacks in the getters below apply only if this wiring changes.
         */
        private EnvironmentManager() {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
                        System.out.print(AntiLazyLoad.class);
                }
                // init sdk components
                networkEnvironment = new SdkNetworkEnvironment();
                appEnvironment     = new SdkAppEnvironment();
                environmentFactory = new SdkEnvironmentFactory();
                serverTimeDiff = 0;
        }

        /**
         * Returns the environment's shared client, or a new unshared DefaultHttpClient when none
         * is available, so callers never receive null.
         */
        public final DefaultHttpClient getHttpClient() {
                if (networkEnvironment != null) {
                        DefaultHttpClient oClient = networkEnvironment.getHttpClient();
                        if (oClient != null)
                                return oClient;
                }
                return new DefaultHttpClient();
        }

        public final EnvironmentNetInfo getProtocolNetInfo() {
                if (networkEnvironment != null)
                        return networkEnvironment.getNetInfo();
                return null;
        }

        public final EnvironmentDetails getDetails() {
                if (networkEnvironment != null)
                        return networkEnvironment.getDetails();
                return null;
        }

        public final Context getContext() {
                if (appEnvironment != null)
                        return appEnvironment.getContext();
                return null;
        }

        public final int getVersionCode() {
                if (appEnvironment != null)
                        return appEnvironment.getVersionCode();
                return 0;
        }

        /**
         * With no app environment the manager counts as enabled, which matches the AppEnvironment
         * default.
         */
        public final boolean isEnabled() {
                if (appEnvironment != null)
                        return appEnvironment.isEnabled();
                return true;
        }

        public final void prepare() {
                if (appEnvironment != null)
                        appEnvironment.prepare();
        }

        /**
         * Each call asks the factory for a new EnvironmentInfo; nothing is cached here.
         */
        public final EnvironmentInfo getEnvironmentInfo() {
                if (environmentFactory != null)
                        return environmentFactory.createEnvironmentInfo();
                return null;
        }

        /**
         * Add this to System.currentTimeMillis() to estimate the server's current time; it stays 0
         * until updateServerTime runs while a network environment is present.
         */
        public final long getServerTimeDiff(){
                return serverTimeDiff;
        }

        /**
         * One hour, 60 * 60 * 1000 = 3,600,000 ms, whether or not an app environment exists.
         */
        public final long getCacheExpireTime() {
                if (appEnvironment != null) {
                        return 60 * 60 * 1000l;
                }
                return 60 * 60 * 1000l;
        }

        /**
         * One minute, 60,000 ms, in both branches.
         */
        public final long getRetryInterval() {
                if (appEnvironment != null) {
                        return 1 * 60 * 1000l;
                }
                return 1 * 60 * 1000l;
        }

        /**
         * Maps the SdkNetworkEnvironment type codes to milliseconds: wifi (1) gets 15,000 and code
         * 2 gets 30,000. Code 3, an undetermined type (-1) and any other value all get 45,000.
         */
        public final int getTimeout() {
                int nNetType = -1;
                if (networkEnvironment != null)
                        nNetType = networkEnvironment.getNetworkType();
                switch (nNetType) {
                        case 1:
                                return 1000 * 15;
                        case 2:
                                return 1000 * 30;
                        case 3:
                                return 1000 * 45;
                        default:
                                return 1000 * 45;
                }
        }

}
