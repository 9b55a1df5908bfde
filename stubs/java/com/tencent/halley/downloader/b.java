package com.tencent.halley.downloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the downloader library's download task (outside code, not the real library): one
 * HTTP(S) download (java.net.HttpURLConnection) on its own thread. Bytes go to dir/fileName.tmp,
 * which is renamed to dir/fileName when complete, so the file under its name is always whole. A
 * start goes on from the bytes already in the .tmp file with a Range request. A broken connection
 * is tried again (the downloader's retry count, 1 s apart) from the bytes received.
 * Failure codes (p) with a message (q): -18 bad path (directory or file cannot be made or
 * written), -40 not enough free space for the rest of the file, -12 storage full while writing,
 * -13 other write error, -20 HTTP error status, -15 network error (host unreachable, connection
 * lost after the retries).
 */
public final class b {
    static final int NEW = 0;
    static final int WAITING = 1;
    static final int RUNNING = 2;
    static final int PAUSED = 3;
    static final int COMPLETED = 4;
    static final int FAILED = 5;
    static final int DELETED = 6;

    private static final AtomicInteger nextId = new AtomicInteger(1);

    final a downloader;
    private final String id;
    private final String ticket;
    private final URL url;
    private final String dir;
    private final String fileName;
    private final DownloaderTaskListener listener;

    /** State and run number change under the downloader's lock. */
    volatile int state = NEW;
    boolean deleteFile;
    private int run;
    private Thread worker;
    private volatile HttpURLConnection connection;

    private volatile long total;
    private volatile long received;
    private volatile long speed;
    private volatile int failCode;
    private volatile String failMessage = "";

    b(a downloader, String ticket, URL url, String dir, String fileName, DownloaderTaskListener listener,
            long knownLength) {
        this.downloader = downloader;
        this.id = String.valueOf(nextId.getAndIncrement());
        this.ticket = ticket;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.listener = listener;
        this.total = knownLength;
        File part = partFile();
        this.received = part != null && part.isFile() ? part.length() : 0L;
    }

    /** Task id. */
    public String b() {
        return this.id;
    }

    /** The caller's ticket. */
    public String c() {
        return this.ticket;
    }

    /** Total length in bytes, -1 while unknown. */
    public long a_() {
        return this.total;
    }

    /** Bytes on disk. */
    public long f() {
        return this.received;
    }

    /** Percent done, 0 while the total is unknown. */
    public int g() {
        long t = this.total;
        return t > 0 ? (int) (this.received * 100 / t) : 0;
    }

    /** Bytes per second over the last progress interval, 0 when not downloading. */
    public long r() {
        return this.speed;
    }

    /** Failure code, 0 if none. */
    public int p() {
        return this.failCode;
    }

    /** Failure message, "" if none. */
    public String q() {
        return this.failMessage;
    }

    /** Pauses a running or waiting task; the listener's d follows. */
    public void k() {
        boolean waiting;
        synchronized (this.downloader) {
            if (this.state != RUNNING && this.state != WAITING) {
                return;
            }
            waiting = this.state == WAITING;
            this.state = PAUSED;
        }
        if (waiting) {
            this.listener.d(this);
        } else {
            stop();
        }
    }

    /**
     * Puts a paused or failed task back in the queue (true); false if it is running, waiting or
     * complete. Throws when the task is not in the downloader (never added, or deleted).
     */
    public boolean l() throws com.tencent.halley.downloader.exceptions.a {
        synchronized (this.downloader) {
            if (this.state == NEW || this.state == DELETED) {
                throw new com.tencent.halley.downloader.exceptions.a("task " + this.id + " is not in the downloader");
            }
            if (this.state != PAUSED && this.state != FAILED) {
                return false;
            }
            this.state = WAITING;
            this.failCode = 0;
            this.failMessage = "";
        }
        this.downloader.schedule();
        return true;
    }

    /** Complete. */
    public boolean m() {
        return this.state == COMPLETED;
    }

    /** Waiting for a slot. */
    public boolean n() {
        return this.state == WAITING;
    }

    /** Failed. */
    public boolean o() {
        return this.state == FAILED;
    }

    private File targetFile() {
        if (this.dir == null || this.dir.length() == 0 || this.fileName == null || this.fileName.length() == 0) {
            return null;
        }
        return new File(this.dir, this.fileName);
    }

    private File partFile() {
        File target = targetFile();
        return target == null ? null : new File(target.getPath() + ".tmp");
    }

    void deleteFiles() {
        File target = targetFile();
        if (target != null) {
            partFile().delete();
            target.delete();
        }
    }

    /** Breaks off the current request, so a pause or delete takes effect at once. */
    void stop() {
        HttpURLConnection conn = this.connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /** Called by the downloader after it set the state to RUNNING. */
    void start() {
        synchronized (this.downloader) {
            final int myRun = ++this.run;
            final Thread previous = this.worker;
            this.worker = new Thread(new Runnable() {
                public void run() {
                    // A worker of an earlier run (paused, then resumed) finishes first.
                    if (previous != null) {
                        try {
                            previous.join();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    download(myRun);
                }
            }, "halley-task-" + this.id);
            this.worker.setDaemon(true);
            this.worker.start();
        }
    }

    private boolean isCurrent(int myRun) {
        synchronized (this.downloader) {
            return this.state == RUNNING && this.run == myRun;
        }
    }

    private void download(int myRun) {
        File target = targetFile();
        File part = partFile();
        if (target == null || (!target.getParentFile().isDirectory() && !target.getParentFile().mkdirs())) {
            finish(myRun, FAILED, -18, "bad path: " + this.dir + "/" + this.fileName);
            return;
        }
        this.received = part.isFile() ? part.length() : 0L;
        if (!isCurrent(myRun)) {
            finish(myRun, -1, 0, null);
            return;
        }
        this.listener.f(this);
        int tries = 0;
        while (true) {
            if (!isCurrent(myRun)) {
                finish(myRun, -1, 0, null);
                return;
            }
            try {
                if (!transfer(target, part, myRun)) {
                    finish(myRun, -1, 0, null);
                    return;
                }
                finish(myRun, COMPLETED, 0, "");
                return;
            } catch (Failure e) {
                finish(myRun, FAILED, e.code, e.getMessage());
                return;
            } catch (IOException e) {
                if (!isCurrent(myRun)) {
                    finish(myRun, -1, 0, null);
                    return;
                }
                if (tries >= this.downloader.retries) {
                    finish(myRun, FAILED, -15, "network error: " + e);
                    return;
                }
                tries++;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ie) {
                    finish(myRun, FAILED, -15, "network error: " + e);
                    return;
                }
            }
        }
    }

    /**
     * One request from the bytes in the .tmp file to the end. True when the file is complete,
     * false when a pause or delete stopped it.
     */
    private boolean transfer(File target, File part, int myRun) throws IOException, Failure {
        long have = part.isFile() ? part.length() : 0L;
        this.received = have;
        HttpURLConnection conn = (HttpURLConnection) this.url.openConnection();
        this.connection = conn;
        try {
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (!isCurrent(myRun)) {
                return false;
            }
            if (code == 416 && have > 0) {
                // Nothing left after the bytes on disk: whole if the server's length matches, else
                // the .tmp file is not this download and it starts over.
                if (totalFromRange(conn.getHeaderField("Content-Range")) == have) {
                    setTotal(have);
                    complete(target, part);
                    return true;
                }
                part.delete();
                conn.disconnect();
                return transfer(target, part, myRun);
            }
            if (code != 200 && code != 206) {
                throw new Failure(-20, "HTTP " + code + " " + conn.getResponseMessage());
            }
            // A 200 answer to a Range request sends the whole file, so the .tmp file starts over.
            boolean append = code == 206;
            long start = append ? have : 0L;
            long length = conn.getContentLengthLong();
            long whole = append ? totalFromRange(conn.getHeaderField("Content-Range")) : length;
            if (whole < 0 && length >= 0) {
                whole = start + length;
            }
            if (whole > 0) {
                setTotal(whole);
                if (target.getParentFile().getUsableSpace() < whole - start) {
                    throw new Failure(-40, "not enough space: " + (whole - start) + " bytes needed");
                }
            }
            FileOutputStream out;
            try {
                out = new FileOutputStream(part, append);
            } catch (FileNotFoundException e) {
                throw new Failure(-18, "bad path: " + e.getMessage());
            }
            this.received = start;
            InputStream in = null;
            try {
                in = conn.getInputStream();
                byte[] buf = new byte[16384];
                long tick = System.currentTimeMillis();
                long tickBytes = 0L;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (!isCurrent(myRun)) {
                        return false;
                    }
                    try {
                        out.write(buf, 0, n);
                    } catch (IOException e) {
                        throw writeFailure(e);
                    }
                    this.received += n;
                    tickBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - tick >= this.downloader.interval) {
                        this.speed = tickBytes * 1000L / (now - tick);
                        tick = now;
                        tickBytes = 0L;
                        this.listener.e(this);
                    }
                }
                if (tickBytes > 0) {
                    // the last bytes of the file are progress too
                    this.listener.e(this);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
                out.close();
            }
            if (!isCurrent(myRun)) {
                return false;
            }
            if (whole > 0 && this.received < whole) {
                throw new IOException("connection closed at " + this.received + " of " + whole + " bytes");
            }
            if (whole <= 0) {
                setTotal(this.received);
            }
            complete(target, part);
            return true;
        } finally {
            this.connection = null;
            conn.disconnect();
        }
    }

    private void complete(File target, File part) throws Failure {
        target.delete();
        if (!part.renameTo(target)) {
            throw new Failure(-18, "bad path: cannot rename to " + target);
        }
    }

    private void setTotal(long length) {
        if (length != this.total) {
            this.total = length;
            this.listener.b(this);
        }
    }

    /** The length after the slash of a Content-Range ("bytes 0-99/1000" gives 1000), else -1. */
    private static long totalFromRange(String contentRange) {
        if (contentRange == null || contentRange.indexOf('/') < 0) {
            return -1L;
        }
        try {
            return Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    private static Failure writeFailure(IOException e) {
        String msg = String.valueOf(e.getMessage());
        if (msg.contains("ENOSPC") || msg.contains("No space")) {
            return new Failure(-12, "storage full: " + msg);
        }
        return new Failure(-13, "write error: " + msg);
    }

    /**
     * Ends a run: newState (or -1 to keep a pause or delete set meanwhile) applies while the task
     * is still running, then the listener hears of the outcome and waiting tasks may start.
     */
    private void finish(int myRun, int newState, int code, String message) {
        int end;
        boolean removeFiles;
        synchronized (this.downloader) {
            if (this.run != myRun) {
                return;
            }
            if (this.state == RUNNING && newState >= 0) {
                this.state = newState;
                this.failCode = code;
                this.failMessage = message;
            }
            end = this.state;
            removeFiles = this.state == DELETED && this.deleteFile;
        }
        this.speed = 0L;
        if (removeFiles) {
            deleteFiles();
        }
        this.downloader.schedule();
        if (end == COMPLETED) {
            this.listener.a(this);
        } else if (end == FAILED) {
            this.listener.c(this);
        } else if (end == PAUSED) {
            this.listener.d(this);
        }
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
