/*
 * Connects the page in a WebView to the native download, install, app-open and reward-task
 * services. Each request arrives as a Uri whose query parameters the handler reads, along with a
 * JS callback name, a sequence id and a method name. The handler calls DownloadProxy,
 * InstallQueueManager, OpenManager, ApkResourceManager or the app monitor reached by reflection.
 * It answers through responseSuccess or responseFail, which build a JSON envelope and pass it
 * through callbackJs to invokeJs. invokeJs always runs the script on the main thread, either as a
 * guarded global function call or as a DOM event. Creating an instance registers it for UI events,
 * so download, install and task changes reach the page as stateCallback, taskCallback or DOM
 * events without any request from the page.
 */
package com.tencent.assistant.oem.superapp.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.assistant.db.table.WebDataTable;
import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.download.AppStateManager;
import com.tencent.assistant.download.DownloadState;
import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.localres.LocalApkInfo;
import com.tencent.assistant.model.AppOpenInfo;
import com.tencent.assistant.model.CommonOpenInfo;
import com.tencent.assistant.model.DownloadStatus;
import com.tencent.assistant.model.DownloadTaskInfo;
import com.tencent.assistant.model.TaskOpenInfo;
import com.tencent.assistant.manager.OpenManager;
import com.tencent.assistant.oem.superapp.activity.HomeActivity;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SDKInfo;
import com.tencent.assistant.stat.StatRecord;
import com.tencent.assistant.utils.DeviceUtils;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.install.InstallQueueManager;
import com.tencent.assistant.localres.ApkResourceManager;
import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.net.NetworkState;
import com.tencent.assistant.net.NetworkType;
import com.tencent.assistant.stat.ReportManager;
import com.tencent.assistant.utils.HandlerUtils;
import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.db.helper.SqlDatabase;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receives UI events through handleUIEvent as a UIEventListener. TAG is taken from JsBridge rather
 * than from this class, so every message written here carries that class's simple name.
 */
public final class JsBridge2 implements UIEventListener {
    private static final String TAG = JsBridge.class.getSimpleName();
    /**
     * Written only by setPageUrl, and only with a non-empty value; the same method reads it back
     * for the JsUrlFilter check.
     */
    private String pageUrl;
    /**
     * The activity passed to the constructor, held strongly. showToast and both clipboard paths
     * use it to reach system services.
     */
    private Context mContext;
    /**
     * Back-button intercept flag. setInterceptBtnBack writes it from page requests and
     * isInterceptBtnBack reads it for the host. The atomic holder makes a write on one thread
     * visible to a read on another.
     */
    private AtomicBoolean mInterceptBtnBack = new AtomicBoolean(false);
    /**
     * Held weakly, so get() returns null once the listener or activity has been collected.
     * finishActivity checks for that null; the error-page methods call through get() directly.
     */
    private WeakReference<JsViewListener> mJsViewListenerRef ;
    private WeakReference<Activity> mActivityRef ;
    /**
     * Every script built by doInvokeJs is sent to this view. When it is null, the script is built
     * and then dropped.
     */
    private WebView mWebView;

