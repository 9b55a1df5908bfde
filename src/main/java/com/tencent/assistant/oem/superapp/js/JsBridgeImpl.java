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
import com.tencent.assistant.net.NetworkDetector;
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

public final class JsBridgeImpl implements UIEventListener {
    private static final String TAG = JsBridge.class.getSimpleName();
    private String pageUrl;
    private Context mContext;
    private AtomicBoolean mInterceptBtnBack = new AtomicBoolean(false);
    private WeakReference<JsViewListener> mJsViewListenerRef ;
    private WeakReference<Activity> mActivityRef ;
    private WebView mWebView;

    public JsBridgeImpl(Activity mActivity, JsViewListener jsViewListener , WebView webView) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack) {
            System.out.print(AntiLazyLoad.class);
        }
        this.mContext = mActivity;
        this.mActivityRef = new WeakReference<>(mActivity);
        this.mJsViewListenerRef = new WeakReference<>(jsViewListener);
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
                if (downloadInfo != null && downloadInfo.downloadType != 3) {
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
                        DownloadStatus downloadStatus = (DownloadStatus) message.obj;
                        if (downloadStatus.success) {
                            d.c(TAG, ">>onSendRewardSuccess 任务完成appId = "
                                    + downloadStatus.appId + " taskId = " + downloadStatus.taskId + " taskGroup = "
                                    + downloadStatus.taskGroup + " resultCode = " + downloadStatus.resultCode);
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("appId", downloadStatus.appId);
                                jSONObject.put("taskId", String.valueOf(downloadStatus.taskId));
                                jSONObject.put("taskGroup", downloadStatus.taskGroup);
                                jSONObject.put("resultCode", downloadStatus.resultCode);
                                jSONObject.put("reward", downloadStatus.reward);
                                jSONObject.put("moneyUnit", downloadStatus.moneyUnit);
                                responseSuccess("taskCallback", 0, null, jSONObject.toString());
                                return;
                            } catch (JSONException unused) {
                                responseFail("taskCallback", 0, null, -3);
                                return;
                            }
                        } else {
                            return;
                        }
                    default:
                        switch (message.what) {
                            case 1036:
                                String data[] = (String[]) message.obj;
                                invokeJs(data[0], data[1], 2);
                                return;
                            default:
                                return;
                        }
                }
            case 1012:
            case 1013:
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

    public static void reportStat(Uri uri) {
        int parseInt = FileStorage.parseIntOrDefault(uri.getQueryParameter("type"), 0);
        String queryParameter = uri.getQueryParameter("msg");
        int parseInt2 = FileStorage.parseIntOrDefault(uri.getQueryParameter("reportType"), 0);
        if (parseInt >= 0 && !TextUtils.isEmpty(queryParameter)) {
            if (parseInt2 == 0) {
                ReportManager.getInstance().cacheRecord(parseInt, queryParameter);
            } else {
                ReportManager.getInstance().reportBatch(parseInt, queryParameter);
            }
        }
    }

    public final void onResume() {
        responseSuccess("activityStateCallback", 0, null, "onResume");
    }

    public final void onPause() {
        responseSuccess("activityStateCallback", 0, null, "onPause");
    }

    public final void onBtnBack() {
        responseSuccess("activityStateCallback", 0, null, "onBtnBack");
    }

    public final void startDownload(Uri uri, int seqId, String method, String callback) {
        d.b("Halvard", "JsBridge>>startDownload has be called");
        long parseLong = FileStorage.parseLongOrZero(uri.getQueryParameter("appid"));
        long parseLong2 = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        String queryParameter = uri.getQueryParameter("packageName");
        int parseInt = FileStorage.parseIntOrDefault(uri.getQueryParameter("versionCode"), 0);
        String queryParameter2 = uri.getQueryParameter("versionName");
        String queryParameter3 = uri.getQueryParameter("downloadUrls");
        String queryParameter4 = uri.getQueryParameter("oplist");
        String queryParameter5 = uri.getQueryParameter("channelId");
        String queryParameter6 = uri.getQueryParameter("scene");
        String queryParameter7 = uri.getQueryParameter("sourceScene");
        String queryParameter8 = uri.getQueryParameter("recommendId");
        String queryParameter9 = uri.getQueryParameter("slot");
        int parseInt2 = FileStorage.parseIntOrDefault(uri.getQueryParameter("source"), 0);
        String queryParameter10 = uri.getQueryParameter("appendStatData");
        String queryParameter11 = uri.getQueryParameter("name");
        String queryParameter12 = uri.getQueryParameter("iconUrl");
        long parseLong3 = FileStorage.parseLongOrZero(uri.getQueryParameter("fileSize"));
        int parseInt3 = FileStorage.parseIntOrDefault(uri.getQueryParameter("downloadType"), 0);
        int parseInt4 = FileStorage.parseIntOrDefault(uri.getQueryParameter("openType"), 0);
        int parseInt5 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskType"), 0);
        long parseLong4 = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
        int parseInt6 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskGroup"), 0);
        int parseInt7 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskIndex"), 0);
        int parseInt8 = FileStorage.parseIntOrDefault(uri.getQueryParameter("totalReward"), 0);
        String queryParameter13 = uri.getQueryParameter("moneyUnit");
        long parseLong5 = FileStorage.parseLongOrZero(uri.getQueryParameter("setPlayTime"));
        if (parseLong2 != 0 && !TextUtils.isEmpty(queryParameter3)) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.name = queryParameter11;
            downloadInfo.appId = parseLong;
            downloadInfo.apkId = parseLong2;
            downloadInfo.fileSize = parseLong3;
            downloadInfo.packageName = queryParameter;
            downloadInfo.iconUrl = queryParameter12;
            downloadInfo.versionCode = parseInt;
            downloadInfo.versionName = queryParameter2;
            if (parseInt3 == 0) {
                parseInt3 = 2;
            }
            downloadInfo.downloadType = parseInt3;
            if (queryParameter4 != null) {
                downloadInfo.oplist = queryParameter4;
            }
            d.c(TAG, ">>startDownload oplist = " + queryParameter4 + " openType = " + parseInt4);
            StatRecord statRecord = downloadInfo.statInfo;
            statRecord.scene = queryParameter6;
            statRecord.slot = queryParameter9;
            statRecord.sourceScene = queryParameter7;
            statRecord.channelId = queryParameter5;
            statRecord.recommendId = queryParameter8;
            statRecord.h5AppendStatData = queryParameter10;
            statRecord.source = parseInt2;
            downloadInfo.apkUrlList = new ArrayList();
            downloadInfo.openType = parseInt4;
            if (downloadInfo.needMonitor()) {
                downloadInfo.taskModel = new DownloadTaskInfo(queryParameter, parseInt, parseInt5, parseLong4,
                        parseLong, parseInt6, parseInt7, parseInt8, queryParameter13, parseLong5);
            }
            try {
                JSONArray jSONArray = new JSONArray(queryParameter3);
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    downloadInfo.apkUrlList.add((String) jSONArray.get(i2));
                }
                DownloadProxy.getInstance().startDownload(downloadInfo);
                d.c(TAG, "startdownload killback  killHiddenProcess");
                invokeAppMonitor("killHiddenProcess", null, new Object[0]);
                responseSuccess(callback, seqId, method, buildAppInfoJson(parseLong2, parseLong, queryParameter, (long) parseInt));
            } catch (JSONException e) {
                d.b("Halvard", "JsBridge>>startDownload JsonException");
                responseFail(callback, seqId, method, -3);
            }
        } else {
            d.b("Halvard", "JsBridge>>startDownload apkId == 0 || TextUtils.isEmpty(downloadUrls) failed");
            responseFail(callback, seqId, method, -4);
        }
    }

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

    public final void continueDownload(Uri uri, int seqId, String method, String callback) {
        long parseLong = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        if (parseLong > 0) {
            String queryParameter = uri.getQueryParameter("channelId");
            String queryParameter2 = uri.getQueryParameter("scene");
            String queryParameter3 = uri.getQueryParameter("sourceScene");
            String queryParameter4 = uri.getQueryParameter("recommendId");
            String queryParameter5 = uri.getQueryParameter("slot");
            String queryParameter6 = uri.getQueryParameter("appendStatData");
            int parseInt = FileStorage.parseIntOrDefault(uri.getQueryParameter("openType"), 0);
            int parseInt2 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskType"), 0);
            long parseLong2 = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
            int parseInt3 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskGroup"), 0);
            int parseInt4 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskIndex"), 0);
            int parseInt5 = FileStorage.parseIntOrDefault(uri.getQueryParameter("totalReward"), 0);
            String queryParameter7 = uri.getQueryParameter("moneyUnit");
            long parseLong3 = FileStorage.parseLongOrZero(uri.getQueryParameter("setPlayTime"));
            DownloadInfo downloadInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(parseLong));
            if (downloadInfo != null) {
                StatRecord statRecord = downloadInfo.statInfo;
                if (!TextUtils.isEmpty(queryParameter2)) {
                    statRecord.scene = queryParameter2;
                }
                if (!TextUtils.isEmpty(queryParameter5)) {
                    statRecord.slot = queryParameter5;
                }
                if (!TextUtils.isEmpty(queryParameter3)) {
                    statRecord.sourceScene = queryParameter3;
                }
                if (!TextUtils.isEmpty(queryParameter)) {
                    statRecord.channelId = queryParameter;
                }
                if (!TextUtils.isEmpty(queryParameter4)) {
                    statRecord.recommendId = queryParameter4;
                }
                if (!TextUtils.isEmpty(queryParameter6)) {
                    statRecord.h5AppendStatData = queryParameter6;
                }
                downloadInfo.openType = parseInt;
                if (downloadInfo.needMonitor()) {
                    downloadInfo.taskModel = new DownloadTaskInfo(downloadInfo.packageName, downloadInfo.versionCode,
                            parseInt2, parseLong2, downloadInfo.appId, parseInt3, parseInt4, parseInt5, queryParameter7,
                            parseLong3);
                }
                if (DownloadProxy.getInstance().continueDownload(String.valueOf(parseLong),
                        statRecord)) {
                    responseSuccess(callback, seqId, method, null);
                    return;
                }
            }
        }
        responseFail(callback, seqId, method, -2);
    }

    public final void pauseDownload(Uri uri, int seqId, String method, String callback) {
        d.c(TAG, ">>pauseDownload uri = " + uri);
        long parseLong = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        if (parseLong <= 0) {
            responseFail(callback, seqId, method, -2);
            return;
        }
        d.c(TAG, ">>pauseDownload apkId > 0");
        String queryParameter = uri.getQueryParameter("channelId");
        String queryParameter2 = uri.getQueryParameter("scene");
        String queryParameter3 = uri.getQueryParameter("sourceScene");
        String queryParameter4 = uri.getQueryParameter("recommendId");
        String queryParameter5 = uri.getQueryParameter("slot");
        String queryParameter6 = uri.getQueryParameter("appendStatData");
        DownloadInfo downloadInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(parseLong));
        if (downloadInfo != null) {
            StatRecord statRecord = downloadInfo.statInfo;
            if (!TextUtils.isEmpty(queryParameter2)) {
                statRecord.scene = queryParameter2;
            }
            if (!TextUtils.isEmpty(queryParameter5)) {
                statRecord.slot = queryParameter5;
            }
            if (!TextUtils.isEmpty(queryParameter3)) {
                statRecord.sourceScene = queryParameter3;
            }
            if (!TextUtils.isEmpty(queryParameter)) {
                statRecord.channelId = queryParameter;
            }
            if (!TextUtils.isEmpty(queryParameter4)) {
                statRecord.recommendId = queryParameter4;
            }
            if (!TextUtils.isEmpty(queryParameter6)) {
                statRecord.h5AppendStatData = queryParameter6;
            }
            if (DownloadProxy.getInstance().pauseDownload(String.valueOf(parseLong), statRecord)) {
                d.c(TAG, ">>pauseDownload success");
                responseSuccess(callback, seqId, method, null);
                return;
            }
        }
        responseFail(callback, seqId, method, -2);
    }

    public static void openContentActivity(Uri uri) {
        String queryParameter = uri.getQueryParameter("scene");
        String queryParameter2 = uri.getQueryParameter("sourceScene");
        Context c = GlobalManager.self().getContext();

        Class contentActivity = null;
        try {
            contentActivity = Class.forName("com.tencent.assistant.oem.superapp.activity.ContentActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (contentActivity != null) {
            Intent intent = new Intent(c, contentActivity);
            if (!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("content_type", 0);
            c.startActivity(intent);
        }
    }

    public final void queryDownload(Uri uri, int seqId, String method, String callback) {
        try {
            DownloadInfo downloadInfo;
            long parseLong = FileStorage.parseLongOrZero(uri.getQueryParameter("appid"));
            long parseLong2 = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
            String queryParameter = uri.getQueryParameter("packageName");
            int parseInt = FileStorage.parseIntOrDefault(uri.getQueryParameter("versioncode"), 0);
            if (parseLong2 > 0) {
                downloadInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(parseLong2));
            } else {
                downloadInfo = null;
            }
            if (downloadInfo == null) {
                downloadInfo = DownloadProxy.getInstance().findDownloadInfo(queryParameter, parseInt);
            }
            if (downloadInfo != null) {
                DownloadState state = downloadInfo.downloadState;
                if (downloadInfo.downloadType == 3 && downloadInfo.downloadState != DownloadState.COMPLETE
                        && downloadInfo.downloadState != DownloadState.INSTALLED
                        && downloadInfo.downloadState != DownloadState.INSTALLING) {
                    state = DownloadState.INIT;
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("appid", parseLong);
                jSONObject.put("apkid", parseLong2);
                jSONObject.put("packageName", queryParameter);
                jSONObject.put("versioncode", parseInt);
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

    public final void cancelDownload(Uri uri, int seqId, String method, String callback) {
        long parseLong = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        if (parseLong > 0) {
            String queryParameter = uri.getQueryParameter("channelId");
            String queryParameter2 = uri.getQueryParameter("scene");
            String queryParameter3 = uri.getQueryParameter("sourceScene");
            String queryParameter4 = uri.getQueryParameter("recommendId");
            String queryParameter5 = uri.getQueryParameter("slot");
            String queryParameter6 = uri.getQueryParameter("appendStatData");
            DownloadInfo downloadInfo2 = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(parseLong));
            if (downloadInfo2 != null) {
                StatRecord statRecord = downloadInfo2.statInfo;
                if (!TextUtils.isEmpty(queryParameter2)) {
                    statRecord.scene = queryParameter2;
                }
                if (!TextUtils.isEmpty(queryParameter5)) {
                    statRecord.slot = queryParameter5;
                }
                if (!TextUtils.isEmpty(queryParameter3)) {
                    statRecord.sourceScene = queryParameter3;
                }
                if (!TextUtils.isEmpty(queryParameter)) {
                    statRecord.channelId = queryParameter;
                }
                if (!TextUtils.isEmpty(queryParameter4)) {
                    statRecord.recommendId = queryParameter4;
                }
                if (!TextUtils.isEmpty(queryParameter6)) {
                    statRecord.h5AppendStatData = queryParameter6;
                }
                DownloadProxy.getInstance().cancelDownload(String.valueOf(parseLong));
            }
            responseSuccess(callback, seqId, method, "");
            return;
        }
        responseFail(callback, seqId, method, -2);
    }

    public final void getSignature(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("message");
        int nextInt = new Random().nextInt();
        long currentTimeMillis = System.currentTimeMillis();
        d.c("timeStamp", "校准前时间：" + new Date(currentTimeMillis).toLocaleString());
        long serverTime = FileStorage.addServerTime(currentTimeMillis);
        d.c("timeStamp", "校准后时间：" + new Date(serverTime).toLocaleString());
        String sign = SignatureHelper.sign(queryParameter, serverTime, nextInt);
        StringBuilder sb = new StringBuilder();
        sb.append("sig=").append(sign).append("&t").append("=").append(serverTime).append("&n").append("=").append(nextInt);
        d.c(TAG, ">>sign response = " + sb);
        responseSuccess(callback, seqId, method, sb.toString());
    }

    public static void installApp(Uri uri) {
        long parseLong = FileStorage.parseLongOrZero(uri.getQueryParameter("apkid"));
        if (parseLong > 0) {
            DownloadInfo downloadInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(parseLong));
            if (downloadInfo != null && downloadInfo.downloadState == DownloadState.COMPLETE) {
                String queryParameter = uri.getQueryParameter("channelId");
                String queryParameter2 = uri.getQueryParameter("scene");
                String queryParameter3 = uri.getQueryParameter("sourceScene");
                String queryParameter4 = uri.getQueryParameter("recommendId");
                String queryParameter5 = uri.getQueryParameter("slot");
                String queryParameter6 = uri.getQueryParameter("appendStatData");
                int parseInt = FileStorage.parseIntOrDefault(uri.getQueryParameter("openType"), 0);
                int parseInt2 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskType"), 0);
                long parseLong2 = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
                int parseInt3 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskGroup"), 0);
                int parseInt4 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskIndex"), 0);
                int parseInt5 = FileStorage.parseIntOrDefault(uri.getQueryParameter("totalReward"), 0);
                String queryParameter7 = uri.getQueryParameter("moneyUnit");
                long parseLong3 = FileStorage.parseLongOrZero(uri.getQueryParameter("setPlayTime"));
                StatRecord statRecord = downloadInfo.statInfo;
                if (!TextUtils.isEmpty(queryParameter2)) {
                    statRecord.scene = queryParameter2;
                }
                if (!TextUtils.isEmpty(queryParameter5)) {
                    statRecord.slot = queryParameter5;
                }
                if (!TextUtils.isEmpty(queryParameter3)) {
                    statRecord.sourceScene = queryParameter3;
                }
                if (!TextUtils.isEmpty(queryParameter)) {
                    statRecord.channelId = queryParameter;
                }
                if (!TextUtils.isEmpty(queryParameter4)) {
                    statRecord.recommendId = queryParameter4;
                }
                if (!TextUtils.isEmpty(queryParameter6)) {
                    statRecord.h5AppendStatData = queryParameter6;
                }
                downloadInfo.openType = parseInt;
                if (downloadInfo.needMonitor()) {
                    downloadInfo.taskModel = new DownloadTaskInfo(downloadInfo.packageName, downloadInfo.versionCode,
                            parseInt2, parseLong2, downloadInfo.appId, parseInt3, parseInt4, parseInt5, queryParameter7,
                            parseLong3);
                    if (downloadInfo.needMonitorOpen()) {
                        downloadInfo.oplist = "1;2;3";
                    }
                }
                InstallQueueManager.getInstance().installManually(downloadInfo);
                d.c(TAG, ">>install addTask success");
            }
        }
    }

    public final void openApp(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("packageName");
        String queryParameter2 = uri.getQueryParameter("action");
        String queryParameter3 = uri.getQueryParameter("tmastUrl");
        int parseInt = FileStorage.parseIntOrDefault(uri.getQueryParameter("openType"), 0);
        AppOpenInfo baseOpenInfo = null;
        switch (OpenManager.OpenType.fromCode(parseInt)) {
            case OPEN_TYPE_COMMON:
            case OPEN_TYPE_INSTALL:
                if (!TextUtils.isEmpty(queryParameter)) {
                    CommonOpenInfo commonOpenInfo = new CommonOpenInfo();
                    commonOpenInfo.packageName = queryParameter;
                    commonOpenInfo.action = queryParameter2;
                    commonOpenInfo.tmastUrl = queryParameter3;
                    baseOpenInfo = commonOpenInfo;
                    break;
                }
                break;
            case OPEN_TYPE_TASK:
                int parseInt2 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskType"), 0);
                long parseLong = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
                long parseLong2 = FileStorage.parseLongOrZero(uri.getQueryParameter("appid"));
                int parseInt3 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskGroup"), 0);
                int parseInt4 = FileStorage.parseIntOrDefault(uri.getQueryParameter("taskIndex"), 0);
                int parseInt5 = FileStorage.parseIntOrDefault(uri.getQueryParameter("versionCode"), 0);
                int parseInt6 = FileStorage.parseIntOrDefault(uri.getQueryParameter("totalReward"), 0);
                String queryParameter4 = uri.getQueryParameter("moneyUnit");
                long parseLong3 = FileStorage.parseLongOrZero(uri.getQueryParameter("setPlayTime"));
                baseOpenInfo = new TaskOpenInfo(
                        new DownloadTaskInfo(queryParameter, parseInt5, parseInt2, parseLong, parseLong2, parseInt3, parseInt4,
                                parseInt6, queryParameter4, parseLong3));
                break;
            default:
                break;
        }
        if (baseOpenInfo != null) {
            d.c(TAG, "open killback  killHiddenProcess");
            invokeAppMonitor("killHiddenProcess", new Class[0]);
            if (OpenManager.getInstance().performOpen(baseOpenInfo)) {
                responseSuccess(callback, seqId, method, "");
                d.c(TAG, ">>open success packageName = " + queryParameter);
                return;
            }
            responseFail(callback, seqId, method, -1);
            return;
        }
        responseFail(callback, seqId, method, -2);
    }

    private static boolean invokeAppMonitor(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class cls = Class.forName("com.tencent.assistant.oem.superapp.scorewall.AppMonitorManager");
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

    public final void openUrl(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(queryParameter)) {
            if (HomeActivity.launch(queryParameter)) {
                responseSuccess(callback, seqId, method, "");
            } else {
                responseFail(callback, seqId, method, -1);
            }
        } else {
            responseFail(callback, seqId, method, -2);
        }
    }

    public final void getTaskState(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("param");
        d.c(TAG, "getTaskState  param=" + queryParameter);
        if (!TextUtils.isEmpty(callback)) {
            JSONArray jSONArray = new JSONArray();
            try {
                JSONArray jSONArray2 = new JSONArray(queryParameter);
                int length = jSONArray2.length();
                for (int i2 = 0; i2 < length; i2++) {
                    JSONObject jSONObject = jSONArray2.getJSONObject(i2);
                    long parseLong = FileStorage.parseLongOrZero(jSONObject.getString("taskId"));
                    long parseLong2 = FileStorage.parseLongOrZero(jSONObject.getString("appId"));
                    d.c(TAG, "getTaskState  appId=" + parseLong2);
                    boolean done = invokeAppMonitor("getTaskState", new Class[]{Long.TYPE, Long.TYPE},
                            Long.valueOf(parseLong), Long.valueOf(parseLong2));
                    JSONObject jSONObject2 = new JSONObject();
                    if (done) {
                        jSONObject2.put("taskId", parseLong);
                        jSONObject2.put("appId", parseLong2);
                        jSONObject2.put("state", 1);
                    } else {
                        jSONObject2.put("taskId", parseLong);
                        jSONObject2.put("appId", parseLong2);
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

    public final void deleteOverTask(Uri uri, int seqId, String method, String callback) {
        long parseLong = FileStorage.parseLongOrZero(uri.getQueryParameter("taskId"));
        long parseLong2 = FileStorage.parseLongOrZero(uri.getQueryParameter("appId"));
        d.c(TAG, "deleteOverTask  task,appId=" + parseLong + "," + parseLong2);
        if (!TextUtils.isEmpty(callback)) {
            JSONObject jSONObject = new JSONObject();
            boolean deleted = invokeAppMonitor("removeTaskInfo", new Class[]{Long.TYPE, Long.TYPE}, Long.valueOf(parseLong),
                    Long.valueOf(parseLong2));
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

    public final void showToast(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("message");
        if (!TextUtils.isEmpty(queryParameter)) {
            Toast.makeText(this.mContext, queryParameter, Toast.LENGTH_SHORT).show();
        } else {
            responseFail(callback, seqId, method, -2);
        }
    }

    public final void finishActivity() {
        Activity activity = this.mActivityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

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

    public final void getLocalAppInfo(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("packageNames");
        if (!TextUtils.isEmpty(queryParameter) && !TextUtils.isEmpty(callback)) {
            String queryParameter2 = uri.getQueryParameter("noupdateinfo");
            String[] split = queryParameter.split(",");
            if (split != null && split.length != 0) {
                JSONObject jSONObject = new JSONObject();
                for (String trim : split) {
                    String trim2 = trim.trim();
                    LocalApkInfo apkInfo = ApkResourceManager.getInstance().getApkInfo(trim2);
                    if (apkInfo == null) {
                        apkInfo = FileStorage.getLocalPackageInfo(trim2, true);
                    }
                    try {
                        JSONObject jSONObject2 = new JSONObject();
                        if (apkInfo != null) {
                            jSONObject2.put("install", 1);
                            jSONObject2.put("appName", apkInfo.appName);
                            jSONObject2.put("verCode", apkInfo.versionCode);
                            jSONObject2.put("verName", apkInfo.versionName);
                            jSONObject2.put("manifestMd5", "");
                            if (queryParameter2 == null) {
                                jSONObject2.put("canUpdate", 1);
                                jSONObject2.put("saveByte", 0);
                            }
                        } else {
                            jSONObject2.put("install", 0);
                        }
                        jSONObject.put(trim2, jSONObject2);
                    } catch (Exception e) {
                        responseFail(callback, seqId, method, -3);
                    }
                }
                responseSuccess(callback, seqId, method, jSONObject.toString());
            }
        }
    }

    public final void getMobileInfo(int seqId, String method, String callback) { 
        JSONObject jSONObject = new JSONObject();
        NetworkState e = NetworkDetector.getNetworkState();
        if (e.state == NetworkType.UN_DETECT) {
            NetworkDetector.refresh();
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

    public final void batchGetAppState(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("params");
        int parseInt = FileStorage.parseIntOrDefault(uri.getQueryParameter("noupdateinfo"), 0);
        JSONObject jSONObject = new JSONObject();
        try {
            JSONArray jSONArray = new JSONArray(queryParameter);
            int length = jSONArray.length();
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                String string = jSONObject2.getString("packageName");
                int i3 = jSONObject2.getInt("versionCode");
                JSONObject jSONObject3 = new JSONObject();
                AppStateManager.AppStateInfo stateInfo = AppStateManager.getInstance().getAppStateInfo(string, i3);
                if (stateInfo.downloadType == 3 && stateInfo.appState != DownloadState.COMPLETE
                        && stateInfo.appState != DownloadState.INSTALLED
                        && stateInfo.appState != DownloadState.INSTALLING) {
                    stateInfo.appState = DownloadState.INIT;
                }
                if (parseInt == 1 && stateInfo.appState == DownloadState.UPDATE) {
                    stateInfo.appState = DownloadState.INSTALLED;
                }
                jSONObject3.put("appState", stateInfo.appState);
                jSONObject3.put("hasDownloadRecord", stateInfo.hasDownloadRecord);
                jSONObject3.put("downloadProgress", stateInfo.downloadProgress);
                jSONObject3.put("installedVersion", stateInfo.installedVersion);
                jSONObject.put(string, jSONObject3);
            }
        } catch (JSONException unused) {
            responseFail(callback, seqId, method, -3);
            return;
        }
        responseSuccess(callback, seqId, method, jSONObject.toString());
    }

    public static void saveData(Uri uri) {
        WebDataTable webDataTable = new WebDataTable();
        String queryParameter = uri.getQueryParameter("key");
        String queryParameter2 = uri.getQueryParameter("value");
        d.c(TAG, "[saveData] ---> key=" + queryParameter + " , value=" + queryParameter2);
        if (!TextUtils.isEmpty(queryParameter)) {
            // update the row for this key first, insert a new row when none was updated
            SqlDatabase database = WebDataTable.getDbHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("value", queryParameter2);
            if (database.update("WebData", values, "key=?", new String[]{queryParameter}) <= 0) {
                SqlDatabase insertDatabase = WebDataTable.getDbHelper().getWritableDatabase();
                ContentValues insertValues = new ContentValues();
                insertValues.put("key", queryParameter);
                insertValues.put("value", queryParameter2);
                insertDatabase.insert("WebData", null, insertValues);
            }
        }
    }

    public final void getData(Uri uri, int seqId, String method, String callback) {
        WebDataTable webDataTable = new WebDataTable();
        String queryParameter = uri.getQueryParameter("key");
        d.c(TAG, "[getData] ---> key=" + queryParameter);
        DebugManager.getInstance().printUILog("读取：" + queryParameter);
        if (!TextUtils.isEmpty(queryParameter)) {
            if (!TextUtils.isEmpty(callback)) {
                JSONObject jSONObject = new JSONObject();
                String webDataValue = webDataTable.getWebDataValue(queryParameter);
                try {
                    jSONObject.put(queryParameter, webDataValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFail(callback, seqId, method, -3);
                }
                d.c(TAG, "[getData] ---> result=" + jSONObject.toString());
                responseSuccess(callback, seqId, method, jSONObject.toString());
            }
        }
    }

    public final void setInterceptBtnBack(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("isIntercept");
        d.c(TAG, "[setInterceptBtnBack] ---> isIntercept=" + queryParameter);
        if (!TextUtils.isEmpty(queryParameter)) {
            if (queryParameter.compareToIgnoreCase("true") == 0 || queryParameter.compareToIgnoreCase("1") == 0) {
                this.mInterceptBtnBack.set(true);
            } else if (queryParameter.compareToIgnoreCase("false") == 0 || queryParameter.compareToIgnoreCase("0") == 0) {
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

    public final boolean isInterceptBtnBack() {
        return this.mInterceptBtnBack.get();
    }

    public final void showDefaultErrorPage() {
        this.mJsViewListenerRef.get().onStateChanged(true, "");
    }

    public final void showErrorPage(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("isVisible");
        String queryParameter2 = uri.getQueryParameter("url");
        d.c(TAG, "[showErrorPage] ---> url=" + queryParameter2);
        if (!TextUtils.isEmpty(queryParameter) && this.mJsViewListenerRef != null) {
            if (queryParameter.compareToIgnoreCase("true") == 0 || queryParameter.compareToIgnoreCase("1") == 0) {
                this.mJsViewListenerRef.get().onStateChanged(true, queryParameter2);
            } else if (queryParameter.compareToIgnoreCase("false") == 0 || queryParameter.compareToIgnoreCase("0") == 0) {
                this.mJsViewListenerRef.get().onStateChanged(false, "");
            }
            if (!TextUtils.isEmpty(callback)) {
                responseSuccess(callback, seqId, method, "");
            }
        }
    }



    private void responseSuccess(String callback, int seqId, String method, String data) {
        responseSuccessWithExtras(callback, seqId, method, data, new HashMap());
    }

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

    private void callbackJs(String function, String result) {
        d.b(TAG, ">>callback function = " + function + " result = " + result);
        invokeJs(function, result, 1);
    }

    public final void setPageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.pageUrl = url;
            if (JsUrlFilter.getInstance().isAllowed(this.pageUrl)) {
                responseSuccess("readyCallback", 1, null, "true");
            }
        }
    }

    public final void notifyReady() {
        responseSuccess("readyCallback", 1, null, "true");
    }

    public final void setClipboard(final Uri uri, final int seqId, final String method, final String callback) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                {
                    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack) {
                        System.out.print(AntiLazyLoad.class);
                    }
                }

                @Override
                public final void run() {
                    JsBridgeImpl.this.doSetClipboard(uri, seqId, method, callback);
                }
            });
        } else {
            doSetClipboard(uri, seqId, method, callback);
        }
    }

    @SuppressLint("NewApi")
    private void doSetClipboard(Uri uri, int seqId, String method, String callback) {
        String queryParameter = uri.getQueryParameter("content");
        if (Build.VERSION.SDK_INT > 10) {
            ClipboardManager clipboardManager = (ClipboardManager) this.mContext.getSystemService("clipboard");
            if (clipboardManager != null) {
                if (TextUtils.isEmpty(queryParameter)) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                } else {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, queryParameter));
                }
                responseSuccess(callback, seqId, method, "");
                return;
            }
            responseFail(callback, seqId, method, -2);
            return;
        }
        android.text.ClipboardManager clipboardManager2 = (android.text.ClipboardManager) this.mContext.getSystemService("clipboard");
        if (clipboardManager2 != null) {
            if (TextUtils.isEmpty(queryParameter)) {
                clipboardManager2.setText("");
            } else {
                clipboardManager2.setText(queryParameter);
            }
            responseSuccess(callback, seqId, method, "");
            return;
        }
        responseFail(callback, seqId, method, -2);
    }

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
                    JsBridgeImpl.this.doGetClipboard(seqId, method, callback);
                }
            });
        } else {
            doGetClipboard(seqId, method, callback);
        }
    }

    @SuppressLint("NewApi")
    private void doGetClipboard(int seqId, String method, String callback) {
        String content = "";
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

    public static void sendJsEvent(Uri uri) {
        String queryParameter = uri.getQueryParameter("name");
        String queryParameter2 = uri.getQueryParameter("data");
        Message obtain = Message.obtain(GlobalManager.self().getEventDispatcher(), 1036,
                new String[]{queryParameter, queryParameter2});
        GlobalManager.self().getEventDispatcher().sendMessage(obtain);
    }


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
                    JsBridgeImpl.this.doInvokeJs(function, data, mode);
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
        declaredMethod.invoke(obj, new Object[]{Integer.valueOf(100), newInstance});
    }
}
