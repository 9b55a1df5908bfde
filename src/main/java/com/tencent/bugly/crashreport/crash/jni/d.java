/*
 * Rebuilds a native crash from a record file, and also holds unrelated helpers for protocol
 * batching, gated logging and device probing. The public a(Context, String, c) reads
 * rqd_record.eup as NUL-terminated strings, checks the NATIVE_RQD_REPORT header and pairs the rest
 * into a map. It then hands the map to the private converter, which parses intStateStr with
 * c(String), fills placeholders, filters stack lines with a(String) and calls packageCrashDatas.
 * b(String) deletes the record on its own, so callers run it after reading. For protocol work,
 * a(List) packs structs into one Request keyed by command value, and a(int, List, Response,
 * ProtocolCodec) expands a Response back into one ResponseItem per request through the private
 * decoder.
 */
package com.tencent.bugly.crashreport.crash.jni;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.zallalio.superapp.mid.util.CodecUtil;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.protocol.ProtocolCodec;
import com.tencent.assistant.protocol.SuperAppProtocolCodec;
import com.tencent.assistant.protocol.auth.ResponseItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.ReqHead;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Request;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Response;
import com.tencent.assistant.utils.DateFormatUtils;
import com.tencent.bugly.proguard.L;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances only carry a record type with its parsed JSON payload, while every static helper works
 * without an instance, so the two halves share no state.
 */
public class d {

    private int recordType = -1;
    /**
     * Stays null when the constructor's text fails to parse as JSON, so callers of b() must handle
     * a null object.
     */
    private JSONObject json = null;

