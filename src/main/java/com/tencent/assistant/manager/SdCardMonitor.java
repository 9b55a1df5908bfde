/*
 * Watches media mount and removal broadcasts and relays the mount state to weakly held listeners.
 * register attaches the receiver to the application context for five media actions on file URIs.
 * Each broadcast becomes a boolean, true only for ACTION_MEDIA_MOUNTED, and goes to
 * DeviceStateManager.onSdCardStateChanged. notifyMounted and notifyUnmounted call each listener
 * that has not been collected. addListener first purges cleared references through the shared
 * ReferenceQueue and skips null or already-registered listeners.
 */
package com.tencent.assistant.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 监听SD卡事件
 */
public final class SdCardMonitor {

    private SdCardEventReceiver receiver;

    /**
     * Entries are created with referenceQueue, so a collected listener's reference shows up there
     * and is removed on the next addListener.
     */
    private ConcurrentLinkedQueue<WeakReference<SdCardListener>> listeners;

    private ReferenceQueue<SdCardListener> referenceQueue;

    protected SdCardMonitor() {
        // 引用 hack 类，防止类被打上预校验标记
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.referenceQueue = new ReferenceQueue<>();
        this.listeners = new ConcurrentLinkedQueue<>();
        this.receiver = new SdCardEventReceiver();
    }

    protected final void addListener(SdCardListener listener) {
        if (listener == null) {
            return;
        }

        // purge 那些已经被回收的listeners
        Reference<? extends SdCardListener> ref;
        while ((ref = referenceQueue.poll()) != null) {
            // WeakReference inherits Object.equals, so remove drops exactly the polled reference.
            listeners.remove(ref);
        }

        for (WeakReference<SdCardListener> ref2 : listeners) {
            SdCardListener existListener = ref2.get();
            // Listeners are compared by identity. A cleared reference returns null and never
            // matches the non-null listener.
            if (existListener == listener) {
                return;
            }
        }

        WeakReference<SdCardListener> currentRef = new WeakReference<SdCardListener>(listener,
                referenceQueue);
        listeners.add(currentRef);
    }

    protected final void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

        // Media broadcasts carry a file: data URI. A filter with no data scheme would match none
        // of them.
        intentFilter.addDataScheme("file");

        // Unlike NetworkMonitor.register, nothing here is caught, so a failure reaches the caller.
        context.getApplicationContext().registerReceiver(receiver,
                intentFilter);
    }

    protected final void notifyMounted() {
        for (WeakReference<SdCardListener> currentRef : listeners) {
            SdCardListener cListener = currentRef.get();
            if (cListener != null) {
                // Listeners are called in the order they were added. An exception from one ends
                // the loop and propagates.
                cListener.onMounted();
            }
        }
    }

    protected final void notifyUnmounted() {
        for (WeakReference<SdCardListener> currentRef : listeners) {
            SdCardListener cListener = currentRef.get();
            if (cListener != null) {
                cListener.onUnmounted();
            }
        }
    }

    /**
     * SD卡事件监听器
     */
    public interface SdCardListener {

        void onMounted();

        void onUnmounted();
    }

    public class SdCardEventReceiver extends BroadcastReceiver {

        public SdCardEventReceiver() {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
                System.out.print(AntiLazyLoad.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // BAD_REMOVAL, EJECT, REMOVED and UNMOUNTED all map to false. For example, EJECT
            // followed by UNMOUNTED reports false twice.
            DeviceStateManager.getInstance().onSdCardStateChanged(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED));
        }
    }
}
