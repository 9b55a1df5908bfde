package com.tencent.assistant.download;

import com.tencent.assistant.model.DownloadTaskInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.stat.StatRecord;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * One app download, keyed by its ticket (the apkId as text). A new record is INIT with empty stat,
 * response and result parts. oplist lists what follows the download, ';'-separated: 1 install,
 * 2 open. openType says what the page's task is: 1 monitor the app's play time once opened, 2
 * claim the reward once installed (OpenManager.OpenType).
 */
public class DownloadInfo {
    public String downloadTicket;
    public long apkId;
    public long appId;
    public String packageName;
    public String name;
    public String iconUrl;
    public String versionName;
    public int versionCode;
    public long fileSize;
    /** 2: downloaded by the SDK, 3: by the store app. */
    public int downloadType;
    public DownloadState downloadState = DownloadState.INIT;
    public int downloadProgress;
    public String downloadDir;
    public String downloadFileName;
    public List<String> apkUrlList;
    public long startTime;
    public long downloadEndTime;
    public String oplist;
    public int openType;
    public DownloadTaskInfo taskModel;
    public boolean isAutoInstall;
    public StatRecord statInfo = new StatRecord();
    public Response response = new Response();
    public Result result = new Result();

    public DownloadInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static class Response {
        public long receivedLength;
        public long totalLength;
        public long lastModify;
        public long updateTime;
        public long endOffset;
        public int fakePercent;
        public String speed;
    }

    public static class Result {
        public int errorCode;
        public String errorMsg;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public String getAbsoluteFilePath() {
        return downloadDir + "/" + downloadFileName;
    }

    public boolean isDownloadFileExist() {
        return new File(getAbsoluteFilePath()).exists();
    }

    private boolean hasOp(String op) {
        return oplist != null && Arrays.asList(oplist.split(";")).contains(op);
    }

    public boolean autoInstall() {
        return hasOp("1");
    }

    public boolean autoOpen() {
        return hasOp("2");
    }

    public boolean needMonitor() {
        return needMonitorOpen() || needMonitorInstall();
    }

    public boolean needMonitorOpen() {
        return openType == 1;
    }

    public boolean needMonitorInstall() {
        return openType == 2;
    }

    public String toString() {
        return "DownloadInfo{ticket=" + downloadTicket + ", package=" + packageName + ", versionCode=" + versionCode
                + ", state=" + downloadState + ", progress=" + downloadProgress + "}";
    }
}