    /**
     * Parses comma-separated name:int pairs, e.g. "ep:12,et:34" gives {ep=12, et=34}. A pair
     * without exactly one colon, or a value that is not an integer, makes the whole result null
     * rather than partial, and a repeated name keeps its last value. An empty string splits into
     * one empty pair and so also returns null, as does "ep:" because split drops the trailing
     * empty part.
     */
    private static Map<String, Integer> c(String intStateStr) {
        if (intStateStr == null) {
            return null;
        }

        try {
            Map<String, Integer> result = new HashMap<String, Integer>();

            String[] pairs = intStateStr.split(",");
            for (String pair : pairs) {
                String[] kv = pair.split(":");
                if (kv.length != 2) {
                    L.e("error format at %s", pair);
                    return null;
                }

                int v = Integer.parseInt(kv[1]);
                result.put(kv[0], v);
            }

            return result;
        } catch (Exception ex) {
            L.e("error format intStateStr %s", intStateStr);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Drops every line containing java.lang.Thread.getStackTrace( and follows each kept line with
     * a newline, e.g. "x\nat java.lang.Thread.getStackTrace(...)\ny" becomes "x\ny\n". Null input
     * yields an empty string, and trailing empty lines vanish because split discards them.
     */
    protected static String a(String original) {
        if (original == null) {
            return "";
        }

        String[] lines = original.split("\n");
        if (lines == null && lines.length == 0) {
            return original;
        }

        StringBuilder builder = new StringBuilder();
        for (String l : lines) {
            if (!l.contains("java.lang.Thread.getStackTrace(")) {
                builder.append(l).append("\n");
            }
        }

        return builder.toString();
    }

    /**
     * Turns the raw key/value map from the record file into a crash object. It needs the common
     * info object, a non-blank parseable intStateStr and a soVersion, and returns null without any
     * of them. Missing text fields get the placeholder "unknown2", and any Throwable inside the
     * try also yields null instead of propagating.
     */
    private static com.tencent.bugly.crashreport.crash.a a(Context context, Map<String, String> outsideKV,
                                                           c extraDataProvider) {
        com.tencent.bugly.crashreport.common.info.d comInfo = com.tencent.bugly.crashreport.common.info.d.a(context);
        if (comInfo == null) {
            L.e("abnormal com info not created");
            return null;
        }

        // A blank or whitespace-only intStateStr is rejected here, so c(String) only ever sees
        // text with at least one visible character.
        String intStateStr = outsideKV.get("intStateStr");
        if (intStateStr == null || intStateStr.trim().length() <= 0) {
            L.e("no intStateStr");
            return null;
        }
        Map<String, Integer> intSateMap = c(intStateStr);
        if (intSateMap == null) {
            L.e("parse intSateMap fail", outsideKV.size());
            return null;
        }
        try {
            int sino = 0;
            int sico = 0;
            int spd = 0;
            int sud = 0;
            int ets = 0;
            int etms = 0;
            int ep = 0;
            int et = 0;
            // Each get is unboxed into an int, so a name missing from intStateStr throws
            // NullPointerException, which the outer catch turns into null; all eight names must
            // therefore be present.
            sino = intSateMap.get("sino");
            sico = intSateMap.get("sico");
            spd = intSateMap.get("spd");
            sud = intSateMap.get("sud");
            ets = intSateMap.get("ets");
            etms = intSateMap.get("etms");
            ep = intSateMap.get("ep");
            et = intSateMap.get("et");
            String version = outsideKV.get("soVersion");
            if (version == null) {
                L.e("error format at version");
                return null;
            }

            String errorAddr = outsideKV.get("errorAddr");
            if (errorAddr == null) {
                errorAddr = "unknown2";
            }

            String codeMsg = outsideKV.get("codeMsg");
            if (codeMsg == null) {
                codeMsg = "unknown2";
            }

            String tombPath = outsideKV.get("tombPath");
            if (tombPath == null) {
                tombPath = "unknown2";
            }

            String signalName = outsideKV.get("signalName");
            if (signalName == null) {
                signalName = "unknown2";
            }
            String errnoMsg = outsideKV.get("errnoMsg");

            String nativeStack = outsideKV.get("stack");
            if (nativeStack == null) {
                nativeStack = "unknown2";
            }

            // The Java stack is concatenated directly after the native text, headed by "java:" and
            // a newline, and the combined text is filtered as one block below.
            String javaStack = outsideKV.get("jstack");
            if (javaStack != null) {
                nativeStack += "java:\n" + javaStack;
            }

            // Combines whole seconds with a finer field into milliseconds: ets=12 and etms=345678
            // give 12*1000 + 345678/1000 = 12000 + 345 = 12345, with integer division dropping the
            // 678. Seconds are widened to long before multiplying, so large values do not overflow
            // int.
            long crashTime = (ets * 1000L) + (etms / 1000L);

            String type = signalName;
            String message = errorAddr;
            String stack = a(nativeStack);


            // pName always takes the uppercase "UNKNOWN(ep)" form and never the processName read
            // below; both are passed to the provider separately.
            String pName = "UNKNOWN(" + ep + ")";
            String errName = codeMsg;

            // A positive sico sets errName to "KERNEL" and appends codeMsg to the type, e.g.
            // signalName "SIGSEGV" with codeMsg "SEGV_MAPERR" becomes "SIGSEGV(SEGV_MAPERR)".
            // Otherwise errName is codeMsg itself and the type is the bare signal name.
            if (sico > 0) {
                type += "(" + codeMsg + ")";
                errName = "KERNEL";
            }

            // buffer stays null when no nativeLog path is given or the path is empty, so the
            // provider must accept a missing log.
            byte[] buffer = null;
            String logPath = outsideKV.get("nativeLog");
            if (logPath != null && !logPath.isEmpty()) {
                buffer = CodecUtil.readFileBytes((File) null, logPath);
            }

            // Fallback names embed the numbers from intStateStr, e.g. ep=4321 gives
            // "unknown(4321)" and et=7 gives "unknown(7)".
            String processName = outsideKV.get("processName");
            if (processName == null) {
                processName = "unknown(" + ep + ")";
            }

            String threadName = outsideKV.get("threadName");
            if (threadName == null) {
                threadName = "unknown(" + et + ")";
            }
            // key-value holds one name=value pair per line. A line with no '=' or more than one is
            // dropped, e.g. "a=1\nb=2=3\nc=" keeps only {a=1}, and a later duplicate name
            // overwrites an earlier one. kv stays null when the key is absent, which differs from
            // an empty map.
            Map<String, String> kv = null;
            String keyValueString = outsideKV.get("key-value");
            if (keyValueString != null) {
                kv = new HashMap<String, String>();
                String[] lines = keyValueString.split("\n");
                for (String line : lines) {
                    String[] ss = line.split("=");
                    if (ss.length == 2) {
                        kv.put(ss[0], ss[1]);
                    }
                }
            }
            // The provider's result is returned as is, including null.
            com.tencent.bugly.crashreport.crash.a crash = extraDataProvider.packageCrashDatas(processName, threadName,
                    crashTime, type, message, stack, errName, pName, tombPath, version, buffer, kv, false);
            // The y and k assignments happen only on a non-null result, so a null from the
            // provider passes straight through.
            if (crash != null) {
                crash.y = null;
                crash.k = true;  //全是native的
            }
            return crash;
        } catch (Throwable th) {
            L.e("error format");
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Reads bytes up to a 0 byte and returns them as a string, mapping each byte to one char, so
     * multi-byte UTF-8 text comes out as separate chars. It returns null if the stream ends before
     * a terminator, so an unterminated tail is discarded, and two consecutive 0 bytes yield an
     * empty string.
     */
    private static String a(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();

        int ch;
        while ((ch = inputStream.read()) != -1) {
            if (ch == 0) {
                return builder.toString();
            }
            builder.append((char) ch);
        }

        return null;
    }

    /**
     * Reads rqd_record.eup under the given directory. The layout is a NUL-terminated header that
     * must equal NATIVE_RQD_REPORT, then alternating key and value strings until end of stream or
     * an unterminated string. A missing or unreadable file, a wrong header, an odd string count or
     * an IOException all give null. The file is left in place here, and b(String) removes it.
     */
    public static com.tencent.bugly.crashreport.crash.a a(Context context, String rqdRecordPath, c extraDataProvider) {
        if (context == null
                || rqdRecordPath == null
                || extraDataProvider == null) {
            L.e("get eup record file args error");
            return null;
        }

        File recordFile = new File(rqdRecordPath, "rqd_record.eup");
        if (!recordFile.exists() || !recordFile.canRead()) {
            return null;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(recordFile);
            String header = a(inputStream);
            if (header == null || !header.equals("NATIVE_RQD_REPORT")) {
                L.e("record read fail! %s", header);
                return null;
            }

            Map<String, String> kv = new HashMap<String, String>();

            // tempKey holds a key while its value is pending, e.g. the strings k1, v1, k2 leave
            // tempKey = k2 and the record is dropped.
            String tempKey = null;
            String readString = null;
            while ((readString = a(inputStream)) != null) {
                if (tempKey == null) {
                    tempKey = readString;
                } else {
                    kv.put(tempKey, readString);
                    tempKey = null;
                }
            }

            if (tempKey != null) {
                L.e("record not pair! drop! %s", tempKey);
                return null;
            }

            // Conversion failures in the map-to-crash step come back as null rather than
            // exceptions, because that method catches Throwable.
            return a(context, kv, extraDataProvider);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on every exit, including the early returns for a
            // bad header or unpaired key.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void b(String rqdRecordPath) {
        File recordFile = new File(rqdRecordPath, "rqd_record.eup");
        // A missing or read-only record file is left alone without logging.
        if (!recordFile.exists() || !recordFile.canWrite()) {
            return;
        }

        recordFile.delete();
        L.c("delete record file %s", recordFile.getAbsoluteFile());
    }

    /**
     * A JSON parse failure is printed and leaves json null, while recordType is stored either way.
     */
    public d(int recordType, String jsonData) {
        this.recordType = recordType;
        try {
            this.json = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int a() {
        return this.recordType;
    }

    public JSONObject b() {
        return this.json;
    }

    /**
     * Builds one batch request whose map is keyed by each struct's command value and holds its
     * encoded bytes, under a fresh header. Two structs with the same command value collide, and
     * only the later one survives. Null or empty input returns null.
     */
    public static Request a(List<JceStruct> requests) {
        if (requests == null || requests.size() == 0) {
            return null;
        }

        Map<Integer, byte[]> mpKv = new HashMap<Integer, byte[]>();
        for (int i = 0; i < requests.size(); i++) {
            JceStruct request = requests.get(i);
            int cmd = FileStorage.getCmdValue(request);
            byte[] value = FileStorage.encodeStruct(request);
            mpKv.put(cmd, value);

        }

        Request request = new Request();
        request.head = new ReqHead();
        request.mpReq = mpKv;

        return request;
    }

    /**
     * Creates one ResponseItem per request, preset to defaultRet, then fills in decoded responses.
     * A null response returns the presets untouched. A missing or empty response map turns every
     * item still at 0 into -843 and leaves nonzero codes as given, e.g. defaultRet 5 stays 5. Null
     * or empty requests return null.
     */
    public static List<ResponseItem> a(int defaultRet, List<JceStruct> requests,
                                       Response response, ProtocolCodec codec) {
        if (requests == null || requests.size() == 0) {
            return null;
        }

        List<ResponseItem> responses = new ArrayList<ResponseItem>();
        if (requests != null && requests.size() != 0) {
            for (int i = 0; i < requests.size(); i++) {
                ResponseItem responseItem = new ResponseItem();
                responseItem.request = requests.get(i);
                responseItem.ret = defaultRet;
                responses.add(responseItem);
            }
        }

        if (response == null) {
            return responses;
        }

        Map<Integer, byte[]> mpKv = response.mpRsp;
        if (mpKv == null || mpKv.isEmpty()) {
            for (ResponseItem r : responses) {
                if (r.ret == 0) {
                    r.ret = -843;
                }
            }

            return responses;
        }

        return a(responses, mpKv, codec);
    }

    /**
     * For each request it tries every entry of the response map in the map's own iteration order,
     * decoding the bytes against that request until one decode succeeds. Because the command key
     * is not matched to the request, the first entry that decodes wins. Items without a request
     * are skipped. With a nonzero starting code, e.g. 7, and no successful decode, the item keeps
     * 7 and a null response.
     */
    private static List<ResponseItem> a(List<ResponseItem> responses,
                                        Map<Integer, byte[]> mpKv, ProtocolCodec codec) {
        if (responses == null || responses.size() == 0 ||
                mpKv == null || mpKv.isEmpty()) {
            return responses;
        }

        if (codec == null) {
            // Callers may pass a null codec, in which case the shared SuperAppProtocolCodec
            // instance decodes every entry.
            codec = SuperAppProtocolCodec.getInstance();
        }

        for (int i = 0; i < responses.size(); i++) {
            ResponseItem item = responses.get(i);
            JceStruct request = item.request;
            if (request == null) {
                continue;
            }

            int ret = item.ret;
            for (Integer cmd : mpKv.keySet()) {
                byte[] value = mpKv.get(cmd);
                // The size goes through b(String, String), so it only prints when
                // SuperAppInfo.isEnabled(). A null value in the map throws NullPointerException
                // here, and this method does not catch it.
                b("superapp_common", "response.size = " + value.length);
                JceStruct response = codec.parseStruct(request, value);
                // A failed decode sets -844 only while ret is still 0. A later successful decode
                // keeps the struct and takes back the -844.
                if (response == null && item.ret == 0) {
                    item.ret = -844;
                }

                // item.response is overwritten on every attempt, so a failed decode leaves it null
                // until a later entry succeeds.
                item.response = response;
                if (item.response != null) {
                    item.ret = ret;
                    break;
                }
            }

            if (item.response == null && item.ret == 0) {
                item.ret = -843;
            }
        }
        return responses;
    }


    /**
     * 日志输出到系统日志
     */
    public static void a(String tag, String msg) {
        // Verbose Logcat output happens only when SuperAppInfo.isEnabled() returns true; otherwise
        // the message is discarded.
        if (SuperAppInfo.isEnabled()) {
            Log.v(tag, msg);
        }
    }

    /**
     * Same gate as the verbose form, at debug level. The c, d and e variants below follow with
     * info, warn and error, and the three-argument overload adds the Throwable to the error entry.
     */
    public static void b(String tag, String msg) {
        if (SuperAppInfo.isEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void c(String tag, String msg) {
        if (SuperAppInfo.isEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (SuperAppInfo.isEnabled()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (SuperAppInfo.isEnabled()) {
            Log.e(tag, msg);
        }
    }

    public static void a(String tag, String msg, Throwable t) {
        if (SuperAppInfo.isEnabled()) {
            Log.e(tag, msg, t);
        }
    }

    // 始终以追加方式写入
    public static void a(final String logString, final String fileName, final boolean append) {
        // Writes one line, prefixed with DateFormatUtils.getDateTime() and ended with CRLF, to
        // fileName inside the app data /log directory. Unlike the Logcat helpers, it does not
        // check SuperAppInfo.isEnabled(). I/O failures are printed and swallowed, and the writer
        // is closed in finally.
        BufferedWriter bw = null;
        try {
            String logPath = FileStorage.getAppDataSubDir("/log");
            String fullPath = logPath + "/" + fileName;
            bw = new BufferedWriter(new FileWriter(fullPath, true));
            bw.write(DateFormatUtils.getDateTime() + " " + logString + "\r\n");
            bw.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * When logging is enabled, builds a block of lines that each start with the same prefix: tag,
     * millisecond timestamp, process id followed directly by the thread name, then the thread id.
     * The block holds a start marker, the message, the stack frames after the first frame
     * mentioning XLog, and an end marker. The message also goes to debug Logcat, and the block is
     * written to the file only when fileName is non-empty.
     */
    public static void a(String tag, String msg, String fileName) {
        if (SuperAppInfo.isEnabled()) {
            StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
            StringBuilder sb = new StringBuilder();
            String className = tag + " " + DateFormatUtils.getDateTimeWithMillis() + " " + android.os.Process.myPid() + Thread.currentThread().getName() + "," + Thread.currentThread().getId() + " ";
            sb.append(className).append(" -------->start<--------.\n");
            sb.append(className).append("msg:").append(msg).append("\n");

            b(className, className + " msg:" + msg);
            sb.append(className).append(" info stack:" + "\n");

            // Frames are copied only after the first one whose text contains XLog. That frame
            // itself is not copied, and if no frame matches, the stack section stays empty.
            boolean isStart = false;
            for (StackTraceElement e : stackElements) {
                String s = e.toString();

                if (isStart) {
                    sb.append(className).append(" ").append(s).append("\n");
                }
                if (isStart == false && s.contains("XLog")) {
                    isStart = true;
                }
            }

            sb.append(className).append(" -------->end<--------.").append("\n\n");
            if (TextUtils.isEmpty(fileName) == false) {
                a(sb.toString(), fileName, true);
            }
        }
    }

    /**
     * 获得终端信息
     */
    public static String c() {
        // The Build and System probes that follow return their value directly and fall back to
        // "fail", or -1 for the SDK level, only when reading throws.
        try {
            return android.os.Build.MODEL;
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return "fail";
    }

    public static String d() {
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return "fail";
    }

    public static int e() {
        try {
            return android.os.Build.VERSION.SDK_INT;
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return -1;
    }

    // 需要android.permission.READ_PHONE_STATE权限
    public static String a(Context ctx) {
        // Returns the telephony device id lowercased. A null id gives the literal "null", while a
        // null context or any Throwable gives "fail", so callers can tell an absent id from a
        // failed read.
        if (ctx == null) {
            return "fail";
        }

        String imei = "fail";
        try {
            TelephonyManager tm = (android.telephony.TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (imei == null) {
                imei = "null";
            } else {
                imei = imei.toLowerCase();
            }
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return imei;
    }

    // 需要android.permission.READ_PHONE_STATE权限
    public static String b(Context ctx) {
        // Follows the same null-versus-"fail" convention for the subscriber id.
        if (ctx == null) {
            return "fail";
        }

        String imsi = "fail";
        try {
            TelephonyManager tm = (android.telephony.TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
            if (imsi == null) {
                imsi = "null";
            } else {
                imsi = imsi.toLowerCase();
            }
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return imsi;
    }

    /**
     * Follows the same convention for the secure ANDROID_ID setting, lowercased when present.
     */
    public static String c(Context ctx) {
        if (ctx == null) {
            return "fail";
        }

        String androidId = "fail";
        try {
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "null";
            } else {
                androidId = androidId.toLowerCase();
            }
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return androidId;
    }

    /**
     * Follows the same convention for the Wi-Fi connection's MAC address. A missing Wi-Fi service
     * throws inside the try and gives "fail".
     */
    public static String d(Context ctx) {
        if (ctx == null) {
            return "fail";
        }

        String macAddr = "fail";

        try {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddr = info.getMacAddress();
            if (macAddr == null) {
                macAddr = "null";
            } else {
                macAddr = macAddr.toLowerCase();
            }

        } catch (Throwable t) {
            if (!L.a(t))
                t.printStackTrace();
        }

        return macAddr;
    }

    public static boolean f() {
        // A read-only mount has a different state string, so it counts as false here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static String g() {
        try {
            // Concatenating "" turns a null os.arch property into the string "null" rather than
            // returning null.
            return System.getProperty("os.arch") + "";
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return "fail";
    }

    /**
     * 获得系统总内存, of rom
     *
     * @return 返回内存存储空间大小， 单位为B
     */
    public static long h() {
        // Returns the total bytes of the data partition as block count times block size, e.g.
        // 1,000,000 blocks of 4096 bytes give 4,096,000,000. Both values are long, so the product
        // does not overflow int, and -1 means the StatFs query threw.
        long rom = -1;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return rom;
    }

    /**
     * 获得系统可用内存, of rom
     *
     * @return 返回内存存储空间大小， 单位为B
     */
    public static long i() {
        // Works like h() but multiplies block size by the available block count. -1 again marks a
        // thrown query.
        long rom = -1;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            rom = blockSize * availableBlocks;
            return rom;
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return rom;
    }

    /**
     * @return 返回内存存储空间大小， 单位为B
     */
    public static long j() {
        // Parses the first line of /proc/meminfo by taking the text after the colon and
        // whitespace, removing any kB suffix case-insensitively and multiplying by 1000, e.g.
        // "MemTotal:  2048 kB" gives 2048000. A missing file, an empty file or an unparsable
        // number leaves totalRam at 0, so the method returns -2.
        String path = "/proc/meminfo";
        String firstLine = null;
        long totalRam = 0;
        FileReader fileReader = null;
        BufferedReader br = null;
        try {
            fileReader = new FileReader(path);
            br = new BufferedReader(fileReader, 2048);
            firstLine = br.readLine();

            String[] totalRamChar = firstLine.split(":\\s+", 2);
            totalRam = Long.parseLong(totalRamChar[1].toLowerCase().replace("kb", "").trim());
            totalRam = totalRam * 1000;
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
            if (0 == totalRam) {
                return -2;
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    if (!L.a(e))
                        e.printStackTrace();
                }
            }

            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    if (!L.a(e))
                        e.printStackTrace();
                }
            }
        }
        return totalRam;
    }

    /**
     * @return 返回内存存储空间大小， 单位为B
     */
    public static long k() {
        // Skips the first line, then sums the values of the next three lines, each stripped of kB
        // and scaled by 1000, e.g. 100, 200 and 300 give 600000. Which counters those lines hold
        // depends on the /proc/meminfo layout. Any failure, including fewer than four lines,
        // returns -2.
        String path = "/proc/meminfo";
        String firstLine = null;
        long availableRam = 0;
        FileReader fileReader = null;
        BufferedReader br = null;
        try {
            fileReader = new FileReader(path);
            br = new BufferedReader(fileReader, 2048);
            // 跳过第一行
            br.readLine();
            firstLine = br.readLine();
            String[] availableRamChar = firstLine.split(":\\s+", 2);
            availableRam = Long.parseLong(availableRamChar[1].toLowerCase().replace("kb", "").trim());
            availableRam = availableRam * 1000;
            firstLine = br.readLine();
            String[] cacheRamChar = firstLine.split(":\\s+", 2);
            availableRam += Long.parseLong(cacheRamChar[1].toLowerCase().replace("kb", "").trim()) * 1000;

            firstLine = br.readLine();
            String[] freeRamChar = firstLine.split(":\\s+", 2);
            availableRam += Long.parseLong(freeRamChar[1].toLowerCase().replace("kb", "").trim()) * 1000;

        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
            return -2;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    if (!L.a(e))
                        e.printStackTrace();
                }
            }

            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    if (!L.a(e))
                        e.printStackTrace();
                }
            }
        }
        return availableRam;
    }

    /**
     * @return 返回内存存储空间大小， 单位为B
     */
    public static long l() {
        // Returns 0 when external storage is not mounted and -2 when the StatFs query fails. The
        // int block size is promoted to long when multiplied by the long block count.
        if (!f()) {
            return 0;
        }
        long sdcardTotal = 0;
        try {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sdcardStat = new StatFs(sdcardDir.getPath());
            int blockSize = sdcardStat.getBlockSize();
            long blockCount = sdcardStat.getBlockCount();
            sdcardTotal = blockCount * blockSize;
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
            if (0 == sdcardTotal) {
                return -2;
            }
        }
        return sdcardTotal;
    }

    /**
     * @return 返回内存存储空间大小， 单位为B
     */
    public static long m() {
        // Uses the same 0 and -2 markers as l(). The int block size times the long available-block
        // count is computed in long.
        if (!f()) {
            return 0;
        }
        long sdcardBlockAvailable = 0;
        try {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sdcardStat = new StatFs(sdcardDir.getPath());
            int blockSize = sdcardStat.getBlockSize();
            long availableBlocks = sdcardStat.getAvailableBlocks();
            sdcardBlockAvailable = blockSize * availableBlocks;
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
            if (0 == sdcardBlockAvailable) {
                return -2;
            }
        }
        return sdcardBlockAvailable;
    }

    /**
     * 获取国家代码
     */
    public static String n() {
        String country = "fail";
        try {
            // The default locale may have no country, in which case an empty string comes back;
            // "fail" appears only on a Throwable.
            country = Locale.getDefault().getCountry();
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return country;
    }

    /**
     * 获取终端品牌
     */
    public static String o() {
        String brand = "fail";
        try {
            brand = Build.BRAND;
        } catch (Throwable e) {
            if (!L.a(e))
                e.printStackTrace();
        }

        return brand;
    }

    /*
     * 获取联网手段,如 WIFI, LTE
     */
    public static String e(Context ctx) {
        // Returns "WIFI" for Wi-Fi, a radio technology name for mobile, and "unknown" for other
        // active types. With no active network it returns null rather than "unknown". An unlisted
        // mobile type shows its number, e.g. 99 gives "MOBILE(99)". A null context throws inside
        // the try and yields "unknown".
        String tag = "unknown";
        try {
            ConnectivityManager mConnectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetwork = mConnectivity.getActiveNetworkInfo();
            if (mNetwork == null)
                return null;

            if (mNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                tag = "WIFI";
            } else if (mNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing telephony service keeps "unknown" even on a mobile connection.
                if (tm == null) return tag;
                int networkType = tm.getNetworkType();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        tag = "1xRTT";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        tag = "CDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        tag = "EDGE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        tag = "EVDO_0";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        tag = "EVDO_A";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        tag = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        tag = "HSDPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        tag = "HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        tag = "HSUPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        tag = "UMTS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        tag = "eHRPD";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        tag = "EVDO_B";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        tag = "HSPA+";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        tag = "iDen";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        tag = "LTE";
                        break;
                    default:
                        tag = "MOBILE(" + networkType + ")";
                        break;
                }

            }
        } catch (Exception ex) {
            if (!L.a(ex))
                ex.printStackTrace();
        }

        return tag;
    }
}
