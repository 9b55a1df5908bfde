/*
 * Watches connectivity broadcasts and holds network-change listeners by weak reference. After
 * register attaches the receiver to the application context, each CONNECTIVITY_ACTION broadcast's
 * NetworkInfo is forwarded to DeviceStateManager.onNetworkChanged. Each notify method, when
 * called, walks the listener queue and calls every listener that is still alive. addListener first
 * drops references the collector has cleared, using the shared ReferenceQueue, and ignores null or
 * already-present listeners.
 */
package com.tencent.assistant.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.assistant.net.NetworkType;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @title 联网状态监控
 */
public final class NetworkMonitor {

    /**
     * Application context saved by register; it stays null until register succeeds.
     */
    private Context context;
    /**
     * 监听者弱引用队列
     */
    private ReferenceQueue<NetworkChangeListener> referenceQueue;
    /**
     * Each entry is created with referenceQueue. Once its listener is collected, the reference is
     * queued there, and the next addListener removes it.
     */
    private ConcurrentLinkedQueue<WeakReference<NetworkChangeListener>> listeners;

    private NetworkMonitorReceiver receiver;

    protected NetworkMonitor() {
        // 引用 hack 类，防止类被打上预校验标记
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.referenceQueue = new ReferenceQueue<NetworkChangeListener>();
        this.listeners = new ConcurrentLinkedQueue<WeakReference<NetworkChangeListener>>();
        // The receiver exists from construction, but it gets no broadcasts until register attaches
        // it.
        this.receiver = this.new NetworkMonitorReceiver();
    }

    /**
     * 联网状态变化监听者
     */
    public interface NetworkChangeListener {

        /**
         * connect a new networkType
         */
        public void onConnected(NetworkType networkType);

        /**
         * 网络类型由 oldNetworkType 变为 newNetworkType
         */
        public void onConnectivityChanged(NetworkType oldNetworkType, NetworkType newNetworkType);

        /**
         * disconnect a old networkType
         */
        public void onDisconnected(NetworkType networkType);
    }

    public class NetworkMonitorReceiver extends BroadcastReceiver {

        public NetworkMonitorReceiver() {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
                System.out.print(AntiLazyLoad.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // getParcelableExtra returns null when the broadcast lacks this extra, and the
                // null is passed on unchanged.
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                DeviceStateManager.getInstance().onNetworkChanged(networkInfo);
            }
        }
    }

    protected final void addListener(NetworkChangeListener listener) {
        if (listener == null) {
            return;
        }

        // purge 那些已经被回收的listeners
        Reference<? extends NetworkChangeListener> ref;
        // WeakReference does not override equals, so remove matches the polled reference by
        // identity and deletes exactly that entry.
        while ((ref = referenceQueue.poll()) != null) {
            listeners.remove(ref);
        }

        for (WeakReference<NetworkChangeListener> ref2 : listeners) {
            NetworkChangeListener existListener = ref2.get();
            // Listeners are compared by identity, so two distinct listeners that are equal are
            // both added. A cleared reference yields null, which never matches the non-null
            // listener.
            if (existListener == listener) {
                return;
            }
        }

        WeakReference<NetworkChangeListener> currentRef = new WeakReference<NetworkChangeListener>(listener, referenceQueue);
        listeners.add(currentRef);

    }

    protected final void register(Context context) {
        try {
            // Any exception here, for example from a null context, is swallowed and leaves the
            // receiver unregistered.
            this.context = context.getApplicationContext();
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(receiver, intentFilter);

        } catch (Exception e) {

        }

    }

    protected final void notifyConnected(NetworkType networkType) {
        for (WeakReference<NetworkChangeListener> currentRef : listeners) {
            NetworkChangeListener cListener = currentRef.get();
            if (cListener != null) {
                try {
                    // Only this notifier catches listener exceptions: a failing listener is
                    // printed and the loop goes on to the next one.
                    cListener.onConnected(networkType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    protected final void notifyDisconnected(NetworkType networkType) {
        for (WeakReference<NetworkChangeListener> currentRef : listeners) {
            NetworkChangeListener cListener = currentRef.get();
            if (cListener != null) {
                // An exception thrown by a listener here ends the loop, so later listeners are
                // skipped, and it reaches the caller.
                cListener.onDisconnected(networkType);
            }
        }
    }

    protected final void notifyConnectivityChanged(NetworkType oldNetworkType,
                                                   NetworkType newNetworkType) {
        for (WeakReference<NetworkChangeListener> currentRef : listeners) {
            NetworkChangeListener cListener = currentRef.get();
            if (cListener != null) {
                cListener.onConnectivityChanged(oldNetworkType,
                        newNetworkType);
            }
        }
    }
}
