/*
 * Records one click as a flat pipe-terminated line built with StatModel.PipeJoiner, with type code
 * 5. The constructor sets every string field to "", so a field the caller never fills is written
 * empty rather than as "null", and it sets version to 2. serialize writes the shared lead fields,
 * then the offset and error fields, an empty slot, the SuperAppInfo.getQimei() value, eight blanks
 * and extraInfo last.
 */
package com.tencent.assistant.st.model;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class ClickStat extends StatModel {
    public int errorCode;
    public long apkId;
    public long endOffset;
    public long appId;
    public String extraInfo;
    public String itemId;
    public String moduleName;
    public int versionCode;
    public String packageName;
    public String apkUrls;
    public String errorMsg;
    public String refererId;
    public String sessionId;
    public long startOffset;
    public long startTime;
    public String sourceName;
    public int version;

    public ClickStat() {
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
        // Version 2 matches DownloadStat, whose line carries the same startOffset, endOffset and
        // apkUrls fields.
        this.version = 2;
        this.apkUrls = "";
        this.errorMsg = "";
        this.extraInfo = "";
    }

    @Override
    public final int getType() {
        return 5;
    }

    @Override
    public final String serialize() {
        int i;
        // Failures add startOffset, endOffset, apkUrls, errorMsg and errorCode between version and
        // the empty slot, so this line has five more fields before the padding than ExposureStat.
        PipeJoiner joiner = new PipeJoiner().append(this.sessionId).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.appId)).append(this.packageName).append(this.refererId).append(this.itemId).append(Integer.valueOf(this.versionCode)).append(this.moduleName).append(this.sourceName).append(Long.valueOf(this.apkId)).append(Boolean.valueOf(this.reported)).append(Integer.valueOf(this.version)).append(Long.valueOf(this.startOffset)).append(Long.valueOf(this.endOffset)).append(this.apkUrls).append(this.errorMsg).append(Integer.valueOf(this.errorCode)).append("").append(SuperAppInfo.getQimei());
        // The eight empty appends keep extraInfo in the final position, so a line holds 28 values:
        // 17 fields, the empty slot, the getQimei value, eight blanks and extraInfo, each followed
        // by a pipe.
        for (i = 0; i < 8; i++) {
            joiner.append("");
        }
        return joiner.append(this.extraInfo).build();
    }
}
