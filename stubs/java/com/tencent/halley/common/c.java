package com.tencent.halley.common;

import android.util.Log;

/**
 * Stand-in for the downloader library's logger (outside code, not the real library): c logs an
 * info line.
 */
public final class c {

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
