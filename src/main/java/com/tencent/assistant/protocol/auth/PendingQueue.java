/*
 * Holds requests waiting for authorization, ordered by creation time, and when run on its own
 * thread sweeps them every 15 seconds. Each sweep holds the queue's monitor while it collects
 * entries older than the EnvironmentManager timeout and removes them in one step. It then releases
 * the lock before handing the batch to the listener, so the listener's work does not block other
 * code synchronizing on the queue. Without a listener, expired requests are still removed but
 * nobody is told.
 */
package com.tencent.assistant.protocol.auth;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.environment.EnvironmentManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public final class PendingQueue extends PriorityBlockingQueue<PendingRequest> implements Runnable{
    public interface ExpiredListener {
        void onExpired(List<PendingRequest> expiredList);
    }

    private ExpiredListener listener;

    public PendingQueue() {
        super(10, new PendingRequestComparator());
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public final void setListener(ExpiredListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                // An interrupt is only logged; the loop goes on and sweeps right away instead of
                // ending the thread.
                Thread.sleep(15000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            List<PendingRequest> expiredList = new ArrayList<>();
            synchronized (this) {
                Iterator iterator = iterator();
                while (iterator.hasNext()) {
                    PendingRequest request = (PendingRequest) iterator.next();
                    long span = System.currentTimeMillis() - request.createdTime;
                    // Age is measured from createdTime, so a request re-queued after a failed
                    // reply keeps aging from its first creation; a request exactly at the timeout
                    // survives this sweep.
                    if (span > EnvironmentManager.getInstance().getTimeout()) {
                        expiredList.add(request);
                    }
                }

                if (expiredList.size() > 0) {
                    removeAll(expiredList);
                }
            }
            if (expiredList.size() > 0 && listener != null) {
                listener.onExpired(expiredList);
            }
        }
    }

    public final boolean enqueue(PendingRequest pendingRequest) {
        return super.add(pendingRequest);
    }
}