    /**
     * The constructor stores the activity both as the context and behind a weak reference, then
     * registers this instance with the global event controller. Every event code registered here
     * has a branch in handleUIEvent. The WebView is stored after registration, and only after that
     * can responses reach the page.
     */
    public JsBridge2(Activity mActivity, JsViewListener jsViewListener , WebView webView) {
        // Runs only when both static flags are set. It prints the AntiLazyLoad class reference and
        // changes no state of the bridge.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack) {
            System.out.print(AntiLazyLoad.class);
        }
        this.mContext = mActivity;
        this.mActivityRef = new WeakReference<>(mActivity);
        this.mJsViewListenerRef = new WeakReference<>(jsViewListener);
        // Passing this instance to the event controller is what lets download, install, task and
        // JS-event messages reach handleUIEvent.
        GlobalManager.self().getEventController().registerListener(1008, this);
        GlobalManager.self().getEventController().registerListener(1002, this);
        GlobalManager.self().getEventController().registerListener(1003, this);
        GlobalManager.self().getEventController().registerListener(1005, this);
        GlobalManager.self().getEventController().registerListener(1007, this);
        GlobalManager.self().getEventController().registerListener(1008, this);
        GlobalManager.self().getEventController().registerListener(1010, this);
        GlobalManager.self().getEventController().registerListener(1009, this);
        GlobalManager.self().getEventController().registerListener(1012, this);
        GlobalManager.self().getEventController().registerListener(1013, this);
        GlobalManager.self().getEventController().registerListener(1033, this);
        GlobalManager.self().getEventController().registerListener(1035, this);
        GlobalManager.self().getEventController().registerListener(1029, this);
        GlobalManager.self().getEventController().registerListener(1036, this);
        this.mWebView = webView;
        // removeJavascriptInterface is looked up and called by reflection, so any failure lands in
        // the empty catch and construction always completes.
        if (this.mWebView != null) {
            try {
                Class cls = this.mWebView.getClass();
                Method method = cls.getMethod("removeJavascriptInterface", String.class);
                if (method != null) {
                    method.invoke(this.mWebView, "searchBoxJavaBridge_");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void handleUIEvent(Message message) {
        DownloadInfo downloadInfo;
        switch (message.what) {
            case 1002:
            case 1003:
            case 1005:
            case 1007:
            case 1008:
                downloadInfo = (DownloadInfo) message.obj;
                // In this first group, records whose downloadType is 3 are never pushed to the
                // page; the second group below has no such filter. The event code is passed on as
                // the action field, so the page can tell which event produced the update.
                if (downloadInfo != null && downloadInfo.downloadType != 3) {
                    // "stateCallback" is never empty and method is null, so the envelope always
                    // goes out, without a method key and with seqid 0. For example, a 1005 message
                    // for apkId 42 pushes data holding apkid 42, the record's state and action
                    // 1005.
                    responseSuccess("stateCallback", 0, null, buildDownloadStateJson(downloadInfo, message.what, downloadInfo.downloadState));
                    return;
                }
                return;
            case 1009:
            case 1010:
            case 1033:
            case 1035:
                DownloadInfo downloadInfo2 = (DownloadInfo) message.obj;
                if (downloadInfo2 != null) {
                    responseSuccess("stateCallback", 0, null, buildDownloadStateJson(downloadInfo2, message.what, downloadInfo2.downloadState));
                    return;
                }
                return;
            default:
                switch (message.what) {
                    case 1029:
                        // A 1029 message must carry a DownloadStatus. Only a successful status
                        // produces a taskCallback push; an unsuccessful one sends nothing to the
                        // page.
                        DownloadStatus downloadStatus = (DownloadStatus) message.obj;
                        if (downloadStatus.success) {
                            d.c(TAG, ">>onSendRewardSuccess 任务完成appId = "
                                    + downloadStatus.appId + " taskId = " + downloadStatus.taskId + " taskGroup = "
                                    + downloadStatus.taskGroup + " resultCode = " + downloadStatus.resultCode);
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("appId", downloadStatus.appId);
                                // taskId is sent as a string, while appId, taskGroup and the other
                                // fields keep the types of the status fields.
                                jSONObject.put("taskId", String.valueOf(downloadStatus.taskId));
                                jSONObject.put("taskGroup", downloadStatus.taskGroup);
                                jSONObject.put("resultCode", downloadStatus.resultCode);
                                jSONObject.put("reward", downloadStatus.reward);
                                jSONObject.put("moneyUnit", downloadStatus.moneyUnit);
                                responseSuccess("taskCallback", 0, null, jSONObject.toString());
                                return;
                            } catch (JSONException unused) {
                                // A JSON failure is reported on the same taskCallback function
                                // with code -3 and seqid 0.
                                responseFail("taskCallback", 0, null, -3);
                                return;
                            }
                        } else {
                            return;
                        }
                    default:
                        switch (message.what) {
                            case 1036:
                                // A 1036 message carries the two-element array built by
                                // sendJsEvent: index 0 is the event name and index 1 is the data.
                                // Mode 2 dispatches it as a DOM event on the page.
                                String data[] = (String[]) message.obj;
                                invokeJs(data[0], data[1], 2);
                                return;
                            default:
                                return;
                        }
                }
            case 1012:
            case 1013:
                // 1012 reports the package as INSTALLED and 1013 reports it as UNINSTALLED. A null
                // LocalApkInfo produces no push.
                LocalApkInfo localApkInfo = (LocalApkInfo) message.obj;
                DownloadState state = DownloadState.INSTALLED;
                if (message.what == 1013) {
                    state = DownloadState.UNINSTALLED;
                }
                if (localApkInfo != null) {
                    responseSuccess("stateCallback", 0, null, buildLocalAppStateJson(localApkInfo, message.what, state));
                    return;
                }
                return;
        }
    }

    /**
     * Static and without a callback, so the page never learns whether the record was accepted.
     * type falls back to 0 and reportType to 0 through parseIntOrDefault. Records with a negative
     * type or an empty msg are ignored. A reportType of 0 caches the record, and any other value
     * sends it through reportBatch.
     */
    public static void reportStat(Uri uri) {
        int type = FileStorage.parseIntOrDefault(uri.getQueryParameter("type"), 0);
        String msg = uri.getQueryParameter("msg");
        int reportType = FileStorage.parseIntOrDefault(uri.getQueryParameter("reportType"), 0);
        if (type >= 0 && !TextUtils.isEmpty(msg)) {
            if (reportType == 0) {
                ReportManager.getInstance().cacheRecord(type, msg);
            } else {
                ReportManager.getInstance().reportBatch(type, msg);
            }
        }
    }

    /**
     * The host calls these three lifecycle methods. Each one pushes to the fixed
     * activityStateCallback function with seqid 0, and the data is the plain string naming the
     * event.
     */
    public final void onResume() {
        responseSuccess("activityStateCallback", 0, null, "onResume");
    }

    public final void onPause() {
        responseSuccess("activityStateCallback", 0, null, "onPause");
    }

    public final void onBtnBack() {
        responseSuccess("activityStateCallback", 0, null, "onBtnBack");
    }

    /**
     * Builds a new DownloadInfo from query parameters and hands it to DownloadProxy. Missing or
     * unparsable numeric parameters take the fallback passed to each parse call, 0 here. Two
     * checks decide the answer: a zero apkId or an empty downloadUrls answers -4, and a
     * downloadUrls value that is not a JSON array answers -3. When both checks pass, the response
     * echoes the ids, the package name and the version code of the request.
     */
    public final void startDownload(Uri uri, int seqId, String method, String callback) {
        d.b("Halvard", "JsBridge>>startDownload has be called");
        long appId = FileStorage.parseLongOrZero(uri.getQueryParameter("appid"));
        long apkId = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        String packageName = uri.getQueryParameter("packageName");
        int versionCode = FileStorage.parseIntOrDefault(uri.getQueryParameter("versionCode"), 0);
        String versionName = uri.getQueryParameter("versionName");
        String downloadUrls = uri.getQueryParameter("downloadUrls");
        String oplist = uri.getQueryParameter("oplist");
        String channelId = uri.getQueryParameter("channelId");
        String scene = uri.getQueryParameter("scene");
        String sourceScene = uri.getQueryParameter("sourceScene");
        String recommendId = uri.getQueryParameter("recommendId");
        String slot = uri.getQueryParameter("slot");
        int source = FileStorage.parseIntOrDefault(uri.getQueryParameter("source"), 0);
        String appendStatData = uri.getQueryParameter("appendStatData");
        String name = uri.getQueryParameter("name");
        String iconUrl = uri.getQueryParameter("iconUrl");
        long fileSize = FileStorage.parseLongOrZero(uri.getQueryParameter("fileSize"));
        int downloadType = FileStorage.parseIntOrDefault(uri.getQueryParameter("downloadType"), 0);
        int openType = FileStorage.parseIntOrDefault(uri.getQueryParameter("openType"), 0);
        int taskType = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskType"), 0);
        long taskId = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
        int taskGroup = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskGroup"), 0);
        int taskIndex = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskIndex"), 0);
        int totalReward = FileStorage.parseIntOrDefault(uri.getQueryParameter("totalReward"), 0);
        String moneyUnit = uri.getQueryParameter("moneyUnit");
        long setPlayTime = FileStorage.parseLongOrZero(uri.getQueryParameter("setPlayTime"));
        if (apkId != 0 && !TextUtils.isEmpty(downloadUrls)) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.name = name;
            downloadInfo.appId = appId;
            downloadInfo.apkId = apkId;
            downloadInfo.fileSize = fileSize;
            downloadInfo.packageName = packageName;
            downloadInfo.iconUrl = iconUrl;
            downloadInfo.versionCode = versionCode;
            downloadInfo.versionName = versionName;
            // A downloadType of 0, missing or explicit, is stored as 2, so a record from this path
            // never keeps type 0.
            if (downloadType == 0) {
                downloadType = 2;
            }
            downloadInfo.downloadType = downloadType;
            // A null oplist leaves the DownloadInfo's own default value in place, while an empty
            // string replaces it.
            if (oplist != null) {
                downloadInfo.oplist = oplist;
            }
            d.c(TAG, ">>startDownload oplist = " + oplist + " openType = " + openType);
            // The stat record is filled from the request unconditionally, so absent parameters
            // write null here. The continue, pause, cancel and install handlers instead skip empty
            // values.
            StatRecord statRecord = downloadInfo.statInfo;
            statRecord.scene = scene;
            statRecord.slot = slot;
            statRecord.sourceScene = sourceScene;
            statRecord.channelId = channelId;
            statRecord.recommendId = recommendId;
            statRecord.h5AppendStatData = appendStatData;
            statRecord.source = source;
            // The URL list is always a fresh list, filled from downloadUrls inside the try below.
            downloadInfo.apkUrlList = new ArrayList();
            downloadInfo.openType = openType;
            // needMonitor() is consulted only after openType has been set on the record. When it
            // returns true, the reward-task fields of the request are bundled into taskModel.
            if (downloadInfo.needMonitor()) {
                downloadInfo.taskModel = new DownloadTaskInfo(packageName, versionCode, taskType, taskId,
                        appId, taskGroup, taskIndex, totalReward, moneyUnit, setPlayTime);
            }
            // The download starts only after every URL has been copied. A JSON failure part-way
            // through therefore answers -3 without ever calling DownloadProxy.startDownload. For
            // example, downloadUrls ["u1","u2"] yields a list of two URLs before the download is
            // started.
            try {
                JSONArray jSONArray = new JSONArray(downloadUrls);
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    downloadInfo.apkUrlList.add((String) jSONArray.get(i2));
                }
                DownloadProxy.getInstance().startDownload(downloadInfo);
                d.c(TAG, "startdownload killback  killHiddenProcess");
                // Passing null parameter types with an empty argument array asks reflection for
                // the no-argument killHiddenProcess method. The boolean it returns is not used
                // here.
                invokeAppMonitor("killHiddenProcess", null, new Object[0]);
                responseSuccess(callback, seqId, method, buildAppInfoJson(apkId, appId, packageName, (long) versionCode));
            } catch (JSONException e) {
                d.b("Halvard", "JsBridge>>startDownload JsonException");
                responseFail(callback, seqId, method, -3);
            }
        } else {
            d.b("Halvard", "JsBridge>>startDownload apkId == 0 || TextUtils.isEmpty(downloadUrls) failed");
            responseFail(callback, seqId, method, -4);
        }
    }

