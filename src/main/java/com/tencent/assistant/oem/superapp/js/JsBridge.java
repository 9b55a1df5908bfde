/*
 * Turns URIs sent by a web page into calls on native handlers, and replies through named JS
 * callbacks. invoke reads the method name from the host, a sequence id from the first path segment
 * and a callback name from the second. A callBatch URI is first expanded into one URI per entry.
 * callAMethod then finds a method of this class by reflection, so the page can reach only methods
 * declared here with parameters (Uri, int, String, String), and their names must match the host
 * exactly. Nearly all handlers forward to a JsBridge2 built in the constructor, and failures are
 * answered through responseFail with a negative code.
 */
package com.tencent.assistant.oem.superapp.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.stat.StReporter;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS与Android Native 交互通信类.
 */
public class JsBridge implements UIEventListener {
    /**
     * Does the real work; every public method here checks it for null before forwarding.
     */
    private JsBridge2 mInner;

    /**
     * JS与Android之间交互的版本号.
     */
    public static final int JSBRIDGE_VERSION = 2;

    /**
     * 状态改变通知函数.
     */
    public static final String STATE_CALLBACK_FUNCTION_NAME = "stateCallback";

    /**
     * 预置调用JS的函数.
     */
    public static final String IS_INTERFACE_READY_NAME = "readyCallback";

    /**
     * activity状态改变通知函数.
     */
    public static final String ACTIVITY_STATE_CALLBACK_FUNCTION_NAME = "activityStateCallback";

    /**
     * 任务状态改变通知函数.
     */
    public static final String SCORE_TASK_STATE_CALLBACK_FUNCTION_NAME = "taskCallback";

    /**
     * Host name that marks a batch of calls packed as a JSON array in the param query value.
     */
    private static final String CALL_BATCH_NAME = "callBatch";

    /**
     * 带seqId、encode的URI Scheme.
     */
    public static final String JS_BRIDGE_SCHEME = "jsb://";

