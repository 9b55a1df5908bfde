package com.tencent.beaconyybwall.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.beaconyybwall.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the event SDK's static entry (outside code, not the real library): keeps and logs
 * the settings it is given, hands events on to {@link EventReporter}, and answers the device id
 * ("qimei") with an id generated once and kept in the app's private SharedPreferences.
 */
public class a {

    private static final String PREFS = "event_sdk_store";

    private static final String KEY_QIMEI = "qimei";

    private static boolean bstat;

    private static boolean bstd;

    private static String appId;

    private static String appVersion;

    private static Context context;

    private static final Map extraParams = new HashMap();

    /** Two switches whose meaning is not known here; kept and logged. */
    public static void a(boolean stat, boolean std) {
        bstat = stat;
        bstd = std;
        Logger.debug("switches " + stat + " " + std);
    }

    public static void b(String id) {
        appId = id;
        Logger.debug("appId " + id);
    }

    public static void a(String version) {
        appVersion = version;
        Logger.debug("app version " + version);
    }

    public static synchronized void a(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** Additional parameters (e.g. "MID"); kept and logged. */
    public static synchronized void a(Map params) {
        if (params != null) {
            extraParams.putAll(params);
        }
        Logger.debug("params " + extraParams);
    }

    public static boolean a(String eventId, boolean success, long costTime, long every, Map infos, boolean canVirtaulImei) {
        return EventReporter.report(eventId, success, costTime, every, infos, canVirtaulImei);
    }

    /** The device id, created and stored on first use; "" before a context is given. */
    public static synchronized String d() {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String qimei = prefs.getString(KEY_QIMEI, null);
        if (qimei == null || qimei.length() == 0) {
            qimei = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_QIMEI, qimei).commit();
        }
        return qimei;
    }
}
