package com.tencent.beaconyybwall.common;

import android.content.Context;

/**
 * Stand-in for the event SDK's device-info holder (outside code, not the real library). What A33
 * holds is not known here, so no value is made up: it is null.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    /** The shared holder; null without a context. */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new DeviceInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static String getA33Value(Context context) {
        return null;
    }
}
