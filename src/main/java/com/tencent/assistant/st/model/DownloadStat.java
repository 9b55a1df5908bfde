/*
 * Records one download as a pipe-terminated line built with StatModel.PipeJoiner, with type code
 * 3. The constructor defaults every string field to "" and version to 2, so unset text fields
 * serialize as empty instead of "null"; numeric fields start at 0. serialize writes the shared
 * lead fields, then startOffset, endOffset and apkUrls, an empty slot, the getQimei value, eight
 * blanks and extraInfo.
 */
package com.tencent.assistant.st.model;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class DownloadStat extends StatModel {
    public long apkId;
    public long endOffset;
    public long appId;
    public String extraInfo;
    public String itemId;
    public String moduleName;
    public int versionCode;
    public String packageName;
    public String apkUrls;
    public String refererId;
    public String sessionId;
    public long startOffset;
    public long startTime;
    public String sourceName;
    public int version;

    public DownloadStat() {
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
        // Version 2 marks the layout carrying offsets and apkUrls.
        this.version = 2;
        this.apkUrls = "";
        this.extraInfo = "";
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final String serialize() {
        int i;
        // Adds startOffset, endOffset and apkUrls after version; one field fewer than
        // ClickStat, which also writes errorMsg and errorCode.
        PipeJoiner joiner = new PipeJoiner().append(this.sessionId).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.appId)).append(this.packageName).append(this.refererId).append(this.itemId).append(Integer.valueOf(this.versionCode)).append(this.moduleName).append(this.sourceName).append(Long.valueOf(this.apkId)).append(Boolean.valueOf(this.reported)).append(Integer.valueOf(this.version)).append(Long.valueOf(this.startOffset)).append(Long.valueOf(this.endOffset)).append(this.apkUrls).append("").append(SuperAppInfo.getQimei());
        // There are 15 fields, the empty slot and the getQimei value ahead of this loop. The loop
        // brings the count to 25, so extraInfo becomes value 26, the last one before the trailing
        // pipe.
        for (i = 0; i < 8; i++) {
            joiner.append("");
        }
        return joiner.append(this.extraInfo).build();
    }
}
