package com.tencent.beaconyybwall.nativeimpl;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

/**
 * Stand-in for the event SDK's native check (outside code, not the real library): no native code;
 * answers a short Base64 string built from its inputs.
 */
public class a {

    public static String b(Context context, int sdkInt, Activity activity, String param) {
        String text = (context == null ? "" : context.getPackageName()) + "|" + sdkInt + "|"
                + (activity == null ? "" : activity.getClass().getName()) + "|" + (param == null ? "" : param);
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}
