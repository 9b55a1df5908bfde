/*
 * Gathers device facts for the rest of the app: screen size and density, heap and memory figures,
 * storage space, telephony ids, network MAC and IP addresses, root status and system properties.
 * init must run once with a Context before the static screen fields and the two quality flags are
 * read. It fills those statics and pushes the root result into ServerConfigStore. Most other
 * methods are stateless lookups that read platform services through GlobalManager's context, /proc
 * files or shell command output. They turn failures into "", null, 0 or -1 instead of throwing.
 * getModel caches its value in a static field.
 */
package com.tencent.assistant.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.ServerConfigStore;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceUtils {
    /**
     * Cleared by init when the SDK level is below 7 or multitouch is unsupported; nothing in this
     * class sets it back to true.
     */
    public static boolean IS_SUPPORT_MULTITOUCH_GESTURE = true;
    /**
     * Starts true and is only ever cleared, by init, for small or low-density screens.
     */
    private static boolean IS_HIGH_QUALITY_DEVICE = true;
    public DeviceUtils() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.patched) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Filled by init with the portrait-oriented size in pixels; these stay 0 until init runs.
     */
    public static int currentDeviceWidth;
    public static int currentDeviceHeight;
    /**
     * Display density taken from init; 0 until then.
     */
    public static float currentDensity;
    public static String model;
    private static String linuxKernelVersion;

    public static final int TYPE_WIFI = 0;
    public static final int TYPE_3G = 1;
    public static final int TYPE_GPRS = 2;

    public static int getProcessExecutorSizeByDevice() {
        return IS_HIGH_QUALITY_DEVICE?4:4;
    }

    /**
     * Sizes come from the context's display metrics. Calling init again recomputes them but cannot
     * turn a cleared flag back on.
     */
    public static void init(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // The stored width is always the portrait width. Any other value takes the shorter side as
        // the width.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            DeviceUtils.currentDeviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            DeviceUtils.currentDeviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DeviceUtils.currentDeviceWidth = context.getResources().getDisplayMetrics().heightPixels;
            DeviceUtils.currentDeviceHeight = context.getResources().getDisplayMetrics().widthPixels;
        }
        else {
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            DeviceUtils.currentDeviceWidth = Math.min(widthPixels, heightPixels);
            DeviceUtils.currentDeviceHeight = Math.max(widthPixels, heightPixels);
        }

        DeviceUtils.currentDensity = context.getResources().getDisplayMetrics().density;
        // Example: 480x854 at density 1.5 keeps the device high quality. 480x800 at density 1.0,
        // or 320x480 at density 2.0, clears the flag, because the density must exceed 1 and the
        // longer side must reach 800.
        int minHighQualitySize = 800;
        if((DeviceUtils.currentDeviceWidth > DeviceUtils.currentDeviceHeight ? DeviceUtils.currentDeviceWidth : DeviceUtils.currentDeviceHeight) < minHighQualitySize || DeviceUtils.currentDensity <= 1f) {
            DeviceUtils.IS_HIGH_QUALITY_DEVICE = false;
        }

        if(SystemUtils.getSdkVersion() < 7 || !SystemUtils.supportsMultiTouch()) {
            DeviceUtils.IS_SUPPORT_MULTITOUCH_GESTURE = false;
        }

        // Only a getRootStatus result of 2, which comes from a positive findSuBinary result,
        // records the device as rooted.
        ServerConfigStore.getInstance().setRootStatus((getRootStatus()) == 2);
    }

    /**
     * Gives the max heap in whole megabytes, truncated: 201326592 bytes gives 192.
     */
    public static final int getMaxHeapSize() {
        return ((int)((Runtime.getRuntime().maxMemory()) / 1024 / 1024));
    }

    /**
     * Ratio of the heap to a 48 MB base; for example, 192 MB gives 4.0.
     */
    public static final float getHeapModulus() {
        return (float) DeviceUtils.getMaxHeapSize() / 48f;
    }

    /**
     * Returns -1 when the data directory is missing. Otherwise it returns free blocks times block
     * size, for example 1000 blocks of 4096 bytes give 4096000, computed as a long because
     * blockSize is a long.
     */
    public static long getAvailableInternalMemorySize() {
        File dataDirectory = Environment.getDataDirectory();
        if(!dataDirectory.exists()) {
            return -1;
        }

        StatFs statFs = new StatFs(dataDirectory.getPath());
        long blockSize = statFs.getBlockSize();
        return statFs.getAvailableBlocks() * blockSize;
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted, when the device id is empty, or when the
     * lookup throws, so callers never get null.
     */
    public static String getImei() {
        // This stays -1 if the check throws, so a failure is treated as denied.
        int permission = -1;
        try {
            permission = GlobalManager.self().getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
        }
        catch(Exception ignored) {
        }

        if(permission != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        try {
            String deviceId = ((TelephonyManager)GlobalManager.self().getContext().getSystemService("phone")).getDeviceId();
            if(!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }
        catch(Throwable ignored) {
        }

        return "";
    }

    /**
     * Returns "" when the permission is missing, when the subscriber id is empty, or when the
     * lookup throws.
     */
    public static String getImsi() {
        if(GlobalManager.self().getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        try {
            String subscriberId = ((TelephonyManager)GlobalManager.self().getContext().getSystemService("phone")).getSubscriberId();
            if(!TextUtils.isEmpty(subscriberId)) {
                return subscriberId;
            }
        }
        catch(Exception ignored) {
        }

        return "";
    }

    /**
     * Tries four sources in order, each only when the earlier ones gave an empty value: WifiInfo,
     * the wlan0 sysfs file, the interface holding the local IPv4 address, then busybox ifconfig.
     * The last two yield bare hex digits without colons, so the format depends on which source
     * answered.
     */
    public static String getMacAddress() {
        String mac = "";
        try {
            WifiInfo connectionInfo = ((WifiManager)GlobalManager.self().getContext().getSystemService("wifi")).getConnectionInfo();

            if(connectionInfo != null) {
                mac = connectionInfo.getMacAddress();
                d.c("DeviceUtils", ">>getMacAddress from wifiManager");
            }

            if(TextUtils.isEmpty(mac)) {
                mac = DeviceUtils.getMacFromFile();
                d.c("DeviceUtils", ">>getMacAddress from file");
            }

            if(TextUtils.isEmpty(mac)) {
                mac = DeviceUtils.getLocalMacAddressFromIp(GlobalManager.self().getContext());
                d.c("DeviceUtils", ">>getMacAddress from ip");
            }

            if(TextUtils.isEmpty(mac)) {
                mac = DeviceUtils.getMacByBusyBox();
                d.c("DeviceUtils", ">>getMacAddress from busybox");
            }

            d.c("DeviceUtils", ">>mac : " + mac);
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        // The result can still be "", so callers cannot assume a MAC format.
        return mac;
    }

    /**
     * Reads the wlan0 address through a cat process. It returns null, not "", when the output is
     * empty or reading fails.
     */
    private static String getMacFromFile() {
        String mac = null;
        String line = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineReader = new LineNumberReader(streamReader);
            // only the first line is used; null when the output is empty
            do {
                if(line == null) {
                    return mac;
                }
            }
            while((line = lineReader.readLine()) == null);

            mac = line.trim();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        finally {
            // destroying the process also closes its streams
            if(process != null) {
                process.destroy();
            }
        }

        return mac;
    }

    /**
     * Uses callCmd to find the first ifconfig line containing HWaddr and strips it down to the
     * address digits.
     */
    private static String getMacByBusyBox() {
        String result = DeviceUtils.callCmd("busybox ifconfig", "HWaddr");
        if(result == null) {
            // No output line contains HWaddr: no address, as when the command fails.
            return "";
        }

        if((result.length() > 0) && (result.contains("HWaddr"))) {
            // Keeps the text after HWaddr minus its final character. For example, "HWaddr
            // 00:11:22:33:44:55 " becomes " 00:11:22:33:44:55", and the spaces and colons removed
            // below leave "001122334455".
            String mac = result.substring(result.indexOf("HWaddr") + 6, result.length() - 1);
            d.c("test", "Mac:" + mac + " Mac.length: " + mac.length());
            // If one character or less is left, result keeps the whole matched line unchanged.
            if(mac.length() > 1) {
                mac = mac.replaceAll(" ", "");
                String joined = "";
                String[] parts = mac.split(":");
                int i;
                for(i = 0; i < parts.length; ++i) {
                    joined += parts[i];
                }

                result = joined;
            }

            d.c("test", result + " result.length: " + result.length());
        }
        return result;
    }

    /**
     * Returns the first output line containing filter, null when the output ends without one, or
     * "" when starting or reading the command throws. The process is destroyed in every case.
     */
    public static String callCmd(String cmd, String filter) {
        String result = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line;
            // stops at the first line containing the filter, null if none does
            while((line = bufferedReader.readLine()) != null && !line.contains(filter)) {
                d.c("test", "line: " + line);
            }

            result = line;
            d.c("test", "result: " + result);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(process != null) {
                process.destroy();
            }
        }

        return result;
    }

    /**
     * Looks up the interface holding the first non-loopback IPv4 address and formats its hardware
     * address. A null hardware address makes byte2hex throw, and the catch turns that into "".
     */
    public static String getLocalMacAddressFromIp(Context context) {
        String mac = "";
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(DeviceUtils.getLocalIpAddress()));
            if(networkInterface != null) {
                mac = DeviceUtils.byte2hex(networkInterface.getHardwareAddress());
                return mac;
            }

            return mac;
        }
        catch(Exception e) {
            e.printStackTrace();
            return mac;
        }
    }

    /**
     * Formats each byte as two lowercase hex digits with no separator, so {0x0A, 0xFF} gives
     * "0aff". The & 0xFF keeps a negative byte from sign-extending into eight hex digits.
     */
    public static String byte2hex(byte[] b) {
        StringBuffer buffer = new StringBuffer(b.length);
        int length = b.length;
        for(int i = 0; i < length; ++i) {
            String hex = Integer.toHexString(((b[i]) & 0xFF));
            if(hex.length() == 1) {
                buffer.append("0").append(hex);
            }
            else {
                buffer.append(hex);
            }
        }

        return String.valueOf(buffer);
    }

    /**
     * Returns the first non-loopback IPv4 address, in the order the interfaces and their addresses
     * are listed. It returns null if there is none or if listing throws a SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while(interfaces.hasNext()) {
                Iterator addresses = Collections.list(((NetworkInterface)interfaces.next()).getInetAddresses()).iterator();
                while(addresses.hasNext()) {
                    InetAddress address = (InetAddress)addresses.next();
                    if((address.isLoopbackAddress()) || !InetAddressUtils.isIPv4Address(address.getHostAddress())) {
                        continue;
                    }

                    return address.getHostAddress();
                }
            }
        }
        catch(SocketException ignored) {
        }

        return null;
    }

    /**
     * Reads the platform's per-device ANDROID_ID setting on every call, with no caching.
     */
    public static String getAndroidIdInPhone() {
        return Settings.Secure.getString(GlobalManager.self().getContext().getContentResolver(), "android_id");
    }

    /**
     * Reads the first line of the hidden .aid file under FileStorage's external path; returns ""
     * when external storage is not writable.
     */
    public static String getAndroidIdInSdCard() {
        if(FileStorage.isExternalStorageWritable()) {
            return FileStorage.readFirstLine(FileStorage.getExternalPath() + "/.aid");
        }

        return "";
    }

    /**
     * Maps the findSuBinary result: positive gives 2, zero gives 3, and negative gives 1.
     */
    public static int getRootStatus() {
        int status = RootChecker.findSuBinary(false);
        if(status > 0) {
            status = 2;
        }
        else if(status == 0) {
            status = 3;
        }
        else {
            return 1;
        }

        return status;
    }

    /**
     * Parses only the first line of /proc/meminfo, expected to be MemTotal. Any failure, including
     * a first line without 'k', returns 0.
     */
    public static long getTotalMemory() {
        String path = "/proc/meminfo";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        long totalMemory = 0;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader, 8192);
            String line = bufferedReader.readLine();
            if(line == null) {
                return totalMemory;
            }

            // The first line "MemTotal: 2048 kB" gives 2048 << 10 = 2097152 bytes.
            totalMemory = Long.parseLong(line.substring(line.indexOf(':') + 1, line.indexOf('k')).trim()) << 10;
            return totalMemory;
        }
        catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
        finally {
            // Each reader is closed in its own try, so a failure closing one still lets the other
            // be closed.
            if(fileReader != null) {
                try {
                    fileReader.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }

            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 0 if the file cannot be read. The summed values are in bytes after
     * handleMemoryInfo's kB conversion.
     */
    public static long getFreeMemory() {
        String path = "/proc/meminfo";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader, 8192);
            // Sums MemFree, Buffers and Cached, found by name: kernels differ in the lines between.
            long free = 0;
            String line;
            while((line = bufferedReader.readLine()) != null) {
                if(line.startsWith("MemFree:") || line.startsWith("Buffers:") || line.startsWith("Cached:")) {
                    free += DeviceUtils.handleMemoryInfo(line);
                }
            }
            return free;
        }
        catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
        finally {
            FileStorage.closeQuietly(fileReader);
            FileStorage.closeQuietly(bufferedReader);
        }
    }

    // takes the number between ':' and 'k' (kB) and converts it to bytes
    private static long handleMemoryInfo(String memInfo) {
        if(memInfo == null) {
            return 0;
        }

        memInfo = memInfo.substring(memInfo.indexOf(':') + 1, memInfo.indexOf('k')).trim();
        try {
            return (Long.parseLong(memInfo)) << 10;
        }
        catch(Exception e) {
            return 0;
        }
    }

    /**
     * Caches Build.MODEL in the static model field on the first call that finds it empty; later
     * calls return the cached string.
     */
    public static String getModel() {
        if(TextUtils.isEmpty(DeviceUtils.model)) {
            DeviceUtils.model = android.os.Build.MODEL;
        }

        return DeviceUtils.model;
    }

    /**
     * True when the version-name system property read through getprop is non-empty. Otherwise it
     * falls back to the manufacturer name with whitespace removed and lower-cased, matched as a
     * substring.
     */
    public static boolean isMiRom() {
        String versionName = getSystemProperty("ro.miui.ui.version.name");
        Log.i("test", "isMiRom miUiVersionName = " + versionName);
        if(!TextUtils.isEmpty(versionName)) {
            return true;
        }

        if(Build.MANUFACTURER != null) {
            return replaceBlank(Build.MANUFACTURER).toLowerCase().contains("xiaomi");
        }

        return false;
    }

    /**
     * Runs getprop and returns the first output line. It returns null when the process cannot be
     * started or read, or when it prints nothing.
     */
    public static String getSystemProperty(String propName) {
        BufferedReader reader = null;
        String value = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            value = reader.readLine();
            reader.close();
        }
        catch(IOException e) {
            Log.e("DeviceUtils", "Unable to read sysprop " + propName, e);
            return null;
        }
        finally {
            if(reader != null) {
                try {
                    reader.close();
                }
                catch(IOException e) {
                    Log.e("DeviceUtils", "Exception while closing InputStream", e);
                }
            }
        }

        return value;
    }

    /**
     * Deletes every whitespace character, so " Foo Bar " gives "FooBar", and null gives "".
     */
    public static String replaceBlank(String str) {
        String result = "";
        if(str != null) {
            Matcher matcher = Pattern.compile("\\s*|\t|\r|\n").matcher(str);
            result = matcher.replaceAll("");
        }

        return result;
    }
}
