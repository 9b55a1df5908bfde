/*
 * Builds a per-call identifier by joining the device id, the Wi-Fi MAC address, the current time,
 * a caller-supplied value and a random int, then MD5-hashing the text into 32 upper-case hex
 * characters. The device id and MAC lookups keep the first non-blank result they get in static
 * fields, so the system services are queried again only while the cached value is blank. Failures
 * in those lookups or in hashing do not propagate: they yield the cached value, or an empty id.
 * Two helpers sit alongside: a blank-string test and a one-line stack trace summary.
 */
package com.tencent.halley.scheduler.identity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.halley.common.ContextHolder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UniqueIdGenerator {
    /**
     * Cached device id shared by every call; while it is empty, null or whitespace, getDeviceId
     * queries the telephony service again.
     */
    private static String deviceId = "";
    private static String macAddress = "";

    /**
     * Blank means null, empty, or only characters removed by trim, so " \t" counts as blank.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if (str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first trace line when it ends before index 100, else the first 100 characters. A
     * trace whose first newline is at index 40 gives those 40 characters; a 300-character trace
     * with no early newline gives 100.
     */
    public static String getStackTraceSummary(Exception ex) {
        String stack = Log.getStackTraceString(ex);
        if (stack == null) {
            return "";
        }
        // A newline at index 0 yields an empty summary.
        if (stack.indexOf("\n") != -1 && stack.indexOf("\n") < 100) {
            return stack.substring(0, stack.indexOf("\n"));
        }
        if (stack.length() > 100) {
            return stack.substring(0, 100);
        }
        return stack;
    }

    public static String getDeviceId(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            // A non-blank cached id short-circuits, so the system service is consulted only until
            // one usable id is stored.
            if (!isBlank(deviceId)) {
                return deviceId;
            }
            TelephonyManager phoneMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneMgr != null) {
                // A null result is stored as well; isBlank treats it as uncached, so the next call
                // retries.
                deviceId = phoneMgr.getDeviceId();
            }
            return deviceId;
        } catch (Exception e) {
            // Any exception, for example a SecurityException, is swallowed and the current cache
            // is returned, which may be empty or null.
            return deviceId;
        }
    }

    /**
     * Same caching and fallback rules as getDeviceId, reading the MAC from the current Wi-Fi
     * connection info.
     */
    public static String getMacAddress(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            if (!isBlank(macAddress)) {
                return macAddress;
            }
            WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
            return macAddress;
        } catch (Exception e) {
            return macAddress;
        }
    }

    // Hashes the device id, MAC address, current time, the given value and a random number
    public static String generateUniqueId(String qua) {
        // Remains empty if anything in the block throws.
        String uid = "";
        Context ctx = ContextHolder.getContext();
        try {
            StringBuilder s = new StringBuilder("");
            String deviceId = getDeviceId(ctx);
            if (!TextUtils.isEmpty(deviceId)) {
                s.append(deviceId);
            }
            String macAddress = getMacAddress(ctx);
            if (!TextUtils.isEmpty(macAddress)) {
                s.append(macAddress);
            }
            // The time and random parts make two calls with identical inputs produce different
            // ids.
            s.append(System.currentTimeMillis());
            s.append(qua);
            // Random int in the range 0 to Integer.MAX_VALUE - 1.
            s.append((int) (Math.random() * Integer.MAX_VALUE));
            // The text always holds at least the timestamp digits, so md5Hex never gets empty
            // input here.
            uid = md5Hex(s.toString());
        } catch (Exception e) {
        }
        return uid;
    }

    // Upper-case hex MD5 of the string's default-charset bytes
    private static String md5Hex(String str) {
        // Null or empty input returns null, not a hash.
        if (str == null || str.length() == 0) {
            return null;
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        md.update(str.getBytes());
        byte[] byteArray = md.digest();
        if (byteArray == null) {
            return "";
        }
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 255 maps the signed byte to 0..255, so -1 becomes "ff"; a value such as
            // 10 gives "a" and is zero-padded to "0a", keeping 16 bytes at 32 characters.
            String tmp = Integer.toHexString(byteArray[i] & 255);
            if (tmp.length() == 1) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(tmp);
        }
        return md5StrBuff.toString().toUpperCase();
    }
}
