package com.tencent.halley.common;

import android.content.Context;

/**
 * Stand-in for the downloader library's context holder (outside code, not the real library): keeps
 * the Context given to the library's init, g.a(Context, appId, pkg, mid); null before that.
 */
public final class ContextHolder {
    static volatile Context context;

    public static Context getContext() {
        return context;
    }
}
