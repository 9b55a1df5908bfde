/*
 * Declares three native methods for querying a file path's permission, uid and link target. They
 * are backed by libsuperapp_ex, which the static initializer loads once when the class loads. If
 * the library is not on the normal library path, it installs the app's native libs and loads the
 * copy under the data directory. If both attempts fail, the error is only logged.
 */
package com.tencent.jni;

import android.util.Log;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.SoLibInstaller;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class YYBNDK {
    static {
        try {
            System.loadLibrary("superapp_ex");
        } catch (Throwable e) {
            // Fall back to the library copy under the app's data directory
            try {
                SoLibInstaller.installNativeLibs(true);
                // installNativeLibs runs first so the file at dataDir/superApp_lib exists; if
                // loading still fails, later calls to the native methods throw
                // UnsatisfiedLinkError.
                System.load(GlobalManager.self().getContext().getApplicationInfo().dataDir + "/superApp_lib/libsuperapp_ex.so");
            } catch (Throwable th) {
                Log.e("YYBNDK", "load libsuperapp_ex.so failed : ", th);
            }
        }
    }

    public YYBNDK() {
        // AntiLazyLoad is touched only when both flags are set.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public native int getFilePermission(String path);

    public native int getUid(String path);

    public native String getRealLinkFile(String path);
}
