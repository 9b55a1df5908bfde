package com.tencent.halley.common;

import android.content.Context;

/**
 * Stand-in for the downloader library's local device/app info (outside code, not the real
 * library): the init keeps the context, app id, package name and device id it is given; a()
 * answers the kept info, or null before the init.
 */
public final class g {
    private static g instance;

    private final Context context;
    private final String appId;
    private final String packageName;
    private final String mid;

    private g(Context context, String appId, String packageName, String mid) {
        this.context = context;
        this.appId = appId;
        this.packageName = packageName;
        this.mid = mid;
    }

    public static synchronized g a() {
        return instance;
    }

    public static synchronized void a(Context context, String appId, String packageName, String mid) {
        instance = new g(context, appId, packageName, mid);
        ContextHolder.context = context;
    }
}
