package com.tencent.beaconyybwall.upload;

import android.content.Context;

/**
 * Stand-in for the event SDK's app-info holder (outside code, not the real library). What the A90
 * flag and the A91 value hold is not known here: the flag reads false and A91 is null.
 */
public class AppInfo {

    private static AppInfo instance;

    private final Context context;

    private AppInfo(Context context) {
        this.context = context;
    }

    /** The shared holder; null without a context. */
    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new AppInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public Boolean getA90Flag() {
        return Boolean.FALSE;
    }

    public String getA91Value() {
        return null;
    }
}
