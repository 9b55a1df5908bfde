package com.tencent.bugly.crashreport.common.info;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the crash-report library's permission helper (outside code, not the real library).
 */
public class a {

    /** True when the app may read the system log. */
    public static boolean c(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.READ_LOGS")
                == PackageManager.PERMISSION_GRANTED;
    }
}
