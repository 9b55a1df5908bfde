package com.tencent.assistant.st.model;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class DownloadSuccessStat extends StatModel {
    public long duration;
    public long endOffset;
    public long endTime;
    public String extraInfo;
    public String itemId;
    public String moduleName;
    public int netType;
    public String pageId;
    public String param1;
    public String refererId;
    public String sessionId;
    public long startOffset;
    public long startTime;
    public String sourceName;
    public int version;

    public DownloadSuccessStat() {
        // Keeps this class out of dex pre-verification so it can be hot-patched.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // Empty defaults so unset strings serialize as "".
        this.sessionId = "";
        this.pageId = "";
        this.refererId = "";
        this.itemId = "";
        this.moduleName = "";
        this.sourceName = "";
        // Version 2 marks the layout carrying offsets and param1.
        this.version = 2;
        this.param1 = "";
        this.extraInfo = "";
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final String serialize() {
        int i;
        // Adds startOffset, endOffset and param1 after version; one field fewer than
        // DownloadFailStat, which also writes param2 and clickCount.
        PipeJoiner joiner = new PipeJoiner().append(this.sessionId).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.endTime)).append(this.pageId).append(this.refererId).append(this.itemId).append(Integer.valueOf(this.netType)).append(this.moduleName).append(this.sourceName).append(Long.valueOf(this.duration)).append(Boolean.valueOf(this.reported)).append(Integer.valueOf(this.version)).append(Long.valueOf(this.startOffset)).append(Long.valueOf(this.endOffset)).append(this.param1).append("").append(SuperAppInfo.getQimei());
        // Eight empty slots before extraInfo, matching the other stat lines.
        for (i = 0; i < 8; i++) {
            joiner.append("");
        }
        return joiner.append(this.extraInfo).build();
    }
}
