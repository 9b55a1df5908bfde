package com.zallalio.superapp.mid.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the device-id library's service (outside code, not the real library): a device id
 * is generated once (random, 32 hex digits) and kept in the app's private SharedPreferences.
 */
public class MidService {

    private static final String TAG = "MidService";

    private static final String PREFS = "mid_store";

    private static final String KEY_MID = "mid";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Hands the device id to the callback, creating it on first use. */
    public static void requestMid(Context context, MidCallback callback) {
        String mid;
        try {
            mid = getMid(context);
        } catch (RuntimeException e) {
            callback.onFail(-1, String.valueOf(e));
            return;
        }
        if (mid == null) {
            callback.onFail(-1, "no context");
            return;
        }
        callback.onSuccess(mid);
    }

    /** The kept device id; created and stored the first time. Null without a context. */
    public static synchronized String getMid(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = prefs.getString(KEY_MID, null);
        if (mid == null || mid.length() == 0) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_MID, mid).commit();
            if (debugMode) {
                Log.d(TAG, "new mid " + mid);
            }
        }
        return mid;
    }
}
