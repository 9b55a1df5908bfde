/*
 * Runs on TaskExecutor after a PACKAGE_REMOVED broadcast that is not part of an update. It drops
 * the package's entry from the shared map and then posts message 1013, which carries the removed
 * info, to the main thread, where the global event dispatcher receives it.
 */
package com.tencent.assistant.localres;

import android.os.Message;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class PackageRemovedTask implements Runnable {
    private ApkResourceManager manager;
    private String packageName;

    PackageRemovedTask(ApkResourceManager apkResourceManager, String packageName) {
        this.manager = apkResourceManager;
        this.packageName = packageName;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final void run() {
        // Returns the removed entry, or null if the package was never in the map, for example when
        // it was removed before the first scan finished.
        LocalApkInfo localApkInfo = (LocalApkInfo) this.manager.apkInfos.remove(this.packageName);
        Iterator<WeakReference<ApkResourceListener>> it = this.manager.resourceListeners.iterator();
        while (it.hasNext()) {
            it.next().get();
        }
        // The message is posted even when the entry was null, so handlers can receive a null
        // object.
        final Message obtainMessage = GlobalManager.self().getEventDispatcher().obtainMessage(1013, localApkInfo);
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
    }
}
