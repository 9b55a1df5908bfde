/*
 * Runs on TaskExecutor after a PACKAGE_REPLACED broadcast. It rereads the package's info and
 * overwrites its map entry, but unlike the add task it sends no message and no install report.
 */
package com.tencent.assistant.localres;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class PackageReplacedTask implements Runnable {
    private ApkResourceManager manager;
    private String packageName;

    PackageReplacedTask(ApkResourceManager apkResourceManager, String packageName) {
        this.manager = apkResourceManager;
        this.packageName = packageName;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final void run() {
        LocalApkInfo apkInfo = FileStorage.getLocalPackageInfo(this.packageName, false);
        // When no info can be read, the old entry stays in the map; nothing is removed.
        if (apkInfo != null) {
            // This overwrites any entry, including one the add task stored for the same update.
            this.manager.apkInfos.put(apkInfo.packageName, apkInfo);
            Iterator<WeakReference<ApkResourceListener>> it = this.manager.resourceListeners.iterator();
            while (it.hasNext()) {
                it.next().get();
            }
        }
    }
}
