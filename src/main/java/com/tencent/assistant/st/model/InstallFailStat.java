package com.tencent.assistant.st.model;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class InstallFailStat extends StatModel {
    public int count;
    public long duration;
    public long endTime;
    public String extraInfo;
    public String itemId;
    public String moduleName;
    public int netType;
    public String param1;
    public String pageId;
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

    public InstallFailStat() {
        // Keeps this class out of dex pre-verification so it can be hot-patched.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // param1 is not defaulted, so an unset one is written as "null".
        this.sessionId = "";
        this.pageId = "";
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
        // After version come param1 and count; version is never set here, so it writes 0 unless a
        // caller assigns it.
        PipeJoiner joiner = new PipeJoiner().append(this.sessionId).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.endTime)).append(this.pageId).append(this.refererId).append(this.itemId).append(Integer.valueOf(this.netType)).append(this.moduleName).append(this.sourceName).append(Long.valueOf(this.duration)).append(Boolean.valueOf(this.reported)).append(Integer.valueOf(this.version)).append(this.param1).append(Integer.valueOf(this.count)).append("").append(SuperAppInfo.getQimei());
        // Eight empty slots keep extraInfo in its fixed column.
        for (i = 0; i < 8; i++) {
            joiner.append("");
        }
        return joiner.append(this.extraInfo).build();
    }
}
