package com.tencent.beaconyybwall.util;

import android.util.Log;

/**
 * Stand-in for the event SDK's logger (outside code, not the real library): writes to
 * android.util.Log.
 */
public class Logger {

    private static final String TAG = "EventSdk";

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
