/*
 * Records one show event with type code 4 as a pipe-terminated line whose layout matches
 * ExposureStat. The constructor defaults sessionId, packageName, refererId, itemId, moduleName,
 * sourceName and extraInfo to "", but it leaves version unset. version therefore writes 0 unless a
 * caller assigns it, where ExposureStat writes 1.
 */
package com.tencent.assistant.st.model;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class ShowStat extends StatModel {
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
    // Where the download came from, kept with the install record (install_infos).
    public String channelId;
    public String recommendId;
    public String scene;
    public String slot;
    public String sourceScene;
    public String h5AppendStatData;
    public int version;

    public ShowStat() {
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
        this.extraInfo = "";
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final String serialize() {
        int i;
        // The values run: the ten lead fields, reported, version, an empty slot and the
        // SuperAppInfo.getQimei() value; with the eight blanks and extraInfo that makes 23. A null
        // in any string field would be written as "null" by StringBuilder.
        PipeJoiner joiner = new PipeJoiner().append(this.sessionId).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.appId)).append(this.packageName).append(this.refererId).append(this.itemId).append(Integer.valueOf(this.versionCode)).append(this.moduleName).append(this.sourceName).append(Long.valueOf(this.apkId)).append(Boolean.valueOf(this.reported)).append(Integer.valueOf(this.version)).append("").append(SuperAppInfo.getQimei());
        for (i = 0; i < 8; i++) {
            joiner.append("");
        }
        return joiner.append(this.extraInfo).build();
    }
}
