/*
 * Loads queued URLs, each marked with a prefetch parameter, in one shared WebViewContainer on the
 * main thread. addUrls queues URLs under the manager's lock and makes sure a PrefetchThread is
 * running. The thread polls every 3 seconds; when the queue is non-empty it schedules every queued
 * URL on the main handler, clears the queue and sets finished, which ends its loop. pendingUrls
 * and finished are shared between callers and the thread, and the manager's monitor guards both.
 */
package com.tencent.assistant.manager;

import android.os.SystemClock;

import com.tencent.assistant.oem.superapp.js.component.WebViewContainer;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.bugly.crashreport.crash.jni.d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class PrefetchManager {
    private static PrefetchManager instance;
    /**
     * Volatile because the thread's loop condition reads it outside the lock.
     */
    private volatile boolean finished;
    private PrefetchThread prefetchThread;
    private ArrayList<String> pendingUrls;
    /**
     * Created by the first scheduled load on the main thread, then reused for every later URL.
     */
    private WebViewContainer webView;

    public static synchronized PrefetchManager getInstance() {
        if (instance == null) {
            instance = new PrefetchManager();
        }
        return instance;
    }

    public PrefetchManager() {
        this.pendingUrls = new ArrayList<>();
        this.finished = false;
        this.prefetchThread = new PrefetchThread();
    }

    /**
     * URLs are appended in the map's iteration order, which sets their delays. Duplicates are
     * kept.
     */
    public final synchronized void addUrls(Map<Integer, String> map) {
        for (Integer num : map.keySet()) {
            this.pendingUrls.add(map.get(num));
        }
        // A thread cannot be started twice: once a batch is scheduled, a new thread takes the urls
        // added after it.
        if (this.finished) {
            this.finished = false;
            this.prefetchThread = new PrefetchThread();
        }
        // A thread that has started but not yet finished is left running, and it picks up the new
        // URLs on its next poll.
        if (this.prefetchThread.getState() == Thread.State.NEW) {
            this.prefetchThread.start();
        }
    }

    public final class PrefetchThread extends Thread {
        public PrefetchThread() {
        }

        @Override
        public final void run() {
            while (!PrefetchManager.this.finished) {
                synchronized (PrefetchManager.this) {
                    if (PrefetchManager.this.pendingUrls.size() > 0) {
                        Iterator<String> it = PrefetchManager.this.pendingUrls.iterator();
                        while (it.hasNext()) {
                            final String str = it.next();
                            // Each url is loaded 3 seconds after the previous one.
                            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (PrefetchManager.this.webView == null) {
                                        PrefetchManager.this.webView = new WebViewContainer(null);
                                    }
                                    String prefetchUrl;
                                    // A URL that already has a fragment gets the marker appended
                                    // with '&'; any other URL gets a new fragment. Example: page#a
                                    // becomes page#a&prefetch=1, and page becomes page#prefetch=1.
                                    if (str.contains("#")) {
                                        prefetchUrl = str + "&prefetch=1";
                                    } else {
                                        prefetchUrl = str + "#prefetch=1";
                                    }
                                    PrefetchManager.this.webView.loadUrl(prefetchUrl);
                                    d.b("voken", "loadUrl " + prefetchUrl);
                                }
                            }, (PrefetchManager.this.pendingUrls.indexOf(str) + 1) * 3000);
                        }
                        PrefetchManager.this.pendingUrls.clear();
                        PrefetchManager.this.finished = true;
                    }
                }
                // Sleeps outside the lock, so addUrls is not blocked between polls. The first poll
                // runs right after start.
                SystemClock.sleep(3000);
            }
        }
    }
}
