package com.tencent.assistant.st.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * Base for one stat record: subclasses give a numeric type code and a pipe-delimited line;
 * reported starts false on every new instance.
 */
public abstract class StatModel {
    public boolean reported;

    public StatModel() {
        // Keeps this class out of dex pre-verification so it can be hot-patched.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.reported = false;
    }

    public abstract int getType();

    public abstract String serialize();

    public static final class PipeJoiner {
        private StringBuilder buffer;

        public PipeJoiner() {
            // Keeps this class out of dex pre-verification so it can be hot-patched.
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
                System.out.print(AntiLazyLoad.class);
            }
            this.buffer = new StringBuilder();
        }

        /**
         * Returns everything appended so far, ending in "|" unless nothing was appended.
         */
        public final String build() {
            return this.buffer.toString();
        }

        /**
         * Every value, the last included, is followed by "|", so three appends give "a|b|c|"; null
         * prints as "null" and any "|" inside a value is not escaped.
         */
        public final PipeJoiner append(Object obj) {
            this.buffer.append(obj).append("|");
            return this;
        }
    }
}
