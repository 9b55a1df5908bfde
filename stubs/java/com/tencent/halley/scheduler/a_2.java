package com.tencent.halley.scheduler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the downloader library's task scheduler (outside code, not the real library): it
 * keeps what it is given. Its tasks come from the library's scheduling server, which is not here,
 * so it never holds a task.
 */
public final class a_2 {
    private final Context context;
    private final String appId;
    private final String packageName;
    private final String mid;
    private Object callback;

    public a_2(Context context, String appId, String packageName, String mid) {
        this.context = context;
        this.appId = appId;
        this.packageName = packageName;
        this.mid = mid;
    }

    /** Starts the scheduler with the given callback (the app passes null); the callback is kept. */
    public void a(Object callback) {
        this.callback = callback;
    }

    /** Pending tasks of the given name, at most maxCount, from nextTask on: none are ever held. */
    public List a(String taskName, int maxCount, long nextTask, boolean optimized) {
        return new ArrayList();
    }
}
