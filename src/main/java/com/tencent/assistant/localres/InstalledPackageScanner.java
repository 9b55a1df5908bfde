/*
 * Builds a fresh package-name-to-LocalApkInfo map from the PackageManager's list of installed
 * packages. An entry is reused from the given map when its APK file's timestamp is unchanged;
 * otherwise it is rebuilt through FileStorage. ApkResourceManager passes in its current map and
 * swaps in the result.
 */
package com.tencent.assistant.localres;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledPackageScanner {
    private Context context;

    protected InstalledPackageScanner() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // Kept for every later refresh; a null context here fails only when refreshApkInfos runs.
        this.context = GlobalManager.self().getContext();
    }

    /**
     * The input map is only read, and the result is always a new HashMap. A null map counts as
     * empty, so every package is rebuilt. Null is returned only when the package list is null.
     */
    public final Map<String, LocalApkInfo> refreshApkInfos(Map<String, LocalApkInfo> map, boolean z) {
        if (map == null) {
            map = new HashMap<>();
        }
        PackageManager packageManager = this.context.getPackageManager();
        HashMap hashMap = new HashMap();
        // With flags 0 each PackageInfo carries only the basic fields, but applicationInfo, which
        // gives sourceDir and flags, is still filled in.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages == null) {
            return null;
        }
        for (PackageInfo packageInfo : installedPackages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            LocalApkInfo localApkInfo = map.get(packageInfo.packageName);
            File file = new File(applicationInfo.sourceDir);
            // For example, a cached lastModified of 1000 against a file time of 2000 forces a
            // rebuild, while equal times reuse the entry. Packages that are no longer installed
            // are never copied, so they drop out.
            if (localApkInfo == null || localApkInfo.lastModified != file.lastModified()) {
                LocalApkInfo apkInfo = FileStorage.getLocalPackageInfo(packageInfo.packageName, false);
                // When FileStorage gives no info, the package is left out of the result.
                if (apkInfo != null) {
                    hashMap.put(apkInfo.packageName, apkInfo);
                }
                // Rebuilds are the slow case, so yielding after each one lets other threads run
                // during a long scan.
                Thread.yield();
            } else {
                hashMap.put(localApkInfo.packageName, localApkInfo);
                // This changes the cached object in place, and the old map also holds that object.
                localApkInfo.flags = applicationInfo.flags;
            }
        }
        return hashMap;
    }
}
