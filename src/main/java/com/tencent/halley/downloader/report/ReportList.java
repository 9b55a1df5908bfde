/*
 * Collects up to twenty report items and joins them into one string, each written as
 * "time,type,extra" followed by a semicolon. Both adding and serializing lock the item list, so
 * the two can run from different threads.
 */
package com.tencent.halley.downloader.report;

import android.text.TextUtils;

import com.tencent.halley.common.Utils;

import java.util.ArrayList;
import java.util.List;

public final class ReportList {
    private List items = new ArrayList();

    public final void addItem(ReportItem item) {
        synchronized (this.items) {
            // Items after the twentieth are dropped silently, which caps the length of the
            // serialized string.
            if (this.items.size() < 20) {
                this.items.add(item);
            }
        }
    }

    public final String serialize() {
        synchronized (this.items) {
            // An empty list gives an empty string, not a lone separator.
            if (this.items.size() == 0) {
                return "";
            }
            StringBuilder buffer = new StringBuilder();
            for (ReportItem item : (List<ReportItem>) this.items) {
                buffer.append(item.serialize());
                buffer.append(';');
            }
            return buffer.toString();
        }
    }

    public static final class ReportItem {
        private long time;
        private int type;
        private String extra;

        public ReportItem(long time, int type, String extra) {
            this.time = time;
            this.type = type;
            // A null or empty extra is stored as "" without calling Utils.encode, so time 1000,
            // type 2 and no extra serialize as "1000,2,".
            if (TextUtils.isEmpty(extra)) {
                this.extra = "";
            } else {
                this.extra = Utils.encode(extra);
            }
        }

        public final String serialize() {
            return this.time + "," + this.type + "," + this.extra;
        }
    }
}
