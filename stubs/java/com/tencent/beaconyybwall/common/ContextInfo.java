package com.tencent.beaconyybwall.common;

import android.content.Context;

/**
 * Stand-in for the event SDK's context-derived report values (outside code, not the real
 * library). What A88 and A89 hold is not known here, so no value is made up: both are null.
 */
public class ContextInfo {

    public static String getA88Value(Context context) {
        return null;
    }

    public static String getA89Value(Context context) {
        return null;
    }
}
