package com.tencent.halley.downloader;

import com.tencent.halley.DownloaderConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the downloader library's downloader (outside code, not the real library): keeps the
 * tasks added to it in order and runs at most the configured number at once, each on its own
 * thread (see b); the others wait and start as slots free up.
 */
public final class a {
    final int maxRunning;
    final int retries;
    /** Progress interval in ms. */
    volatile int interval = 1000;
    private final List<b> tasks = new ArrayList<b>();

    a(DownloaderConfig config) {
        this.maxRunning = config.maxRunningTasks;
        this.retries = config.retryCount;
    }

    /** Sets how often, in ms, a running task reports progress. */
    public void a(int intervalMs) {
        this.interval = intervalMs;
    }

    /**
     * Makes a task that downloads url into dir/fileName (not added yet). type and the flag are the
     * caller's own and not used here; knownLength is the total length if known, else -1.
     */
    public b a(int type, String ticket, String url, String dir, String fileName,
            DownloaderTaskListener listener, boolean flag, long knownLength)
            throws com.tencent.halley.downloader.exceptions.a {
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            throw new com.tencent.halley.downloader.exceptions.a("bad url: " + url);
        }
        if (!"http".equals(u.getProtocol()) && !"https".equals(u.getProtocol())) {
            throw new com.tencent.halley.downloader.exceptions.a("not an http url: " + url);
        }
        return new b(this, ticket, u, dir, fileName, listener, knownLength);
    }

    /** Adds the task; it starts when a slot is free. */
    public void a(b task) throws com.tencent.halley.downloader.exceptions.a {
        synchronized (this) {
            if (task.downloader != this || task.state != b.NEW) {
                throw new com.tencent.halley.downloader.exceptions.a("task " + task.b() + " deleted or already added");
            }
            task.state = b.WAITING;
            this.tasks.add(task);
        }
        schedule();
    }

    /** Deletes the task with this id, see a(b, boolean). */
    public void a(String taskId, boolean deleteFile) {
        b found = null;
        synchronized (this) {
            for (b task : this.tasks) {
                if (task.b().equals(taskId)) {
                    found = task;
                    break;
                }
            }
        }
        if (found != null) {
            a(found, deleteFile);
        }
    }

    /** Stops and forgets the task, without a callback; with deleteFile its file goes too. */
    public void a(b task, boolean deleteFile) {
        synchronized (this) {
            this.tasks.remove(task);
            task.state = b.DELETED;
            task.deleteFile = deleteFile;
        }
        task.stop();
        if (deleteFile) {
            task.deleteFiles();
        }
        schedule();
    }

    /** Tasks downloading now. */
    public synchronized List<b> a() {
        return withState(b.RUNNING);
    }

    /** Tasks waiting for a slot. */
    public synchronized List<b> b() {
        return withState(b.WAITING);
    }

    /** All tasks added and not deleted, in the order added. */
    public synchronized List<b> c() {
        return new ArrayList<b>(this.tasks);
    }

    private List<b> withState(int state) {
        List<b> list = new ArrayList<b>();
        for (b task : this.tasks) {
            if (task.state == state) {
                list.add(task);
            }
        }
        return list;
    }

    /** Starts waiting tasks, in the order added, while fewer than maxRunning run. */
    void schedule() {
        List<b> start = new ArrayList<b>();
        synchronized (this) {
            int running = withState(b.RUNNING).size();
            for (b task : this.tasks) {
                if (running >= this.maxRunning) {
                    break;
                }
                if (task.state == b.WAITING) {
                    task.state = b.RUNNING;
                    running++;
                    start.add(task);
                }
            }
        }
        for (b task : start) {
            task.start();
        }
    }
}
