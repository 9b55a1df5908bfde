/*
 * Mutable record for one installed package, stored under packageName in ApkResourceManager's map.
 * The scanner compares lastModified with the APK file's time to decide reuse, and flags decides
 * whether getUserApkInfos counts the package as a system app.
 */
package com.tencent.assistant.localres;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class LocalApkInfo {
    public String appName;
    public int flags;
    public long lastModified;
    public String packageName;
    public String sourcePath;
    public String versionName;
    public int versionCode;

    public LocalApkInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final String toString() {
        return "packageName = " + this.packageName + " appName = " + this.appName;
    }
}
