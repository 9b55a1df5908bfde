package com.tencent.assistant.st.model;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class ProcessActionStat extends ActionStat {
    public String channel;
    public String detail;
    public String source;

    public ProcessActionStat() {
        // Keeps this class out of dex pre-verification so it can be hot-patched.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // startTime goes through FileStorage.addServerTime rather than the raw clock, and endTime
        // copies it, so a fresh record has zero span.
        this.startTime = FileStorage.addServerTime(System.currentTimeMillis());
        this.endTime = this.startTime;
        this.resultCode = 0;
        this.action = "processAction";
    }

    @Override
    public final int getType() {
        // Same type code as ActionStat, so the two are told apart only by field count.
        return 7;
    }

    @Override
    public final String serialize() {
        // Seven fields in a fixed order; the first four match ActionStat so both parse alike, and
        // a null source, channel or detail is written as "null".
        return new PipeJoiner().append(this.action).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.endTime)).append(Integer.valueOf(this.resultCode)).append(this.source).append(this.channel).append(this.detail).build();
    }
}
