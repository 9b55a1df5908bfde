package com.tencent.halley.downloader;

/**
 * Stand-in for the downloader library's task listener (outside code, not the real library). The
 * downloader calls it from the task's background thread (d also from the caller of k() for a
 * task that was still waiting).
 */
public interface DownloaderTaskListener {

    /** The task completed: the whole file is on disk. */
    void a(b task);

    /** The total length became known (a_()). */
    void b(b task);

    /** The task failed: p() code, q() message. */
    void c(b task);

    /** The task was paused. */
    void d(b task);

    /** Progress, about once per the downloader's interval while bytes arrive. */
    void e(b task);

    /** The task started (f() > 0 when it goes on from bytes already on disk). */
    void f(b task);
}