    /**
     * Takes apkId before appId, the reverse of the key order written. The versioncode key is lower
     * case, unlike the versionCode key in the state JSON.
     */
    private static String buildAppInfoJson(long apkId, long appId, String packageName, long versionCode) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("appid", appId);
            jSONObject.put("apkid", apkId);
            jSONObject.put("packageName", packageName);
            jSONObject.put("versioncode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * An empty callback means nothing is sent. The envelope always has result -1 plus the numeric
     * code. The method key is absent when method is null, because JSONObject.put with a null value
     * removes the key. For example, responseFail("cb", 7, "openUrl", -2) calls
     * cb({"result":-1,"code":-2,"method":"openUrl","seqid":7}).
     */
    public final void responseFail(String callback, int seqId, String method, int code) {
        if (!TextUtils.isEmpty(callback)) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("result", -1);
                jSONObject.put("code", code);
                jSONObject.put("method", method);
                jSONObject.put("seqid", seqId);
                callbackJs(callback, jSONObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * JSONObject writes the DownloadState enum as the string its toString() returns. The
     * hasDownloadRecord field is added only for action 1012. It is 1 when DownloadProxy still
     * holds a record for that package and version, and 0 otherwise.
     */
    private static String buildLocalAppStateJson(LocalApkInfo localApkInfo, int action, DownloadState state) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("appstate", state);
            jSONObject.put("packageName", localApkInfo.packageName);
            jSONObject.put("versionCode", localApkInfo.versionCode);
            jSONObject.put("action", action);
            if (action == 1012) {
                jSONObject.put("hasDownloadRecord",
                        DownloadProxy.getInstance().findDownloadInfo(localApkInfo.packageName, localApkInfo.versionCode) == null ? 0
                                : 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * speed is 0 when the record has no response object. down_percent appears only while the state
     * is DOWNLOADING, so the page must not expect it in other states.
     */
    private static String buildDownloadStateJson(DownloadInfo downloadInfo, int action, DownloadState state) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("apkid", downloadInfo.apkId);
            jSONObject.put("appstate", state);
            jSONObject.put("packageName", downloadInfo.packageName);
            jSONObject.put("versionCode", downloadInfo.versionCode);
            jSONObject.put("speed", downloadInfo.response != null ? downloadInfo.response.speed : 0);
            if (state == DownloadState.DOWNLOADING) {
                jSONObject.put("down_percent", downloadInfo.downloadProgress);
            }
            jSONObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Resumes an existing record found by apkId. Each stat field is overwritten only when the
     * request supplies a non-empty value, so earlier attribution survives a bare resume. The
     * answer is success only when DownloadProxy.continueDownload returns true. Three other paths
     * answer -2: an apkId that is not positive, a missing record, or a refused resume.
     */
    public final void continueDownload(Uri uri, int seqId, String method, String callback) {
        long apkId = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        if (apkId > 0) {
            String channelId = uri.getQueryParameter("channelId");
            String scene = uri.getQueryParameter("scene");
            String sourceScene = uri.getQueryParameter("sourceScene");
            String recommendId = uri.getQueryParameter("recommendId");
            String slot = uri.getQueryParameter("slot");
            String appendStatData = uri.getQueryParameter("appendStatData");
            int openType = FileStorage.parseIntOrDefault(uri.getQueryParameter("openType"), 0);
            int taskType = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskType"), 0);
            long taskId = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
            int taskGroup = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskGroup"), 0);
            int taskIndex = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskIndex"), 0);
            int totalReward = FileStorage.parseIntOrDefault(uri.getQueryParameter("totalReward"), 0);
            String moneyUnit = uri.getQueryParameter("moneyUnit");
            long setPlayTime = FileStorage.parseLongOrZero(uri.getQueryParameter("setPlayTime"));
            DownloadInfo downloadInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(apkId));
            if (downloadInfo != null) {
                StatRecord statRecord = downloadInfo.statInfo;
                if (!TextUtils.isEmpty(scene)) {
                    statRecord.scene = scene;
                }
                if (!TextUtils.isEmpty(slot)) {
                    statRecord.slot = slot;
                }
                if (!TextUtils.isEmpty(sourceScene)) {
                    statRecord.sourceScene = sourceScene;
                }
                if (!TextUtils.isEmpty(channelId)) {
                    statRecord.channelId = channelId;
                }
                if (!TextUtils.isEmpty(recommendId)) {
                    statRecord.recommendId = recommendId;
                }
                if (!TextUtils.isEmpty(appendStatData)) {
                    statRecord.h5AppendStatData = appendStatData;
                }
                // openType is always overwritten, with 0 when the parameter is absent.
                // needMonitor() is asked after that, just as in startDownload.
                downloadInfo.openType = openType;
                if (downloadInfo.needMonitor()) {
                    downloadInfo.taskModel = new DownloadTaskInfo(downloadInfo.packageName, downloadInfo.versionCode,
                            taskType, taskId, downloadInfo.appId, taskGroup, taskIndex, totalReward, moneyUnit,
                            setPlayTime);
                }
                if (DownloadProxy.getInstance().continueDownload(String.valueOf(apkId),
                        statRecord)) {
                    responseSuccess(callback, seqId, method, null);
                    return;
                }
            }
        }
        responseFail(callback, seqId, method, -2);
    }

    /**
     * Follows the same lookup and stat-merge pattern as continueDownload but leaves openType and
     * taskModel untouched. An apkId that is not positive, a missing record and a refused pause all
     * answer -2.
     */
    public final void pauseDownload(Uri uri, int seqId, String method, String callback) {
        d.c(TAG, ">>pauseDownload uri = " + uri);
        long apkId = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        if (apkId <= 0) {
            responseFail(callback, seqId, method, -2);
            return;
        }
        d.c(TAG, ">>pauseDownload apkId > 0");
        String channelId = uri.getQueryParameter("channelId");
        String scene = uri.getQueryParameter("scene");
        String sourceScene = uri.getQueryParameter("sourceScene");
        String recommendId = uri.getQueryParameter("recommendId");
        String slot = uri.getQueryParameter("slot");
        String appendStatData = uri.getQueryParameter("appendStatData");
        DownloadInfo downloadInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(apkId));
        if (downloadInfo != null) {
            StatRecord statRecord = downloadInfo.statInfo;
            if (!TextUtils.isEmpty(scene)) {
                statRecord.scene = scene;
            }
            if (!TextUtils.isEmpty(slot)) {
                statRecord.slot = slot;
            }
            if (!TextUtils.isEmpty(sourceScene)) {
                statRecord.sourceScene = sourceScene;
            }
            if (!TextUtils.isEmpty(channelId)) {
                statRecord.channelId = channelId;
            }
            if (!TextUtils.isEmpty(recommendId)) {
                statRecord.recommendId = recommendId;
            }
            if (!TextUtils.isEmpty(appendStatData)) {
                statRecord.h5AppendStatData = appendStatData;
            }
            if (DownloadProxy.getInstance().pauseDownload(String.valueOf(apkId), statRecord)) {
                d.c(TAG, ">>pauseDownload success");
                responseSuccess(callback, seqId, method, null);
                return;
            }
        }
        responseFail(callback, seqId, method, -2);
    }

    /**
     * Static and without a callback. The activity class is loaded by name, and if it cannot be
     * found the stack trace is printed and nothing is started.
     */
    public static void openContentActivity(Uri uri) {
        String scene = uri.getQueryParameter("scene");
        String sourceScene = uri.getQueryParameter("sourceScene");
        Context c = GlobalManager.self().getContext();

        Class contentActivity = null;
        try {
            contentActivity = Class.forName("com.tencent.assistant.oem.superapp.activity.ContentActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (contentActivity != null) {
            Intent intent = new Intent(c, contentActivity);
            // The global context may be an Application rather than an Activity. Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an Activity.
            if (!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("content_type", 0);
            c.startActivity(intent);
        }
    }

    /**
     * Looks the record up first by apkId, and only when apkId is not positive or has no record, by
     * packageName and versioncode. Note the lower-case versioncode parameter name here. The
     * response echoes the request's ids, package and version rather than the record's, together
     * with the record's state and progress. No record answers -2, and any exception answers -3.
     */
    public final void queryDownload(Uri uri, int seqId, String method, String callback) {
        try {
            DownloadInfo downloadInfo;
            long appId = FileStorage.parseLongOrZero(uri.getQueryParameter("appid"));
            long apkId = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
            String packageName = uri.getQueryParameter("packageName");
            int versionCode = FileStorage.parseIntOrDefault(uri.getQueryParameter("versioncode"), 0);
            if (apkId > 0) {
                downloadInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(apkId));
            } else {
                downloadInfo = null;
            }
            if (downloadInfo == null) {
                downloadInfo = DownloadProxy.getInstance().findDownloadInfo(packageName, versionCode);
            }
            if (downloadInfo != null) {
                DownloadState state = downloadInfo.downloadState;
                // A type-3 record that is not COMPLETE, INSTALLED or INSTALLING is reported as
                // INIT. So a type-3 record that is still downloading or paused looks not started
                // to the page. batchGetAppState applies the same rule.
                if (downloadInfo.downloadType == 3 && downloadInfo.downloadState != DownloadState.COMPLETE
                        && downloadInfo.downloadState != DownloadState.INSTALLED
                        && downloadInfo.downloadState != DownloadState.INSTALLING) {
                    state = DownloadState.INIT;
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("appid", appId);
                jSONObject.put("apkid", apkId);
                jSONObject.put("packageName", packageName);
                jSONObject.put("versioncode", versionCode);
                jSONObject.put("appstate", state);
                jSONObject.put("downpercent", downloadInfo.downloadProgress);
                responseSuccess(callback, seqId, method, jSONObject.toString());
                return;
            }
            responseFail(callback, seqId, method, -2);
        } catch (Exception e) {
            responseFail(callback, seqId, method, -3);
        }
    }

    /**
     * Answers success with empty data whenever apkId is positive, even when no record exists and
     * nothing is cancelled. Only an apkId that is not positive answers -2. The stat record is
     * updated before the cancel, so the cancel runs with the page's latest attribution.
     */
    public final void cancelDownload(Uri uri, int seqId, String method, String callback) {
        long apkId = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        if (apkId > 0) {
            String channelId = uri.getQueryParameter("channelId");
            String scene = uri.getQueryParameter("scene");
            String sourceScene = uri.getQueryParameter("sourceScene");
            String recommendId = uri.getQueryParameter("recommendId");
            String slot = uri.getQueryParameter("slot");
            String appendStatData = uri.getQueryParameter("appendStatData");
            DownloadInfo downloadInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(apkId));
            if (downloadInfo != null) {
                StatRecord statRecord = downloadInfo.statInfo;
                if (!TextUtils.isEmpty(scene)) {
                    statRecord.scene = scene;
                }
                if (!TextUtils.isEmpty(slot)) {
                    statRecord.slot = slot;
                }
                if (!TextUtils.isEmpty(sourceScene)) {
                    statRecord.sourceScene = sourceScene;
                }
                if (!TextUtils.isEmpty(channelId)) {
                    statRecord.channelId = channelId;
                }
                if (!TextUtils.isEmpty(recommendId)) {
                    statRecord.recommendId = recommendId;
                }
                if (!TextUtils.isEmpty(appendStatData)) {
                    statRecord.h5AppendStatData = appendStatData;
                }
                DownloadProxy.getInstance().cancelDownload(String.valueOf(apkId));
            }
            responseSuccess(callback, seqId, method, "");
            return;
        }
        responseFail(callback, seqId, method, -2);
    }

    /**
     * Signs the page's message together with an adjusted timestamp and a random int. The random
     * value can be negative. The data is a query-style string, for example
     * sig=<signature>&t=5000&n=-7, where t is the time after FileStorage.addServerTime and n is
     * the random value.
     */
    public final void getSignature(Uri uri, int seqId, String method, String callback) {
        String message = uri.getQueryParameter("message");
        int random = new Random().nextInt();
        long currentTimeMillis = System.currentTimeMillis();
        d.c("timeStamp", "校准前时间：" + new Date(currentTimeMillis).toLocaleString());
        long serverTime = FileStorage.addServerTime(currentTimeMillis);
        d.c("timeStamp", "校准后时间：" + new Date(serverTime).toLocaleString());
        String sign = SignatureHelper.sign(message, serverTime, random);
        StringBuilder sb = new StringBuilder();
        sb.append("sig=").append(sign).append("&t").append("=").append(serverTime).append("&n").append("=").append(random);
        d.c(TAG, ">>sign response = " + sb);
        responseSuccess(callback, seqId, method, sb.toString());
    }

    /**
     * Static and without a callback, and it acts only on a record in the COMPLETE state; every
     * other case returns silently. The stat merge and the task setup match continueDownload before
     * the record is queued with installManually.
     */
    public static void installApp(Uri uri) {
        long apkId = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        if (apkId > 0) {
            DownloadInfo downloadInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(apkId));
            if (downloadInfo != null && downloadInfo.downloadState == DownloadState.COMPLETE) {
                String channelId = uri.getQueryParameter("channelId");
                String scene = uri.getQueryParameter("scene");
                String sourceScene = uri.getQueryParameter("sourceScene");
                String recommendId = uri.getQueryParameter("recommendId");
                String slot = uri.getQueryParameter("slot");
                String appendStatData = uri.getQueryParameter("appendStatData");
                int openType = FileStorage.parseIntOrDefault(uri.getQueryParameter("openType"), 0);
                int taskType = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskType"), 0);
                long taskId = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
                int taskGroup = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskGroup"), 0);
                int taskIndex = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskIndex"), 0);
                int totalReward = FileStorage.parseIntOrDefault(uri.getQueryParameter("totalReward"), 0);
                String moneyUnit = uri.getQueryParameter("moneyUnit");
                long setPlayTime = FileStorage.parseLongOrZero(uri.getQueryParameter("setPlayTime"));
                StatRecord statRecord = downloadInfo.statInfo;
                if (!TextUtils.isEmpty(scene)) {
                    statRecord.scene = scene;
                }
                if (!TextUtils.isEmpty(slot)) {
                    statRecord.slot = slot;
                }
                if (!TextUtils.isEmpty(sourceScene)) {
                    statRecord.sourceScene = sourceScene;
                }
                if (!TextUtils.isEmpty(channelId)) {
                    statRecord.channelId = channelId;
                }
                if (!TextUtils.isEmpty(recommendId)) {
                    statRecord.recommendId = recommendId;
                }
                if (!TextUtils.isEmpty(appendStatData)) {
                    statRecord.h5AppendStatData = appendStatData;
                }
                downloadInfo.openType = openType;
                if (downloadInfo.needMonitor()) {
                    downloadInfo.taskModel = new DownloadTaskInfo(downloadInfo.packageName, downloadInfo.versionCode,
                            taskType, taskId, downloadInfo.appId, taskGroup, taskIndex, totalReward, moneyUnit,
                            setPlayTime);
                    // When needMonitorOpen() is also true, oplist is replaced with the fixed list
                    // written here, overriding whatever the record held.
                    if (downloadInfo.needMonitorOpen()) {
                        downloadInfo.oplist = "1;2;3";
                    }
                }
                InstallQueueManager.getInstance().installManually(downloadInfo);
                d.c(TAG, ">>install addTask success");
            }
        }
    }

    /**
     * Chooses the open-info type from openType. Common and install opens need a non-empty
     * packageName, while task opens build a TaskOpenInfo from the task parameters. Any other type,
     * or a missing package for a common open, leaves baseOpenInfo null and answers -2. The kill
     * call always runs before performOpen. A false result from performOpen answers -1.
     */
    public final void openApp(Uri uri, int seqId, String method, String callback) {
        String packageName = uri.getQueryParameter("packageName");
        String action = uri.getQueryParameter("action");
        String tmastUrl = uri.getQueryParameter("tmastUrl");
        int openType = FileStorage.parseIntOrDefault(uri.getQueryParameter("openType"), 0);
        AppOpenInfo baseOpenInfo = null;
        switch (OpenManager.OpenType.fromCode(openType)) {
            case OPEN_TYPE_COMMON:
            case OPEN_TYPE_INSTALL:
                if (!TextUtils.isEmpty(packageName)) {
                    CommonOpenInfo commonOpenInfo = new CommonOpenInfo();
                    commonOpenInfo.packageName = packageName;
                    commonOpenInfo.action = action;
                    commonOpenInfo.tmastUrl = tmastUrl;
                    baseOpenInfo = commonOpenInfo;
                    break;
                }
                break;
            case OPEN_TYPE_TASK:
                int taskType = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskType"), 0);
                long taskId = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
                long appId = FileStorage.parseLongOrZero(uri.getQueryParameter("appid"));
                int taskGroup = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskGroup"), 0);
                int taskIndex = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskIndex"), 0);
                int versionCode = FileStorage.parseIntOrDefault(uri.getQueryParameter("versionCode"), 0);
                int totalReward = FileStorage.parseIntOrDefault(uri.getQueryParameter("totalReward"), 0);
                String moneyUnit = uri.getQueryParameter("moneyUnit");
                long setPlayTime = FileStorage.parseLongOrZero(uri.getQueryParameter("setPlayTime"));
                baseOpenInfo = new TaskOpenInfo(
                        new DownloadTaskInfo(packageName, versionCode, taskType, taskId, appId, taskGroup, taskIndex,
                                totalReward, moneyUnit, setPlayTime));
                break;
            default:
                break;
        }
        if (baseOpenInfo != null) {
            d.c(TAG, "open killback  killHiddenProcess");
            // The empty Class array selects the no-argument killHiddenProcess, and the varargs
            // array is empty.
            invokeAppMonitor("killHiddenProcess", new Class[0]);
            if (OpenManager.getInstance().performOpen(baseOpenInfo)) {
                responseSuccess(callback, seqId, method, "");
                d.c(TAG, ">>open success packageName = " + packageName);
                return;
            }
            responseFail(callback, seqId, method, -1);
            return;
        }
        responseFail(callback, seqId, method, -2);
    }

    /**
     * Calls a method on the AppMonitorManager singleton by reflection, so this class never links
     * to it directly. It returns true only when the method returns a Boolean true. A missing class
     * or method, or an exception inside the call, is caught and gives false, so callers cannot
     * tell "not done" from "not available".
     */
    private static boolean invokeAppMonitor(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class cls = Class.forName("com.tencent.assistant.oem.superapp.scorewall.AppMonitorManager");
            // getInstance is called as a static method, which is why the target passed to invoke
            // is null.
            Object invoke = cls.getDeclaredMethod("getInstance").invoke(null, new Object[0]);
            Object invoke2 = cls.getMethod(methodName, parameterTypes).invoke(invoke, args);
            if (!(invoke2 instanceof Boolean)) {
                return false;
            }
            return ((Boolean) invoke2).booleanValue();
        } catch (ClassNotFoundException e) {
            d.d(TAG, ">>invokeAppMonitorMethod " + e.getMessage());
            return false;
        } catch (NoSuchMethodException e2) {
            d.d(TAG, ">>invokeAppMonitorMethod " + e2.getMessage());
            return false;
        } catch (IllegalAccessException e3) {
            d.d(TAG, ">>invokeAppMonitorMethod " + e3.getMessage());
            return false;
        } catch (IllegalArgumentException e4) {
            d.d(TAG, ">>invokeAppMonitorMethod " + e4.getMessage());
            return false;
        } catch (InvocationTargetException e5) {
            d.d(TAG, ">>invokeAppMonitorMethod " + e5.getMessage());
            return false;
        }
    }

    /**
     * An empty url answers -2. Otherwise the result of HomeActivity.launch decides between success
     * with empty data and -1.
     */
    public final void openUrl(Uri uri, int seqId, String method, String callback) {
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            if (HomeActivity.launch(url)) {
                responseSuccess(callback, seqId, method, "");
            } else {
                responseFail(callback, seqId, method, -1);
            }
        } else {
            responseFail(callback, seqId, method, -2);
        }
    }

    /**
     * param must be a JSON array of objects with taskId and appId. getString also accepts numbers,
     * which are turned into strings before parsing. Each entry becomes {taskId, appId, state},
     * with state 1 when the monitor reports the task done and 0 otherwise, including when the
     * monitor is unavailable. For example, [{"taskId":"5","appId":"9"}] with an unfinished task
     * yields [{"taskId":5,"appId":9,"state":0}]. Any malformed entry fails the whole request with
     * -3.
     */
    public final void getTaskState(Uri uri, int seqId, String method, String callback) {
        String param = uri.getQueryParameter("param");
        d.c(TAG, "getTaskState  param=" + param);
        if (!TextUtils.isEmpty(callback)) {
            JSONArray jSONArray = new JSONArray();
            try {
                JSONArray jSONArray2 = new JSONArray(param);
                int length = jSONArray2.length();
                for (int i2 = 0; i2 < length; i2++) {
                    JSONObject jSONObject = jSONArray2.getJSONObject(i2);
                    long taskId = FileStorage.parseLongOrZero(jSONObject.getString("taskId"));
                    long appId = FileStorage.parseLongOrZero(jSONObject.getString("appId"));
                    d.c(TAG, "getTaskState  appId=" + appId);
                    boolean done = invokeAppMonitor("getTaskState", new Class[]{Long.TYPE, Long.TYPE},
                            Long.valueOf(taskId), Long.valueOf(appId));
                    JSONObject jSONObject2 = new JSONObject();
                    if (done) {
                        jSONObject2.put("taskId", taskId);
                        jSONObject2.put("appId", appId);
                        jSONObject2.put("state", 1);
                    } else {
                        jSONObject2.put("taskId", taskId);
                        jSONObject2.put("appId", appId);
                        jSONObject2.put("state", 0);
                    }
                    jSONArray.put(jSONObject2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                responseFail(callback, seqId, method, -3);
                return;
            }
            responseSuccess(callback, seqId, method, jSONArray.toString());
        }
    }

    /**
     * Reads appId with a capital I, unlike the appid parameter in the download handlers. The
     * delete field is sent as the string "true" or "false", not as a JSON boolean.
     */
    public final void deleteOverTask(Uri uri, int seqId, String method, String callback) {
        long taskId = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
        long appId = FileStorage.parseLongOrZero(uri.getQueryParameter("appId"));
        d.c(TAG, "deleteOverTask  task,appId=" + taskId + "," + appId);
        if (!TextUtils.isEmpty(callback)) {
            JSONObject jSONObject = new JSONObject();
            boolean deleted = invokeAppMonitor("removeTaskInfo", new Class[]{Long.TYPE, Long.TYPE}, Long.valueOf(taskId),
                    Long.valueOf(appId));
            try {
                if (deleted) {
                    jSONObject.put("delete", "true");
                } else {
                    jSONObject.put("delete", "false");
                }
            } catch (Exception unused) {
                responseFail(callback, seqId, method, -3);
            }
            responseSuccess(callback, seqId, method, jSONObject.toString());
        }
    }

    /**
     * Shows the toast on mContext. A successful show sends no callback, and only an empty message
     * answers, with -2.
     */
    public final void showToast(Uri uri, int seqId, String method, String callback) {
        String message = uri.getQueryParameter("message");
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this.mContext, message, Toast.LENGTH_SHORT).show();
        } else {
            responseFail(callback, seqId, method, -2);
        }
    }

    /**
     * Does nothing when the activity has already been collected.
     */
    public final void finishActivity() {
        Activity activity = this.mActivityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Each iteration appends to the same array and puts it again under the single key packageName.
     * The final data is therefore {"packageName":[all user package names]}. With no user apps the
     * key is never set and the data is {}. Null entries are skipped.
     */
    public final void getUserAppList(int seqId, String method, String callback) {
        if (!TextUtils.isEmpty(callback)) {
            JSONObject jSONObject = new JSONObject();
            JSONArray packageNames = new JSONArray();
            for (LocalApkInfo localApkInfo : ApkResourceManager.getInstance().getUserApkInfos()) {
                if (localApkInfo != null) {
                    try {
                        jSONObject.put("packageName", packageNames.put(localApkInfo.packageName));
                    } catch (Exception e) {
                        responseFail(callback, seqId, method, -3);
                    }
                }
            }
            responseSuccess(callback, seqId, method, jSONObject.toString());
        }
    }

    /**
     * systemCount is derived as the size of all APKs minus the size of user APKs. For example, 120
     * in total with 30 user apps gives userCount 30 and systemCount 90.
     */
    public final void getAppCount(int seqId, String method, String callback) {
        if (!TextUtils.isEmpty(callback)) {
            JSONObject jSONObject = new JSONObject();
            List allApkInfos = ApkResourceManager.getInstance().getAllApkInfos();
            List userApkInfos = ApkResourceManager.getInstance().getUserApkInfos();
            long size = (long) userApkInfos.size();
            long size2 = ((long) allApkInfos.size()) - size;
            try {
                jSONObject.put("userCount", size);
                jSONObject.put("systemCount", size2);
            } catch (Exception e) {
                responseFail(callback, seqId, method, -3);
            }
            responseSuccess(callback, seqId, method, jSONObject.toString());
        }
    }

    /**
     * packageNames is a comma-separated list whose entries are trimmed. A request of ",," splits
     * into an empty array and gets no response at all. Packages that ApkResourceManager does not
     * know are looked up again through FileStorage.getLocalPackageInfo. Any presence of
     * noupdateinfo, even "0", drops canUpdate and saveByte from installed entries. A repeated name
     * simply overwrites its own entry.
     */
    public final void getLocalAppInfo(Uri uri, int seqId, String method, String callback) {
        String packageNames = uri.getQueryParameter("packageNames");
        if (!TextUtils.isEmpty(packageNames) && !TextUtils.isEmpty(callback)) {
            String noUpdateInfo = uri.getQueryParameter("noupdateinfo");
            String[] names = packageNames.split(",");
            if (names != null && names.length != 0) {
                JSONObject jSONObject = new JSONObject();
                for (String name : names) {
                    String packageName = name.trim();
                    LocalApkInfo apkInfo = ApkResourceManager.getInstance().getApkInfo(packageName);
                    if (apkInfo == null) {
                        apkInfo = FileStorage.getLocalPackageInfo(packageName, true);
                    }
                    try {
                        JSONObject jSONObject2 = new JSONObject();
                        if (apkInfo != null) {
                            jSONObject2.put("install", 1);
                            jSONObject2.put("appName", apkInfo.appName);
                            jSONObject2.put("verCode", apkInfo.versionCode);
                            jSONObject2.put("verName", apkInfo.versionName);
                            jSONObject2.put("manifestMd5", "");
                            // This checks only for presence, unlike batchGetAppState, which parses
                            // noupdateinfo as a number and acts only on 1.
                            if (noUpdateInfo == null) {
                                jSONObject2.put("canUpdate", 1);
                                jSONObject2.put("saveByte", 0);
                            }
                        } else {
                            jSONObject2.put("install", 0);
                        }
                        jSONObject.put(packageName, jSONObject2);
                    } catch (Exception e) {
                        responseFail(callback, seqId, method, -3);
                    }
                }
                responseSuccess(callback, seqId, method, jSONObject.toString());
            }
        }
    }

    /**
     * Sends device, network, SDK and user identity values to the page, with no callback check
     * before the call. A JSONException is only printed, so the page then receives nothing. Keys go
     * out exactly as spelled here, so renaming one changes what the page receives. imei2 and imsi2
     * are always empty, and showDownloadCenter and featureSupportFlag are fixed constants.
     */
    public final void getMobileInfo(int seqId, String method, String callback) { 
        JSONObject jSONObject = new JSONObject();
        NetworkState e = NetworkMonitor2.getNetworkState();
        // Triggers a refresh when the network state has not been detected yet. The fields written
        // below are read from the snapshot taken just above.
        if (e.state == NetworkType.UN_DETECT) {
            NetworkMonitor2.refresh();
        }
        try {
            jSONObject.put("windowWidth", DeviceUtils.currentDeviceWidth);
            jSONObject.put("windowHeight", DeviceUtils.currentDeviceHeight);
            jSONObject.put("androidId", DeviceUtils.getAndroidIdInPhone());
            jSONObject.put("androidIdSdCard", DeviceUtils.getAndroidIdInSdCard());
            jSONObject.put("imei", DeviceUtils.getImei());
            jSONObject.put("imsi", DeviceUtils.getImsi());
            jSONObject.put("imei2", "");
            jSONObject.put("imsi2", "");
            jSONObject.put("macAdress", DeviceUtils.getMacAddress());
            jSONObject.put("model", DeviceUtils.getModel());
            jSONObject.put("apiLevel", Build.VERSION.SDK_INT);
            jSONObject.put("apn", e.state);
            jSONObject.put("isWap", e.usingProxy);
            jSONObject.put("networOperator", e.operator);
            jSONObject.put("networtType", e.networkType);
            jSONObject.put("channelId", SuperAppInfo.getSdkChannel());
            jSONObject.put("appKey", SuperAppInfo.getAppKey());
            jSONObject.put("mid", SuperAppInfo.getMid());
            SDKInfo buildSdkInfo = SuperAppInfo.buildSdkInfo();
            jSONObject.put("versionName", buildSdkInfo.getVersionName());
            jSONObject.put("versionCode", buildSdkInfo.getVersionCode());
            jSONObject.put("showDownloadCenter", 1);
            jSONObject.put("featureSupportFlag", 7L);
            jSONObject.put("userId", SuperAppInfo.getUserId());
            jSONObject.put("totalMem", DeviceUtils.getTotalMemory());
            jSONObject.put("availMem", DeviceUtils.getFreeMemory());
            d.c(TAG, "jsCode 11 = " + jSONObject);
            responseSuccess(callback, seqId, method, jSONObject.toString());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * params is a JSON array of {packageName, versionCode} objects, and the result maps each
     * package name to its state object. A repeated package name keeps only the last entry. Any
     * malformed entry fails the whole batch with -3 and sends no partial result.
     */
    public final void batchGetAppState(Uri uri, int seqId, String method, String callback) {
        String params = uri.getQueryParameter("params");
        int noUpdateInfo = FileStorage.parseIntOrDefault(uri.getQueryParameter("noupdateinfo"), 0);
        JSONObject jSONObject = new JSONObject();
        try {
            JSONArray jSONArray = new JSONArray(params);
            int length = jSONArray.length();
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                String packageName = jSONObject2.getString("packageName");
                int versionCode = jSONObject2.getInt("versionCode");
                JSONObject jSONObject3 = new JSONObject();
                AppStateManager.AppStateInfo stateInfo = AppStateManager.getInstance().getAppStateInfo(packageName, versionCode);
                // This is the same type-3 rule as in queryDownload: an unfinished record of that
                // type is reported as INIT.
                if (stateInfo.downloadType == 3 && stateInfo.appState != DownloadState.COMPLETE
                        && stateInfo.appState != DownloadState.INSTALLED
                        && stateInfo.appState != DownloadState.INSTALLING) {
                    stateInfo.appState = DownloadState.INIT;
                }
                // With noupdateinfo=1 an UPDATE state is reported as INSTALLED. Any other value of
                // the parameter, including the fallback 0, leaves UPDATE as it is.
                if (noUpdateInfo == 1 && stateInfo.appState == DownloadState.UPDATE) {
                    stateInfo.appState = DownloadState.INSTALLED;
                }
                jSONObject3.put("appState", stateInfo.appState);
                jSONObject3.put("hasDownloadRecord", stateInfo.hasDownloadRecord);
                jSONObject3.put("downloadProgress", stateInfo.downloadProgress);
                jSONObject3.put("installedVersion", stateInfo.installedVersion);
                jSONObject.put(packageName, jSONObject3);
            }
        } catch (JSONException unused) {
            responseFail(callback, seqId, method, -3);
            return;
        }
        responseSuccess(callback, seqId, method, jSONObject.toString());
    }

    /**
     * Static and without a callback. An empty key is ignored. A missing value parameter stores SQL
     * NULL through ContentValues.
     */
    public static void saveData(Uri uri) {
        WebDataTable webDataTable = new WebDataTable();
        String key = uri.getQueryParameter("key");
        String value = uri.getQueryParameter("value");
        d.c(TAG, "[saveData] ---> key=" + key + " , value=" + value);
        if (!TextUtils.isEmpty(key)) {
            // update the row for this key first, insert a new row when none was updated
            SqlDatabase database = WebDataTable.getDbHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("value", value);
            // update returns the number of rows changed, so a result of 0 means no row had this
            // key. If several rows share the key, all of them receive the new value.
            if (database.update("WebData", values, "key=?", new String[]{key}) <= 0) {
                SqlDatabase insertDatabase = WebDataTable.getDbHelper().getWritableDatabase();
                ContentValues insertValues = new ContentValues();
                insertValues.put("key", key);
                insertValues.put("value", value);
                insertDatabase.insert("WebData", null, insertValues);
            }
        }
    }

    /**
     * Answers only when both key and callback are non-empty, with data {key: value}. If
     * getWebDataValue returns null, JSONObject.put removes the key and the page receives {}.
     */
    public final void getData(Uri uri, int seqId, String method, String callback) {
        WebDataTable webDataTable = new WebDataTable();
        String key = uri.getQueryParameter("key");
        d.c(TAG, "[getData] ---> key=" + key);
        DebugManager.getInstance().printUILog("读取：" + key);
        if (!TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(callback)) {
                JSONObject jSONObject = new JSONObject();
                String webDataValue = webDataTable.getWebDataValue(key);
                try {
                    jSONObject.put(key, webDataValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFail(callback, seqId, method, -3);
                }
                d.c(TAG, "[getData] ---> result=" + jSONObject.toString());
                responseSuccess(callback, seqId, method, jSONObject.toString());
            }
        }
    }

    /**
     * Accepts true/1 and false/0 in any letter case. Any other non-empty value leaves the flag
     * unchanged but still reports its current value. An empty isIntercept sends nothing.
     */
    public final void setInterceptBtnBack(Uri uri, int seqId, String method, String callback) {
        String isIntercept = uri.getQueryParameter("isIntercept");
        d.c(TAG, "[setInterceptBtnBack] ---> isIntercept=" + isIntercept);
        if (!TextUtils.isEmpty(isIntercept)) {
            if (isIntercept.compareToIgnoreCase("true") == 0 || isIntercept.compareToIgnoreCase("1") == 0) {
                this.mInterceptBtnBack.set(true);
            } else if (isIntercept.compareToIgnoreCase("false") == 0 || isIntercept.compareToIgnoreCase("0") == 0) {
                this.mInterceptBtnBack.set(false);
            }
            if (!TextUtils.isEmpty(callback)) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("isIntercept", this.mInterceptBtnBack.get() ? "true" : "false");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFail(callback, seqId, method, -3);
                }
                d.c(TAG, "[setInterceptBtnBack] ---> result=" + jSONObject.toString());
                responseSuccess(callback, seqId, method, jSONObject.toString());
            }
        }
    }

    /**
     * Read by the host to decide whether a back press is left to the page.
     */
    public final boolean isInterceptBtnBack() {
        return this.mInterceptBtnBack.get();
    }

    /**
     * Shows the error state with an empty url through the view listener.
     */
    public final void showDefaultErrorPage() {
        this.mJsViewListenerRef.get().onStateChanged(true, "");
    }

    /**
     * isVisible true/1 shows the error state with the given url, and false/0 hides it with an
     * empty url. Any other non-empty value changes nothing but still answers success when a
     * callback is given.
     */
    public final void showErrorPage(Uri uri, int seqId, String method, String callback) {
        String isVisible = uri.getQueryParameter("isVisible");
        String url = uri.getQueryParameter("url");
        d.c(TAG, "[showErrorPage] ---> url=" + url);
        if (!TextUtils.isEmpty(isVisible) && this.mJsViewListenerRef != null) {
            if (isVisible.compareToIgnoreCase("true") == 0 || isVisible.compareToIgnoreCase("1") == 0) {
                this.mJsViewListenerRef.get().onStateChanged(true, url);
            } else if (isVisible.compareToIgnoreCase("false") == 0 || isVisible.compareToIgnoreCase("0") == 0) {
                this.mJsViewListenerRef.get().onStateChanged(false, "");
            }
            if (!TextUtils.isEmpty(callback)) {
                responseSuccess(callback, seqId, method, "");
            }
        }
    }



    /**
     * Delegates with an empty extras map, so only the standard envelope fields are sent.
     */
    private void responseSuccess(String callback, int seqId, String method, String data) {
        responseSuccessWithExtras(callback, seqId, method, data, new HashMap());
    }

    /**
     * An empty callback sends nothing. The data is stored as a JSON string, so a JSON payload is
     * escaped inside the envelope. For example, data {"k":"v"} with seqId 3 and method getData
     * produces {"result":0,"data":"{\"k\":\"v\"}","method":"getData","seqid":3}. Extras are put
     * last, so an extra with a standard key replaces that field.
     */
    private void responseSuccessWithExtras(String callback, int seqId, String method, String data, Map<String, String> map) {
        if (!TextUtils.isEmpty(callback)) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("result", 0);
                jSONObject.put("data", data);
                if (!TextUtils.isEmpty(method)) {
                    jSONObject.put("method", method);
                }
                jSONObject.put("seqid", seqId);
                for (String key : map.keySet()) {
                    jSONObject.put(key, map.get(key));
                }
                callbackJs(callback, jSONObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback responses always use mode 1, so the envelope is passed as an object literal
     * argument to the named global function.
     */
    private void callbackJs(String function, String result) {
        d.b(TAG, ">>callback function = " + function + " result = " + result);
        invokeJs(function, result, 1);
    }

    /**
     * An empty url is ignored. readyCallback is sent, with seqid 1 and data "true", only when
     * JsUrlFilter allows the new url.
     */
    public final void setPageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.pageUrl = url;
            if (JsUrlFilter.getInstance().isAllowed(this.pageUrl)) {
                responseSuccess("readyCallback", 1, null, "true");
            }
        }
    }

    /**
     * Sends the same ready signal as setPageUrl but without any url check.
     */
    public final void notifyReady() {
        responseSuccess("readyCallback", 1, null, "true");
    }

    /**
     * The clipboard work and its callback run on the main thread. Calls from other threads are
     * posted to the main handler and return before the work is done.
     */
    public final void setClipboard(final Uri uri, final int seqId, final String method, final String callback) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                {
                    // This is the same flag-guarded class reference as in the constructor, run
                    // when the anonymous Runnable is created.
                    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack) {
                        System.out.print(AntiLazyLoad.class);
                    }
                }

