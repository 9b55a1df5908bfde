package com.tencent.halley.scheduler.access;

import android.content.Context;

import com.tencent.halley.scheduler.a_2;

/**
 * Stand-in for the downloader library's scheduler access point (outside code, not the real
 * library): a(Context, appId, pkg, mid) makes the one scheduler, a() answers it (null before).
 */
public final class b {
    private static a_2 scheduler;

    public static synchronized a_2 a(Context context, String appId, String packageName, String mid) {
        if (scheduler == null) {
            scheduler = new a_2(context, appId, packageName, mid);
        }
        return scheduler;
    }

    public static synchronized a_2 a() {
        return scheduler;
    }
}
