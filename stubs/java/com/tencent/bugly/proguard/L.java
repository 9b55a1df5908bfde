package com.tencent.bugly.proguard;

import android.util.Log;

import java.util.Locale;

/**
 * Stand-in for the crash-report library's logger (outside code, not the real library): messages
 * are formatted with String.format and go to android.util.Log. The Throwable forms return true
 * once the error is logged, so callers skip their own printStackTrace.
 */
public class L {
    private static final String TAG = "CrashReport";

    private static String text(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }

    public static boolean a(String format, Object... args) {
        Log.v(TAG, text(format, args));
        return true;
    }

    public static boolean c(String format, Object... args) {
        Log.i(TAG, text(format, args));
        return true;
    }

    public static boolean d(String format, Object... args) {
        Log.w(TAG, text(format, args));
        return true;
    }

    public static boolean e(String format, Object... args) {
        Log.e(TAG, text(format, args));
        return true;
    }

    /** Logs a caught throwable as a warning. */
    public static boolean a(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
        return true;
    }

    /** Logs a caught throwable as an error. */
    public static boolean b(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
        return true;
    }
}