                @Override
                public final void run() {
                    // Captures the final parameters and runs the real work on the main thread.
                    JsBridge2.this.doSetClipboard(uri, seqId, method, callback);
                }
            });
        } else {
            doSetClipboard(uri, seqId, method, callback);
        }
    }

    @SuppressLint("NewApi")
    private void doSetClipboard(Uri uri, int seqId, String method, String callback) {
        String content = uri.getQueryParameter("content");
        if (Build.VERSION.SDK_INT > 10) {
            ClipboardManager clipboardManager = (ClipboardManager) this.mContext.getSystemService("clipboard");
            if (clipboardManager != null) {
                if (TextUtils.isEmpty(content)) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                } else {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));
                }
                responseSuccess(callback, seqId, method, "");
                return;
            }
            responseFail(callback, seqId, method, -2);
            return;
        }
        android.text.ClipboardManager clipboardManager2 = (android.text.ClipboardManager) this.mContext.getSystemService("clipboard");
        if (clipboardManager2 != null) {
            if (TextUtils.isEmpty(content)) {
                clipboardManager2.setText("");
            } else {
                clipboardManager2.setText(content);
            }
            responseSuccess(callback, seqId, method, "");
            return;
        }
        responseFail(callback, seqId, method, -2);
    }

    /**
     * Uses the same main-thread hand-off as setClipboard. The uri argument is not passed on,
     * because reading needs no parameters.
     */
    public final void getClipboard(Uri uri, final int seqId, final String method, final String callback) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                {
                    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack) {
                        System.out.print(AntiLazyLoad.class);
                    }
                }

                @Override
                public final void run() {
                    // Runs the read on the main thread with the captured callback fields.
                    JsBridge2.this.doGetClipboard(seqId, method, callback);
                }
            });
        } else {
            doGetClipboard(seqId, method, callback);
        }
    }

    @SuppressLint("NewApi")
    private void doGetClipboard(int seqId, String method, String callback) {
        String content = "";
        // API level 10 and below read through the legacy manager. Its exceptions are caught around
        // the whole block, so a failure there sends no response.
        if (Build.VERSION.SDK_INT <= 10) {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) this.mContext.getSystemService("clipboard");
            try {
                if (clipboardManager != null) {
                    if (clipboardManager.hasText() && clipboardManager.getText() != null) {
                        content = clipboardManager.getText().toString();
                    }
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("content", content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        responseFail(callback, seqId, method, -3);
                    }
                    responseSuccess(callback, seqId, method, jSONObject.toString());
                    return;
                }
                responseFail(callback, seqId, method, -2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            ClipboardManager clipboardManager2 = (ClipboardManager) this.mContext.getSystemService("clipboard");
            if (clipboardManager2 != null) {
                // Only the first item of the primary clip is read.
                if (clipboardManager2.hasPrimaryClip()) {
                    // a clip holding only a URI or an intent has no text
                    CharSequence clipText = clipboardManager2.getPrimaryClip().getItemAt(0).getText();
                    if (clipText != null) {
                        content = clipText.toString();
                    }
                }
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("content", content);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    responseFail(callback, seqId, method, -3);
                }
                responseSuccess(callback, seqId, method, jSONObject2.toString());
                return;
            }
            responseFail(callback, seqId, method, -2);
        }
    }

    /**
     * Counts every APK task whose state is not INSTALLED, so completed but uninstalled tasks are
     * counted too. For example, three tasks with one installed give {"count":2}. An empty or null
     * task list gives a count of 0.
     */
    public final void getDownloadTaskCount(int seqId, String method, String callback) {
        List<DownloadInfo> apkTasks = DownloadProxy.getInstance().getApkTasks();
        int count = 0;
        if (!FileStorage.isEmptyList(apkTasks)) {
            for (DownloadInfo downloadInfo : apkTasks) {
                if (downloadInfo.downloadState != DownloadState.INSTALLED) {
                    count++;
                }
            }
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("count", count);
            responseSuccess(callback, seqId, method, jSONObject.toString());
        } catch (JSONException unused) {
            responseFail(callback, seqId, method, -3);
        }
    }

    /**
     * Static. Posts a 1036 message carrying {name, data} on the global event dispatcher, and
     * handleUIEvent turns it into a DOM event named name on the bridge's page. A missing name or
     * data travels as null.
     */
    public static void sendJsEvent(Uri uri) {
        String name = uri.getQueryParameter("name");
        String data = uri.getQueryParameter("data");
        Message message = Message.obtain(GlobalManager.self().getEventDispatcher(), 1036,
                new String[]{name, data});
        GlobalManager.self().getEventDispatcher().sendMessage(message);
    }


    /**
     * WebView methods must be called on the main thread. A call from any other thread is posted to
     * the main handler, so the script runs later and the call returns at once.
     */
    public final void invokeJs(final String function, final String data, final int mode) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                {
                    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack) {
                        System.out.print(AntiLazyLoad.class);
                    }
                }

                @Override
                public final void run() {
                    // Runs the script on the main thread with the captured function, data and
                    // mode.
                    JsBridge2.this.doInvokeJs(function, data, mode);
                }
            });
        } else {
            doInvokeJs(function, data, mode);
        }
    }


    @SuppressLint("NewApi")
    public final void doInvokeJs(String function, String data, int mode) {
        StringBuffer stringBuffer = new StringBuffer("javascript:");
        switch (mode) {
            case 1:
                stringBuffer.append("if(!!").append("window." + function).append("){").append(function).append("(").append(data).append(")}");
                break;
            case 2:
                stringBuffer.append("(function(){");
                stringBuffer.append("var event = document.createEvent('Events');");
                stringBuffer.append("event.initEvent(" + JSONObject.quote(function) + ", false, false);");
                stringBuffer.append("event.data = " + toJsonLiteral(data) + ";");
                stringBuffer.append("document.dispatchEvent(event);");
                stringBuffer.append("})();");
                break;
            default:
                break;
        }
        if (SuperAppInfo.isEnabled()) {
            d.c("Ostrin", "Interface response:" + stringBuffer.toString());
        }
        if (this.mWebView != null) {
            try {
                // API 19 and above use evaluateJavascript, and lower levels take the reflective
                // path. Any exception from either path falls back to loadUrl with the same script.
                if (Build.VERSION.SDK_INT >= 19) {
                    this.mWebView.evaluateJavascript(stringBuffer.toString(), null);
                } else {
                    loadUrlByReflection(stringBuffer.toString(), this.mWebView);
                }
            } catch (Exception unused) {
                this.mWebView.loadUrl(stringBuffer.toString());
            }
        }
    }


    /**
     * Returns the input as a JS literal. If the whole trimmed text is exactly one JSON value, that
     * value is emitted as written, with strings re-quoted and JSON null written as null. Otherwise
     * the raw text is quoted as one string. For example, {"a":1} stays an object, true stays a
     * boolean, and {"a":1} x is emitted as a quoted string because text remains after the first
     * value.
     */
    private static String toJsonLiteral(String json) {
        if (json == null) {
            return "null";
        }
        try {
            JSONTokener tokener = new JSONTokener(json.trim());
            Object value = tokener.nextValue();
            if (!tokener.more()) {
                if (value instanceof String) {
                    return JSONObject.quote((String) value);
                }
                return value == JSONObject.NULL ? "null" : value.toString();
            }
        } catch (JSONException e) {
        }
        return JSONObject.quote(json);
    }

    /**
     * Builds the WebViewCore GetUrlData holder by reflection and sends it to the core through its
     * sendMessage. On API 16 and above the core sits behind the provider field, and below that it
     * is a field of WebView itself. Any missing class, field or method throws out of this method,
     * and in doInvokeJs that exception triggers the loadUrl fallback.
     */
    public static void loadUrlByReflection(String url, WebView webView) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException {
        Object obj;
        if (Build.VERSION.SDK_INT >= 16) {
            d.c("Ostrin", "sendLoadUrlMessage version >= 4.1");
            Field declaredField = WebView.class.getDeclaredField("mProvider");
            declaredField.setAccessible(true);
            Object obj2 = declaredField.get(webView);
            Field declaredField2 = obj2.getClass().getDeclaredField("mWebViewCore");
            declaredField2.setAccessible(true);
            obj = declaredField2.get(obj2);
        } else {
            d.c("Ostrin", "sendLoadUrlMessage version < 4.1");
            Field declaredField3 = WebView.class.getDeclaredField("mWebViewCore");
            declaredField3.setAccessible(true);
            obj = declaredField3.get(webView);
        }
        Class cls = Class.forName("android.webkit.WebViewCore$GetUrlData");
        // The first declared constructor is assumed to take no arguments, because it is invoked
        // with an empty argument array.
        Constructor constructor = cls.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        Object newInstance = constructor.newInstance(new Object[0]);
        Field declaredField4 = cls.getDeclaredField("mUrl");
        declaredField4.setAccessible(true);
        declaredField4.set(newInstance, url);
        Field declaredField5 = cls.getDeclaredField("mExtraHeaders");
        declaredField5.setAccessible(true);
        declaredField5.set(newInstance, null);
        Method declaredMethod = obj.getClass().getDeclaredMethod("sendMessage", new Class[]{Integer.TYPE, Object.class});
        declaredMethod.setAccessible(true);
        d.c("Ostrin", "sendLoadUrlMessage invoke mSendMessage");
        // The message code and the filled holder are passed directly to the core's private
        // sendMessage method.
        declaredMethod.invoke(obj, new Object[]{Integer.valueOf(100), newInstance});
    }
}
