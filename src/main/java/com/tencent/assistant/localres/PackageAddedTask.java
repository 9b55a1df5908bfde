/*
 * Runs on TaskExecutor after a PACKAGE_ADDED broadcast. It reads the package's info through
 * FileStorage, stores it in the manager's shared map, reports the install with its versionCode to
 * InstallStManager, and then posts message 1012, which carries the info, to the main thread for
 * the global event dispatcher. When FileStorage returns null, the map, the report and the
 * dispatcher are all skipped.
 */
package com.tencent.assistant.localres;

import android.os.Message;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.stat.InstallStManager;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class PackageAddedTask implements Runnable {
    private ApkResourceManager manager;
    private String packageName;

    PackageAddedTask(ApkResourceManager apkResourceManager, String packageName) {
        this.manager = apkResourceManager;
        this.packageName = packageName;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final void run() {
        // The info is read fresh rather than taken from the map, so an update's new versionName
        // and versionCode are picked up.
        final LocalApkInfo apkInfo = FileStorage.getLocalPackageInfo(this.packageName, false);
        d.c("TASK_Jie", ">>onPackageAdded packageName = " + this.packageName);
        if (apkInfo != null) {
            d.c("TASK_Jie", ">>onPackageAdded apk != null");
            // This replaces any earlier entry under the same name, such as the previous version
            // from before an update.
            this.manager.apkInfos.put(apkInfo.packageName, apkInfo);
            Iterator<WeakReference<ApkResourceListener>> it = this.manager.resourceListeners.iterator();
            while (it.hasNext()) {
                it.next().get();
            }
            InstallStManager installStManager = InstallStManager.getInstance();
            if (apkInfo != null) {
                d.b("TASK_Jie", ">>handleUIEvent localInfo != null");
                // The install is reported only after the map already holds the new entry, so code
                // reacting to it can find the package through getApkInfo.
                installStManager.onInstallSuccess(apkInfo.packageName, apkInfo.versionCode, false);
            }
            // The message is built on this worker thread, but dispatchMessage runs inside a
            // runnable posted to the main handler, so the dispatcher receives it on the main
            // thread.
            final Message obtainMessage = GlobalManager.self().getEventDispatcher().obtainMessage(1012, apkInfo);
            HandlerUtils.getMainHandler().post(new Runnable() {
                {
                    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
                        System.out.print(AntiLazyLoad.class);
                    }
                }

                @Override
                public final void run() {
                    GlobalManager.self().getEventDispatcher().dispatchMessage(obtainMessage);
                }
            });
            // Returning here keeps the null-info path below from running after a successful add.
            return;
        }
        d.c("TASK_Jie", ">>onPackageAdded apk == null");
    }
}
