package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class ApkTaskInfo {
    public long downloadedBytes;
    public long totalBytes;
    public int type;
    public int errorCode;
    public int state;
    public int priority;
    public int retryCount;
    public long createTime;
    public long finishTime;
    public String filePath;
    public String md5;

    public ApkTaskInfo(boolean isAutoInstall, int type, long downloadedBytes, long totalBytes, int errorCode,
            int state, int priority, int retryCount, long createTime, long finishTime, String filePath, String md5) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.type = type;
        this.errorCode = errorCode;
        this.state = state;
        this.priority = priority;
        this.retryCount = retryCount;
        this.createTime = createTime;
        this.finishTime = finishTime;
        this.filePath = filePath;
        this.md5 = md5;
    }
}
