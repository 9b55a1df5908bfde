package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class DownloadStatus {
    public boolean enabled = false;
    public long updateTime;
    public int count;
    public long createTime;
    public int status;
    public int type;
    public String label;

    public DownloadStatus(boolean enabled, int nType, long updateTime, long createTime, int count, int status,
            String label) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.enabled = enabled;
        this.type = nType;
        this.createTime = createTime;
        this.count = count;
        this.updateTime = updateTime;
        this.status = status;
        this.label = label;

    }
}
