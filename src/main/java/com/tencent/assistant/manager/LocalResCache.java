/*
 * Holds ApkResourceListener objects only through weak references, so being listed here does not
 * keep a listener alive. The references sit in a lock-free concurrent queue that several threads
 * can read at the same time.
 */
package com.tencent.assistant.manager;

import com.tencent.assistant.localres.ApkResourceListener;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @title 本地资源缓存。
 */
public final class LocalResCache {

    /**
     * Starts empty. Iteration over a ConcurrentLinkedQueue is weakly consistent, so a loop over it
     * never throws ConcurrentModificationException while another thread changes it.
     */
    private ConcurrentLinkedQueue<WeakReference<ApkResourceListener>> localResRefs;

    protected LocalResCache() {
        // 引用 hack 类，防止类被打上预校验标记
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // 监听者弱引用队列
        ReferenceQueue<ApkResourceListener> referenceQueue = new ReferenceQueue<ApkResourceListener>();
        this.localResRefs = new ConcurrentLinkedQueue<WeakReference<ApkResourceListener>>();
    }

    protected final void purgeCleared() {

        for (WeakReference<ApkResourceListener> localResRef : localResRefs) {
            // get returns null once the garbage collector has reclaimed the listener.
            ApkResourceListener aListner = localResRef.get();
            if (aListner != null) {
            }
        }
    }

}
