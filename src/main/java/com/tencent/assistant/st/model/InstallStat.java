package com.tencent.assistant.st.model;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class InstallStat extends StatModel {
    public int errorCode;
    public long apkId;
    public long appId;
    public String extraInfo;
    public String itemId;
    public String moduleName;
    public int versionCode;
    public String errorMsg;
    public String packageName;
    public String refererId;
    public String sessionId;
    public long startTime;
    public String sourceName;
    // Where the download came from, kept with the install record (install_infos).
    public String channelId;
    public String recommendId;
    public String scene;
    public String slot;
    public String sourceScene;
    public String h5AppendStatData;
    public int version;

    public InstallStat() {
        // Keeps this class out of dex pre-verification so it can be hot-patched.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // errorMsg is not defaulted, so an unset one is written as "null".
        this.sessionId = "";
        this.packageName = "";
        this.refererId = "";
        this.itemId = "";
        this.moduleName = "";
        this.sourceName = "";
        this.extraInfo = "";
    }

    @Override
    public final int getType() {
        // Type code for install records.
        return 6;
    }

    @Override
    public final String serialize() {
        int i;
        // After version come errorMsg and errorCode; version is never set here, so it writes 0
        // unless a caller assigns it.
        PipeJoiner joiner = new PipeJoiner().append(this.sessionId).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.appId)).append(this.packageName).append(this.refererId).append(this.itemId).append(Integer.valueOf(this.versionCode)).append(this.moduleName).append(this.sourceName).append(Long.valueOf(this.apkId)).append(Boolean.valueOf(this.reported)).append(Integer.valueOf(this.version)).append(this.errorMsg).append(Integer.valueOf(this.errorCode)).append("").append(SuperAppInfo.getQimei());
        // Eight empty slots keep extraInfo in its fixed column.
        for (i = 0; i < 8; i++) {
            joiner.append("");
        }
        return joiner.append(this.extraInfo).build();
    }
}
