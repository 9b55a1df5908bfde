package com.tencent.assistant.localres;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.TaskExecutor;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * Receives package broadcasts for the filter set up in ApkResourceManager.register.
 */
public class PackageChangedReceiver extends BroadcastReceiver {
    public PackageChangedReceiver() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Runs on the main thread, so each action only queues a task on TaskExecutor and returns.
     */
    public void onReceive(Context context, Intent intent) {
        d.c("TASK_Jie", ">>PackageChangedReceiver 接收到广播 onReceive action = " + intent.getAction());
        String dataString = intent.getDataString();
        // An intent without data carries no package name, so nothing is queued.
        if (TextUtils.isEmpty(dataString)) {
            d.c("TASK_Jie", ">>onReceive pkgName is empty");
            return;
        }
        // The data string has the form "package:<name>"; everything
        // after the last colon is kept. A string without a colon gives lastIndexOf -1 and is kept
        // whole.
        String packageName = dataString.substring(dataString.lastIndexOf(':') + 1);
        // An update sends removed and added, both replacing, then replaced: its removal is no
        // uninstall, and its add records the new version.
        boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            ApkResourceManager manager = ApkResourceManager.getInstance();
            d.c("TASK_Jie", ">>onPackageAdded pkgName is " + packageName + " ApkResourceManager 安装成功进入");
            TaskExecutor.getInstance().execute(new PackageAddedTask(manager, packageName));
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED") && !replacing) {
            ApkResourceManager manager = ApkResourceManager.getInstance();
            TaskExecutor.getInstance().execute(new PackageRemovedTask(manager, packageName));
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            ApkResourceManager manager = ApkResourceManager.getInstance();
            TaskExecutor.getInstance().execute(new PackageReplacedTask(manager, packageName));
        }
    }
}
