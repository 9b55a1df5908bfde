package com.tencent.assistant.download;

import com.tencent.assistant.localres.ApkResourceManager;
import com.tencent.assistant.localres.LocalApkInfo;

/**
 * The state of an app version as the page sees it: its download record joined with the version
 * installed on the device.
 */
public final class AppStateManager {
    private static AppStateManager instance;

    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    public static class AppStateInfo {
        public int downloadType;
        public DownloadState appState = DownloadState.INIT;
        public int hasDownloadRecord;
        public int downloadProgress;
        public int installedVersion;
    }

    /** INSTALLED when this version or a newer one is installed; UPDATE when only an older one is. */
    public AppStateInfo getAppStateInfo(String packageName, int versionCode) {
        AppStateInfo info = new AppStateInfo();
        DownloadInfo record = DownloadProxy.getInstance().findDownloadInfo(packageName, versionCode);
        if (record != null) {
            info.hasDownloadRecord = 1;
            info.downloadType = record.downloadType;
            info.appState = record.downloadState;
            info.downloadProgress = record.downloadProgress;
        }
        LocalApkInfo local = ApkResourceManager.getInstance().getApkInfo(packageName);
        if (local != null) {
            info.installedVersion = local.versionCode;
            if (local.versionCode >= versionCode) {
                info.appState = DownloadState.INSTALLED;
            } else if (record == null) {
                info.appState = DownloadState.UPDATE;
            }
        }
        return info;
    }
}
