package com.tencent.assistant.supersdk;

import android.content.Context;

import com.tencent.assistant.supersdk.impl.SuperSdkImpl;

/**
 * Holds the SDK's application context, the one every part reads through GlobalManager, and
 * answers whether the SDK is initialised.
 */
public final class SDKInterfaceInner {
    private static SDKInterfaceInner instance;
    /**
     * Null until the first init, which stores the application context, so no caller activity is
     * held.
     */
    private Context context;

    public static synchronized SDKInterfaceInner getInstance() {
        if (instance == null) {
            instance = new SDKInterfaceInner();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Both read SuperSdkImpl's state, so while it is INITING, isInit and isUninit both return
     * false.
     */
    public boolean isInit() {
        return SuperSdkImpl.getInstance().getState() == SuperSdkImpl.SdkState.INITED;
    }

    public boolean isUninit() {
        return SuperSdkImpl.getInstance().getState() == SuperSdkImpl.SdkState.UNINIT;
    }
}
