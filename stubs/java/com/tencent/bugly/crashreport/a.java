package com.tencent.bugly.crashreport;

import android.util.Log;

/**
 * Stand-in for the crash-report library's public report entry (outside code, not the real
 * library): the project looks up i(String, String) by reflection to log a line.
 */
public class a {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
