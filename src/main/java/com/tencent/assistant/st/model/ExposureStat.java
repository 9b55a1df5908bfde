/*
 * Records one exposure as a pipe-terminated line with type code 10, using the same lead fields as
 * PlayStat, ShowStat and ViewStat. The constructor sets the string fields to "" and version to 1,
 * so untouched strings serialize empty and not as "null". serialize writes the twelve shared
 * fields, an empty slot, the SuperAppInfo.getQimei() value, eight blanks and extraInfo.
 */
package com.tencent.assistant.st.model;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class ExposureStat extends StatModel {
    public long apkId;
    public long appId;
    public String extraInfo;
    public String itemId;
    public String moduleName;
    public int versionCode;
    public String packageName;
    public String refererId;
    public String sessionId;
    public long startTime;
    public String sourceName;
    public int version;

    public ExposureStat() {
        // Keeps this class out of dex pre-verification so it can be hot-patched.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.sessionId = "";
        this.packageName = "";
        this.refererId = "";
        this.itemId = "";
        this.moduleName = "";
        this.sourceName = "";
        this.version = 1;
        this.extraInfo = "";
    }

    @Override
    public final int getType() {
        return 10;
    }

    @Override
    public final String serialize() {
        int i;
        PipeJoiner joiner = new PipeJoiner().append(this.sessionId).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.appId)).append(this.packageName).append(this.refererId).append(this.itemId).append(Integer.valueOf(this.versionCode)).append(this.moduleName).append(this.sourceName).append(Long.valueOf(this.apkId)).append(Boolean.valueOf(this.reported)).append(Integer.valueOf(this.version)).append("").append(SuperAppInfo.getQimei());
        // The padding brings the line to 23 values with extraInfo last. For example, an extraInfo
        // of "x" makes the line end with eight bare pipes followed by "x|".
        for (i = 0; i < 8; i++) {
            joiner.append("");
        }
        return joiner.append(this.extraInfo).build();
    }
}
