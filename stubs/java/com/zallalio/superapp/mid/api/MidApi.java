package com.zallalio.superapp.mid.api;

import android.content.Context;

/**
 * Stand-in for the device-id library's static entry (outside code, not the real library): the
 * same id as {@link MidService#getMid(Context)}.
 */
public class MidApi {

    public static String getMid(Context context) {
        return MidService.getMid(context);
    }
}
