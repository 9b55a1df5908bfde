/*
 * Holds one timed action with type code 7 and writes it as four pipe-terminated values: action,
 * startTime, endTime and resultCode.
 */
package com.tencent.assistant.st.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class ActionStat extends StatModel {
    public String action;
    public long endTime;
    public int resultCode;
    public long startTime;

    public ActionStat() {
        // Keeps this class out of dex pre-verification so it can be hot-patched.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public String serialize() {
        // For action "open", start 10, end 25 and result 0 this gives "open|10|25|0|", since
        // PipeJoiner puts a pipe after every value, the last one included.
        return new PipeJoiner().append(this.action).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.endTime)).append(Integer.valueOf(this.resultCode)).build();
    }
}
