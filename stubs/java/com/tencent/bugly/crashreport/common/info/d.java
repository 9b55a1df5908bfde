package com.tencent.bugly.crashreport.common.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.tencent.bugly.proguard.C;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the crash-report library's device and app info (outside code, not the real
 * library): one instance per process, made from a Context; each value is read from Android when
 * asked.
 */
public class d {
    private static d instance;

    private final Context context;
    private final String session = UUID.randomUUID().toString();

    private d(Context context) {
        this.context = context;
    }

    /** The instance, made on the first call with a Context; null until then. */
    public static synchronized d a(Context context) {
        if (instance == null && context != null) {
            instance = new d(context);
        }
        return instance;
    }

    /** CPU architecture. */
    public static String g() {
        return System.getProperty("os.arch");
    }

    /** Internal storage size in bytes. */
    public static long h() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /** This process's session id. */
    public String a() {
        return session;
    }

    /** Device model. */
    public String c() {
        return Build.MODEL;
    }

    /** OS version. */
    public String d() {
        return Build.VERSION.RELEASE;
    }

    /** API level. */
    public int e() {
        return Build.VERSION.SDK_INT;
    }

    /** External storage mounted. */
    public boolean f() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Total memory in bytes. */
    public long j() {
        return memoryInfo().totalMem;
    }

    /** Available memory in bytes. */
    public long k() {
        return memoryInfo().availMem;
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** External storage size in bytes; 0 when not mounted. */
    public long l() {
        return f() ? new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes() : 0;
    }

    /** Country. */
    public String n() {
        return Locale.getDefault().getCountry();
    }

    /** Package name. */
    public String A() {
        return context.getPackageName();
    }

    /** App version name; null when unknown. */
    public String p() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : null;
    }

    /** App version code; 0 when unknown. */
    public int q() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Process name. */
    public String r() {
        return C.a();
    }

    /** Device brand. */
    public String s() {
        return Build.BRAND;
    }

    /** Available internal storage in bytes. */
    public long w() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /** Available external storage in bytes; 0 when not mounted. */
    public long x() {
        return f() ? new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() : 0;
    }

    /** Network type, e.g. WIFI; null when offline. */
    public String z() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null ? network.getTypeName() : null;
    }

    /** Android ID. */
    public String B() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
