package com.tencent.assistant.download;

import android.text.TextUtils;

import com.tencent.assistant.manager.YybWakeHandler;
import com.tencent.tmassistantsdk.ITMAssistantCallBackListener;
import com.tencent.tmassistantsdk.TMAssistantCallYYBParamStruct;
import com.tencent.tmassistantsdk.TMAssistantCallYYB_V2;
import com.zallalio.superapp.mid.helper.FileStorage;

/**
 * The route of downloads through the store app: open only while the store app is installed; its
 * reports reach the listener given to init.
 */
public final class AssistantCaller {

    public void init(ITMAssistantCallBackListener listener) {
        TMAssistantCallYYB_V2.getInstance().registerListener(listener);
    }

    public static boolean isAvailable() {
        return FileStorage.isPackageInstalled(YybWakeHandler.STORE_PACKAGE);
    }

    /** Hands the download to the store app, from the first non-empty URL. */
    public void enqueue(DownloadInfo info) {
        TMAssistantCallYYBParamStruct paramStruct = new TMAssistantCallYYBParamStruct();
        paramStruct.taskPackageName = info.packageName;
        for (String url : info.apkUrlList) {
            if (!TextUtils.isEmpty(url)) {
                TMAssistantCallYYB_V2.getInstance().startDownloadTask(paramStruct, url);
                return;
            }
        }
    }
}