    /**
     * All state lives in the JsBridge2 built here from the activity, listener and web view.
     */
    public JsBridge(Activity activity, JsViewListener listener, WebView webView) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        mInner = new JsBridge2(activity, listener, webView);
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (null != mInner) {
            mInner.handleUIEvent(msg);
        }
    }

    public void invoke(String url) {
        Uri uri = Uri.parse(url);
        String hostAsMethodName = uri.getHost();
        if (TextUtils.isEmpty(hostAsMethodName)) {
            d.b("Alexw", "JsBridge>>invoke TextUtils.isEmpty(hostAsMethodName) passed");
            {
                return;
            }
        }
        List<String> segments = uri.getPathSegments();
        // With no path segment, seqId stays 0 and callback stays null, so a failure cannot be
        // reported back to the page.
        int seqId = 0;
        String callback = null;
        if (segments != null && segments.size() > 0) {
            String seqIdStr = segments.get(0);
            seqId = FileStorage.parseIntOrDefault(seqIdStr, 0);
            if (segments.size() > 1) {
                callback = segments.get(1);
            }
        }
        try {
            if (hostAsMethodName.equals(CALL_BATCH_NAME)) {
                String param = uri.getQueryParameter("param");
                JSONArray array = new JSONArray(param);
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj2 = array.getJSONObject(i);
                    String method = obj2.getString("method");
                    int seqid = obj2.getInt("seqid");
                    String callback1 = obj2.optString("callback");
                    JSONObject args = obj2.getJSONObject("args");

                    StringBuilder sb = new StringBuilder();
                    sb.append(JS_BRIDGE_SCHEME).append(method).append("/").append(seqid).append("/")
                            .append(!TextUtils.isEmpty(callback1) ? callback1 : "").append("?");

                    if (args != null) {
                        Iterator<String> keys = args.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = args.getString(key);
                            // Values are encoded again because handlers read them with
                            // Uri.getQueryParameter, which decodes them.
                            value = URLEncoder.encode(value, "UTF-8");
                            sb.append(key).append("=").append(value).append("&");
                        }
                    }

                    String uridata = sb.toString();
                    Uri uri1 = Uri.parse(uridata);
                    callAMethod(uri1, method, seqid, callback1);
                }

            } else {
                callAMethod(uri, hostAsMethodName, seqId, callback);
            }
        } catch (Exception e) {
            d.b("Alexw", "JsBridge>>invoke catched Exception " + e);
            // A parse error stops the batch and skips any remaining entries. The failure goes to
            // the outer URI's callback with code -10.
            if (!TextUtils.isEmpty(callback)) {
                responseFail(callback, seqId, hostAsMethodName, -10);
            }
        }

    }

    private void responseFail(String jsCallback, int seqId, String methodName, int code) {
        if (null != mInner) {
            mInner.responseFail(jsCallback, seqId, methodName, code);
        }
    }

    /**
     * getDeclaredMethod looks only at methods declared in JsBridge, not inherited ones. An unknown
     * name throws NoSuchMethodException, and an exception from a handler arrives wrapped in
     * InvocationTargetException. Both end in a -3 reply and a process report, but only when a
     * callback name was given.
     */
    private void callAMethod(Uri uri, String methodName, int seqId, String callback) {
        try {
            Method method = JsBridge.class.getDeclaredMethod(methodName, new Class[]{Uri.class, int.class,
                    String.class, String.class});
            method.invoke(this, uri, seqId, methodName, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(callback)) {
                responseFail(callback, seqId, methodName, -3);
                StReporter.getInstance().reportProcess(StReporter.ProcessType.nameOf(6), "callAMothed",
                        "callAMethod failed ex msg = " + e.getMessage());
            }
        }
    }

    /*---------------------------------------分割线----------------------------------------*/
    public void report(Uri uri, int seqId, String method, String callback) {
        // Like openDownloadCenter, install, saveData and dispatchEvent, this passes only the URI
        // to a static JsBridge2 method, so seqId and callback are not forwarded and no reply goes
        // through them.
        if (null != mInner) {
            JsBridge2.reportStat(uri);
        }
    }

    public void onResume() {
        if (null != mInner) {
            mInner.onResume();
        }

    }

    public void onPause() {
        if (null != mInner) {
            mInner.onPause();
        }
    }

    public void onBtnBack() {
        if (null != mInner) {
            mInner.onBtnBack();
        }
    }

    /**
     * Detaches the inner bridge from each listed event id of the global event controller. mInner
     * itself is kept, so later forwarding calls still reach it.
     */
    public void recycle() {
        if (null != mInner) {
            JsBridge2 inner = mInner;
            GlobalManager.self().getEventController().unregisterListener(1008, inner);
            GlobalManager.self().getEventController().unregisterListener(1002, inner);
            GlobalManager.self().getEventController().unregisterListener(1003, inner);
            GlobalManager.self().getEventController().unregisterListener(1005, inner);
            GlobalManager.self().getEventController().unregisterListener(1007, inner);
            GlobalManager.self().getEventController().unregisterListener(1008, inner);
            GlobalManager.self().getEventController().unregisterListener(1010, inner);
            GlobalManager.self().getEventController().unregisterListener(1009, inner);
            GlobalManager.self().getEventController().unregisterListener(1033, inner);
            GlobalManager.self().getEventController().unregisterListener(1035, inner);
            GlobalManager.self().getEventController().unregisterListener(1012, inner);
            GlobalManager.self().getEventController().unregisterListener(1013, inner);
            GlobalManager.self().getEventController().unregisterListener(1033, inner);
            GlobalManager.self().getEventController().unregisterListener(1035, inner);
            GlobalManager.self().getEventController().unregisterListener(1029, inner);
            GlobalManager.self().getEventController().unregisterListener(1036, inner);
        }
    }

    public void startDownload(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.startDownload(uri, seqId, method, callback);
        }
    }

    public void continueDownload(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.continueDownload(uri, seqId, method, callback);
        }
    }

    public void pauseDownload(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.pauseDownload(uri, seqId, method, callback);
        }
    }

    public void openDownloadCenter(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            JsBridge2.openContentActivity(uri);
        }
    }

    public void queryDownload(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.queryDownload(uri, seqId, method, callback);
        }
    }

    public void cancelDownload(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.cancelDownload(uri, seqId, method, callback);
        }
    }

    public void getSignature(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.getSignature(uri, seqId, method, callback);
        }
    }

    public void install(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            JsBridge2.installApp(uri);
        }
    }

    /**
     * open and openNewWindow reach inner methods with other names (openApp, openUrl). The
     * page-facing name here is what callAMethod looks up.
     */
    public void open(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.openApp(uri, seqId, method, callback);
        }
    }

    public void openNewWindow(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.openUrl(uri, seqId, method, callback);
        }
    }

    public void getTaskState(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.getTaskState(uri, seqId, method, callback);
        }
    }

    public void deleteOverTask(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.deleteOverTask(uri, seqId, method, callback);
        }
    }

    public void toast(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.showToast(uri, seqId, method, callback);
        }
    }

    public void finish(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.finishActivity();
        }
    }

    /**
     * getUserAppList, getAppCount, getAgentData and getDownloadCount drop the URI and pass only
     * seqId, method and callback.
     */
    public void getUserAppList(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.getUserAppList(seqId, method, callback);
        }
    }

    public void getAppCount(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.getAppCount(seqId, method, callback);
        }
    }

    public void getAppInfo(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.getLocalAppInfo(uri, seqId, method, callback);
        }
    }

    public void getAgentData(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.getMobileInfo(seqId, method, callback);
        }
    }

    public void queryAppState(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.batchGetAppState(uri, seqId, method, callback);
        }
    }

    public void saveData(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            JsBridge2.saveData(uri);
        }
    }

    public void getData(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.getData(uri, seqId, method, callback);
        }
    }

    public void setInterceptBtnBack(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.setInterceptBtnBack(uri, seqId, method, callback);
        }
    }

    /**
     * Not callable from the page, because its signature differs from the one callAMethod looks up.
     * Returns false when there is no inner bridge.
     */
    public boolean isInterceptBackBtn() {
        if (null != mInner) {
            return mInner.isInterceptBtnBack();
        } else {
            return false;
        }
    }

    public void showErrorPage(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.showErrorPage(uri, seqId, method, callback);
        }
    }

    /**
     * This no-argument overload serves native callers; the page can reach only the four-argument
     * showErrorPage.
     */
    public void showErrorPage() {
        if (null != mInner) {
            mInner.showDefaultErrorPage();
        }
    }

    public void loadAuthorization(String url) {
        if (null != mInner) {
            mInner.setPageUrl(url);
        }
    }

    public void doPageLoadFinished() {
        if (null != mInner) {
            mInner.notifyReady();
        }
    }

    public void setClipboard(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.setClipboard(uri, seqId, method, callback);
        }
    }

    public void getClipboard(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.getClipboard(uri, seqId, method, callback);
        }
    }

    public void getDownloadCount(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            mInner.getDownloadTaskCount(seqId, method, callback);
        }
    }

    public void dispatchEvent(Uri uri, int seqId, String method, String callback) {
        if (null != mInner) {
            JsBridge2.sendJsEvent(uri);
        }
    }

    /**
     * Native-to-page direction: passes a JS function name, JSON text and seqId to the inner
     * bridge.
     */
    public void callback(String methodName, String jsonData, int seqId) {
        if (null != mInner) {
            mInner.invokeJs(methodName, jsonData, seqId);
        }
    }

    @SuppressLint("NewApi")
    public void callbackUiThread(String jsCallbackFunc, String jsonStr, int seqId) {
        if (null != mInner) {
            mInner.doInvokeJs(jsCallbackFunc, jsonStr, seqId);
        }
    }

    /**
     * Reflection exceptions from the static loader are thrown to the caller rather than answered
     * through a callback.
     */
    public void sendLoadUrlMessage(final String url, WebView wv) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException {
        if (null != mInner) {
            JsBridge2.loadUrlByReflection(url, wv);
        }
    }

    /**
     * 调用模式.
     */
    public static final class Mode {

        public static final int FIRST = 1;

        public static final int SECOND = 2;

        /**
         * values() returns a copy, so callers cannot change this shared array.
         */
        private static final int[] VALUES = {1, 2};

        public static int[] values() {
            return VALUES.clone();
        }

    }

}
