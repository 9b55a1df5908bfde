/*
 * Records one scan result with type code 8 as a pipe-terminated line. It keeps the ten lead fields
 * of the other stat lines but puts isSuccess and errorCode in the eleventh and twelfth places,
 * where those lines write reported and version. The constructor sets the strings to "" and the
 * numbers and isSuccess to their zero values, so an untouched record serializes as empty text,
 * zeros and "false"; errorCode stays at its default of 0.
 */
package com.tencent.assistant.st.model;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class ScanStat extends StatModel {
    public long apkId;
    public long appId;
    public int errorCode;
    public String extraInfo;
    public boolean isSuccess;
    public String itemId;
    public String moduleName;
    public int versionCode;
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

    public ScanStat() {
        // Keeps this class out of dex pre-verification so it can be hot-patched.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.sessionId = "";
        this.startTime = 0;
        this.appId = 0;
        this.packageName = "";
        this.refererId = "";
        this.itemId = "";
        this.versionCode = 0;
        this.moduleName = "";
        this.sourceName = "";
        this.apkId = 0;
        this.isSuccess = false;
        this.extraInfo = "";
    }

    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final String serialize() {
        int i;
        // reported is not written here, so a reader of this line finds no such flag. The padding
        // that follows keeps the line at 23 values with extraInfo last, the same count as
        // ExposureStat.
        PipeJoiner joiner = new PipeJoiner().append(this.sessionId).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.appId)).append(this.packageName).append(this.refererId).append(this.itemId).append(Integer.valueOf(this.versionCode)).append(this.moduleName).append(this.sourceName).append(Long.valueOf(this.apkId)).append(Boolean.valueOf(this.isSuccess)).append(Integer.valueOf(this.errorCode)).append("").append(SuperAppInfo.getQimei());
        for (i = 0; i < 8; i++) {
            joiner.append("");
        }
        return joiner.append(this.extraInfo).build();
    }
}
