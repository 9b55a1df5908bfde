/*
 * Checks a fixed list of su paths and reports root status from the first one that passes.
 * isSuBinary resolves symbolic links through the native YYBNDK helper, then requires the file to
 * exist and be readable, passes a combined permission, size and SDK test, have an odd permission
 * value and be owned by uid 0. findSuBinary turns the first match into a 1-based index or 0, and
 * getRootStatus maps that to 2 or 1.
 */
package com.tencent.assistant.utils;

import android.os.Build;

import com.tencent.jni.YYBNDK;

import java.io.File;

public final class RootChecker {
    private static String[] SU_PATHS;

    static {
        SU_PATHS = new String[]{"/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/sbin/su"};
    }

    /**
     * Returns the 1-based position of the first matching path in SU_PATHS, or 0 when none match.
     */
    public static int findSuBinary(boolean fromJava) {
        int result = -1;
        for (int i = 0; i < SU_PATHS.length; i++) {
            if (isSuBinary(SU_PATHS[i])) {
                result = i + 1;
                break;
            }
        }
        if (result == -1) {
            return 0;
        }
        return result;
    }

    private static boolean isSuBinary(String path) {
        if (path == null) {
            return false;
        }
        try {
            YYBNDK ndk = new YYBNDK();
            // Follows a symbolic link to its target when the helper reports one; otherwise the
            // original path is checked.
            String realPath = ndk.getRealLinkFile(path);
            if (realPath != null) {
                path = realPath;
            }
            File file = new File(path);
            if (!file.exists() || !file.canRead()) {
                return false;
            }
            int permission = ndk.getFilePermission(path);
            // Rejects only when all parts hold: permission under 4000, size not one of the listed
            // values, and SDK below 17; on SDK 17 and above this test never rejects.
            if (permission < 4000 && file.length() != 113032L && file.length() != 113036L
                    && file.length() != 30880L && file.length() != 311872L
                    && Build.VERSION.SDK_INT < 17) {
                return false;
            }
            if (permission % 2 == 0) {
                return false;
            }
            return ndk.getUid(path) == 0;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * 2 when an su binary was found, 1 when none was.
     */
    public static int getRootStatus() {
        int i = findSuBinary(false);
        if (i == -1) {
            return 0;
        }
        if (i > 0) {
            return 2;
        }
        return 1;
    }
}
