/*
 * Runs the SDK's start-up as a lazily created singleton. init stores the application context and
 * credentials, keeps the callback, registers one listener for three event ids, moves the state to
 * INITING, starts the background parts once and then sends the initialize request. The listener is
 * given this object and handles the events that follow. state is volatile because other classes
 * read it through getState from any thread.
 */
package com.tencent.assistant.supersdk.impl;

import android.content.Context;

import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.event.EventController;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.install.InstallQueueManager;
import com.tencent.assistant.localres.ApkResourceManager;
import com.tencent.assistant.manager.DeviceStateManager;
import com.tencent.assistant.manager.OpenManager;
import com.tencent.assistant.module.InitializeEngine;
import com.tencent.assistant.oem.superapp.scorewall.AppMonitorManager;
import com.tencent.assistant.oem.superapp.scorewall.RewardManager;
import com.tencent.assistant.stat.InstallStManager;
import com.tencent.assistant.stat.TimeChangeMonitor;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.supersdk.InitCallback;
import com.tencent.assistant.supersdk.SDKInterfaceInner;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * The SDK's init: keeps the host's callback and the init state, sends the initialize request, and
 * turns its events (1026 success, 1027 failure, 1028 reward) into state and callbacks.
 */
public final class SuperSdkImpl {
    public enum SdkState {
        UNINIT, INITING, INITED
    }

    private static SuperSdkImpl instance;
    InitCallback initCallback;
    private volatile SdkState state = SdkState.UNINIT;
    /**
     * This flag is only read and written inside startParts, which runs under init's lock.
     */
    private boolean partsStarted;
    // EventController holds listeners weakly, so the listener is kept here.
    private final InitEventListener mUIEventListener;

    private SuperSdkImpl() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.patched) {
            System.out.print(AntiLazyLoad.class);
        }
        mUIEventListener = new InitEventListener(this);
    }

    public static synchronized SuperSdkImpl getInstance() {
        if (instance == null) {
            instance = new SuperSdkImpl();
        }
        return instance;
    }

    /** Starts the init unless one runs or has succeeded; the result reaches the callback. */
    public synchronized void init(Context context, String appKey, String appSecret, String userId, InitCallback callback) {
        d.c("SDKImpl", ">>init state = " + state);
        // Any state other than UNINIT returns at once. A second init while one is running, or
        // after success, therefore keeps the first caller's context, credentials and callback.
        if (state != SdkState.UNINIT) {
            return;
        }
        // The application context is stored instead of the one passed, so a passed Activity is not
        // held for the SDK's lifetime.
        SDKInterfaceInner.getInstance().setContext(context.getApplicationContext());
        SuperAppInfo.updateCredentials(appKey, appSecret, userId);
        initCallback = callback;
        EventController controller = GlobalManager.self().getEventController();
        // All three ids go to the same listener. Registering them before the request is sent means
        // no reply event can come before a listener exists.
        controller.registerListener(1026, mUIEventListener);
        controller.registerListener(1027, mUIEventListener);
        controller.registerListener(1028, mUIEventListener);
        setState(SdkState.INITING);
        startParts();
        new InitializeEngine().sendInitRequest();
    }

    /** Once: the parts nothing else starts, and the listeners that must be there for their first event. */
    private void startParts() {
        if (partsStarted) {
            return;
        }
        partsStarted = true;
        // Each getInstance call here is made for the side effect of creating the singleton; only
        // ApkResourceManager and InstallQueueManager also get a start call.
        DeviceStateManager.getInstance();
        DownloadProxy.getInstance();
        ApkResourceManager.getInstance().register();
        InstallQueueManager.getInstance().startInstallWorker();
        OpenManager.getInstance();
        TimeChangeMonitor.getInstance();
        InstallStManager.getInstance();
    }

    public SdkState getState() {
        return state;
    }

    void setState(SdkState state) {
        this.state = state;
    }

    /**
     * No flag guards this method, so a repeat call only calls the two getInstance methods again.
     */
    void startAppMonitor() {
        AppMonitorManager.getInstance();
        RewardManager.getInstance();
    }
}
