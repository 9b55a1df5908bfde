package com.tencent.halley;

/**
 * Stand-in for the downloader library's settings (outside code, not the real library): how many
 * tasks download at once (more wait in the queue) and how often a broken connection is tried
 * again from the bytes already received before the task fails.
 */
public final class DownloaderConfig {
    public final int maxRunningTasks;
    public final int retryCount;

    public DownloaderConfig(int maxRunningTasks, int retryCount) {
        this.maxRunningTasks = maxRunningTasks;
        this.retryCount = retryCount;
    }
}
