/*
 * Opens apps either immediately through performOpen or later, by keeping pending open requests
 * keyed by package name. As a UI event listener it registers for event ids 1033, 1024 and 1012.
 * The first two carry a DownloadInfo and, when it asks for auto open, queue a CommonOpenInfo or
 * TaskOpenInfo. Event 1012 carries a LocalApkInfo whose matching entry is removed and passed to
 * performOpen. Task opens go through launchApp, which reports the outcome, and a successful launch
 * hands the task to a monitor reached by reflection.
 */
package com.tencent.assistant.manager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.localres.LocalApkInfo;
import com.tencent.assistant.model.AppOpenInfo;
import com.tencent.assistant.model.CommonOpenInfo;
import com.tencent.assistant.model.DownloadTaskInfo;
import com.tencent.assistant.model.TaskOpenInfo;
import com.tencent.assistant.stat.StReporter;
import com.tencent.bugly.crashreport.crash.jni.d;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public final class OpenManager implements UIEventListener {
    private static OpenManager instance = null;
    /**
     * Pending opens keyed by package name. A later put for the same package replaces the earlier
     * request, so only the last request for that package is opened.
     */
    private ConcurrentHashMap<String, AppOpenInfo> pendingOpens = null;

    private OpenManager() {
        this.pendingOpens = null;
        GlobalManager.self().getEventController().registerListener(1033, this);
        GlobalManager.self().getEventController().registerListener(1024, this);
        GlobalManager.self().getEventController().registerListener(1012, this);
        this.pendingOpens = new ConcurrentHashMap<>();
    }

    public static synchronized OpenManager getInstance() {
        if (instance == null) {
            instance = new OpenManager();
        }
        return instance;
    }

    /**
     * Returns whether an activity start was issued. COMMON and INSTALL share one path that checks
     * fields in this order: packageName, then action, then tmastUrl. The first non-empty field
     * decides, so a package with no launch intent returns false without trying action or tmastUrl.
     * Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, because no
     * activity task is behind that context.
     */
    public final boolean performOpen(AppOpenInfo appOpenInfo) {
        boolean z;
        if (appOpenInfo == null) {
            return false;
        }
        switch (appOpenInfo.getOpenType()) {
            case OPEN_TYPE_COMMON:
            case OPEN_TYPE_INSTALL:
                d.c("OpenManager", ">>open OPEN_TYPE_COMMON");
                // The cast assumes that COMMON and INSTALL requests are always CommonOpenInfo
                // instances; any other subclass throws ClassCastException here.
                CommonOpenInfo commonOpenInfo = (CommonOpenInfo) appOpenInfo;
                if (commonOpenInfo == null) {
                    z = false;
                } else if (!TextUtils.isEmpty(commonOpenInfo.packageName)) {
                    PackageManager packageManager = GlobalManager.self().getContext().getPackageManager();
                    Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(commonOpenInfo.packageName);
                    if (launchIntentForPackage != null) {
                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GlobalManager.self().getContext().startActivity(launchIntentForPackage);
                        z = true;
                    } else {
                        z = false;
                    }
                } else if (!TextUtils.isEmpty(commonOpenInfo.action)) {
                    Intent intent = new Intent(commonOpenInfo.action);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GlobalManager.self().getContext().startActivity(intent);
                    z = true;
                } else if (!TextUtils.isEmpty(commonOpenInfo.tmastUrl)) {
                    Uri parse = Uri.parse(commonOpenInfo.tmastUrl);
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(parse);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GlobalManager.self().getContext().startActivity(intent2);
                    z = true;
                } else {
                    z = false;
                }
                return z;
            case OPEN_TYPE_TASK:
                d.c("OpenManager", ">>open OPEN_TYPE_TASK");
                TaskOpenInfo taskOpenInfo = (TaskOpenInfo) appOpenInfo;
                // Monitoring is set up only after a successful launch. The method returns the
                // launch result no matter how the reflection calls end.
                boolean launchApp = launchApp(taskOpenInfo.taskInfo);
                if (launchApp) {
                    d.c("OpenManager", ">>open 开始监控--taskId = " + taskOpenInfo.taskInfo.taskId);
                    final DownloadTaskInfo downloadTaskInfo = taskOpenInfo.taskInfo;
                    // The monitor is reached by reflection; any failure is only logged.
                    try {
                        // getDeclaredMethod finds the static getInstance, which is invoked with a
                        // null receiver. getMethod returns only public methods, so setOpenApp must
                        // be public on that class.
                        Class<?> cls = Class.forName("com.tencent.assistant.oem.superapp.scorewall.AppMonitorManager");
                        Object monitor = cls.getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                        Method method = cls.getMethod("setOpenApp", DownloadTaskInfo.class);
                        method.invoke(monitor, downloadTaskInfo);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e2) {
                        e2.printStackTrace();
                    } catch (IllegalAccessException e3) {
                        e3.printStackTrace();
                    } catch (IllegalArgumentException e4) {
                        e4.printStackTrace();
                    } catch (InvocationTargetException e5) {
                        e5.printStackTrace();
                    }
                }
                z = launchApp;
                return z;
            default:
                z = false;
                return z;
        }
    }

    /**
     * Expects a non-null task. Only ActivityNotFoundException is caught. Each of the three
     * outcomes (success, no activity, no launch intent) sends one report tagged with the appId.
     */
    private static boolean launchApp(DownloadTaskInfo downloadTaskInfo) {
        PackageManager packageManager = GlobalManager.self().getContext().getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(downloadTaskInfo.packageName);
        if (launchIntentForPackage != null) {
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                GlobalManager.self().getContext().startActivity(launchIntentForPackage);
                StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(1), "JSOpenSucc", "appId," + downloadTaskInfo.appId);
                return true;
            } catch (ActivityNotFoundException e) {
                StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(1), "JSOpenActivityNotFoundException", "appId," + downloadTaskInfo.appId);
                return false;
            }
        } else {
            StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(1), "JSOpenGetIntentNull", "appId," + downloadTaskInfo.appId);
            return false;
        }
    }

    @Override
    public final void handleUIEvent(Message message) {
        d.c("OpenManager", ">>handleUIEvent msg = " + message);
        // Id 1012 is handled entirely inside the switch. Ids 1024 and 1033 break out to the shared
        // DownloadInfo code below. Any other id returns without doing anything.
        switch (message.what) {
            case 1012:
                LocalApkInfo localApkInfo = (LocalApkInfo) message.obj;
                if (localApkInfo != null) {
                    // A pending entry is taken by the installed package name and opened once.
                    AppOpenInfo appOpenInfo = this.pendingOpens.remove(localApkInfo.packageName);
                    if (appOpenInfo != null) {
                        performOpen(appOpenInfo);
                    }
                }
                return;
            case 1024:
                break;
            default:
                return;
            case 1033:
                break;
        }
        DownloadInfo downloadInfo = (DownloadInfo) message.obj;
        // Nothing is queued unless autoOpen is true. When needMonitorOpen is false or there is no
        // task model, a CommonOpenInfo with only packageName set is queued. Otherwise a
        // TaskOpenInfo built from the task model is queued, so that the later open goes through
        // launchApp and the monitor.
        if (downloadInfo != null && downloadInfo.autoOpen()) {
            if (!downloadInfo.needMonitorOpen() || downloadInfo.taskModel == null) {
                d.c("OpenManager", ">>handleUIEvent 安装开始并且需要自动打开，记录打开后不需要监控");
                CommonOpenInfo commonOpenInfo = new CommonOpenInfo();
                commonOpenInfo.packageName = downloadInfo.packageName;
                this.pendingOpens.put(commonOpenInfo.packageName, commonOpenInfo);
                return;
            }
            d.c("OpenManager", ">>handleUIEvent 安装开始并且需要自动打开，记录打开后需要监控★");
            TaskOpenInfo taskOpenInfo = new TaskOpenInfo(downloadInfo.taskModel);
            this.pendingOpens.put(downloadInfo.packageName, taskOpenInfo);
        }
    }

    public enum OpenType {
        OPEN_TYPE_COMMON,
        OPEN_TYPE_TASK,
        OPEN_TYPE_INSTALL;

        /**
         * Code 1 maps to TASK and 2 to INSTALL; every other code, including 0 and negatives,
         * becomes COMMON.
         */
        public static OpenType fromCode(int i) {
            switch (i) {
                case 1:
                    return OPEN_TYPE_TASK;
                case 2:
                    return OPEN_TYPE_INSTALL;
                default:
                    return OPEN_TYPE_COMMON;
            }
        }
    }
}
