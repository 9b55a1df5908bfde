package com.tencent.assistant.supersdk;

import android.content.Context;

import com.tencent.assistant.supersdk.impl.SuperSdkImpl;

/**
 * The host's entry to the SDK: init with the app's key, secret, user id and callback.
 */
public final class TADownloadSdkManager {
    private static TADownloadSdkManager instance;

    public static synchronized TADownloadSdkManager getInstance() {
        if (instance == null) {
            instance = new TADownloadSdkManager();
        }
        return instance;
    }

    /**
     * Does nothing while an init runs or after one succeeded; after a failure it starts again.
     */
    public void init(Context context, String appKey, String appSecret, String userId, InitCallback callback) {
        SuperSdkImpl.getInstance().init(context, appKey, appSecret, userId, callback);
    }

    /**
     * The context argument is unused; the answer comes from the SDK state.
     */
    public boolean isInit(Context context) {
        return SDKInterfaceInner.getInstance().isInit();
    }
}
