/*
 * Unpacks the app's native libraries into a superApp_lib folder under the app data directory. The
 * static initializer reads the package name and data directory from the GlobalManager context, so
 * that context must be available before the class first loads. installNativeLibs locates the
 * installed APK, then chooses by CPU ABI between copying two named libraries from assets and
 * extracting from the APK itself.
 */
package com.tencent.assistant.utils;

import android.os.Build;
import android.util.Log;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.localres.LocalApkInfo;

import java.io.File;

public final class SoLibInstaller {
    private static final String packageName;
    private static final String libDir;

    static {
        packageName = GlobalManager.self().getContext().getPackageName();
        libDir = GlobalManager.self().getContext().getApplicationInfo().dataDir + "/superApp_lib";
    }

    public static void installNativeLibs(boolean forceUnpack) {
        File libPath = new File(libDir);
        // The directory is created on first use and the missing path is logged.
        if (!libPath.exists()) {
            libPath.mkdirs();
            Log.w("BaoSo", "not exist lib path:" + libDir);
        }

        // Without package info or a readable APK there is nothing to extract from, so the method
        // returns quietly.
        LocalApkInfo apkInfo = FileStorage.getLocalPackageInfo(packageName, true);
        if (apkInfo == null) {
            return;
        }
        File source = new File(apkInfo.sourcePath);
        if (!source.exists() || !source.canRead()) {
            return;
        }

        String cpuABI = Build.CPU_ABI;
        Log.d("superapp_cscomm", "cpuABI = " + cpuABI);
        boolean isX86 = false;
        boolean isArmV7 = false;
        // contains matches any ABI string with x86 in it, including 64-bit x86 names.
        if (cpuABI != null && cpuABI.contains("x86")) {
            isX86 = true;
        }
        if (cpuABI != null && cpuABI.contains("armeabi-v7a")) {
            isArmV7 = true;
        }

        if (isX86 || isArmV7) {
            FileStorage.extractSoFromAssets(libDir, "libsuperapp_base.so");
            FileStorage.extractSoFromAssets(libDir, "libps.so");
        } else {
            // Other ABIs extract libraries from the installed APK, treated as a jar, into libDir.
            FileStorage.extractSoFromJar(source.getAbsolutePath(), libDir);
        }
    }
}
