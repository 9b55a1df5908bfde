/*
 * Keeps one lazily created set of device monitors for network, SD card and memory cleanup, and
 * turns raw state changes into listener callbacks. The constructor registers the network and SD
 * card monitors with the global context, so that context must be ready before the first
 * getInstance call. onNetworkChanged compares the network type cached by NetworkMonitor2 before
 * and after a refresh, then picks the connect, disconnect or change callback. onSdCardStateChanged
 * maps the mounted flag to the mount or unmount callback.
 */
package com.tencent.assistant.manager;

import android.net.NetworkInfo;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.net.NetworkType;

public final class DeviceStateManager {
    private static DeviceStateManager instance = null;
    private MemoryCleaner memoryCleaner;
    private NetworkMonitor networkMonitor;
    private SdCardMonitor sdCardMonitor;

    /**
     * Synchronized so that concurrent first calls build only one instance, and so register the
     * monitors only once.
     */
    public static synchronized DeviceStateManager getInstance() {
        if (instance == null) {
            instance = new DeviceStateManager();
        }
        return instance;
    }

    private DeviceStateManager() {
        this.networkMonitor = new NetworkMonitor();
        this.sdCardMonitor = new SdCardMonitor();
        this.memoryCleaner = new MemoryCleaner();
        this.networkMonitor.register(GlobalManager.self().getContext());
        this.sdCardMonitor.register(GlobalManager.self().getContext());
    }

    public final void addNetworkListener(NetworkMonitor.NetworkChangeListener networkChangeListener) {
        this.networkMonitor.addListener(networkChangeListener);
    }

    public final void addSdCardListener(SdCardMonitor.SdCardListener sdCardChangeListener) {
        this.sdCardMonitor.addListener(sdCardChangeListener);
    }

    /**
     * Cleans through MemoryCleaner first, then asks the VM to collect; System.gc is only a request
     * and may not run.
     */
    public final void releaseMemory() {
        this.memoryCleaner.clean();
        System.gc();
    }

    /**
     * A null info does nothing. The old type must be read before refresh, because afterwards the
     * cache already holds the new value.
     */
    public final void onNetworkChanged(NetworkInfo networkInfo) {
        if (networkInfo != null) {
            NetworkType networkType = NetworkMonitor2.getNetworkType();
            NetworkMonitor2.refresh();
            NetworkType networkType2 = NetworkMonitor2.getNetworkType();
            // Example: NO_NETWORK to any other type calls notifyConnected with the new type; any
            // type to NO_NETWORK calls notifyDisconnected with the old one; two different other
            // types call notifyConnectivityChanged(old, new); an unchanged type sends nothing.
            if (networkType != networkType2) {
                if (networkType == NetworkType.NO_NETWORK) {
                    this.networkMonitor.notifyConnected(networkType2);
                } else if (networkType2 == NetworkType.NO_NETWORK) {
                    this.networkMonitor.notifyDisconnected(networkType);
                } else {
                    this.networkMonitor.notifyConnectivityChanged(networkType, networkType2);
                }
            }
        }
    }

    public final void onSdCardStateChanged(boolean mounted) {
        if (mounted) {
            this.sdCardMonitor.notifyMounted();
        } else {
            this.sdCardMonitor.notifyUnmounted();
        }
    }
}
