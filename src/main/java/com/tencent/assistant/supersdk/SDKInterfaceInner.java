package com.tencent.assistant.supersdk;

import android.content.Context;

/**
 * Holds the SDK's application context, the one every part reads through GlobalManager.
 */
public final class SDKInterfaceInner {
    private static SDKInterfaceInner instance;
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
}
