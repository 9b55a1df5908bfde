package com.tencent.halley.scheduler.b;

/**
 * Stand-in for the downloader library's task store (outside code, not the real library): a() marks
 * the tasks as refreshed and keeps the time.
 */
public final class a {
    private static volatile long refreshTime;

    public static void a() {
        refreshTime = System.currentTimeMillis();
    }
}
