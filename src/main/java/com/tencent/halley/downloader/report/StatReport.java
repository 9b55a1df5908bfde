/*
 * Holds one download's outcome summary and up to twenty per-attempt details, each rendered as
 * comma-separated text. toString writes the summary as "status,start,end,retries;", and
 * serializeDetails joins each detail's toString, each followed by a semicolon. A detail takes its
 * source id and level from the route entry it was built for, and the rest of its fields are set
 * directly by callers.
 */
package com.tencent.halley.downloader.report;

import com.tencent.halley.common.Utils;
import com.tencent.halley.downloader.route.RouteEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StatReport {
    private List details = new ArrayList();

    public long endTime;

    public boolean ok;

    public int retryCount = 0;

    public long startTime;

    public final void addDetail(StatDetail detail) {
        // Details after the twentieth are dropped silently.
        if (details.size() < 20) {
            details.add(detail);
        }
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Success is written as 0 and failure as 1, so ok=true, start 100, end 250 and 2 retries
        // give "0,100,250,2;".
        sb.append(ok ? 0 : 1).append(',');
        sb.append(startTime).append(',');
        sb.append(endTime).append(',');
        sb.append(retryCount).append(';');
        return sb.toString();
    }

    public final String serializeDetails() {
        StringBuilder buffer = new StringBuilder();
        Iterator it = this.details.iterator();
        while (it.hasNext()) {
            buffer.append(it.next()).append(';');
        }
        return buffer.toString();
    }

    public static final class StatDetail {
        public long cost;
        public String extraOne = "";
        public String extraTwo = "";
        public boolean finished;
        public String headers = "";
        public String host = "";
        public String ip = "";
        private int kind;
        private int level;
        public String message = "";
        public String proxy = "";
        public String reportHeaders = "";
        /**
         * startOffset, rtt and httpCode start at -1 instead of 0 until a caller assigns them.
         */
        public long startOffset = -1;
        private int sourceType;
        public int rtt = -1;
        public int httpCode = -1;
        public String url = "";
        public long totalBytes;
        public long downloadedBytes;
        public int errorCode;
        public String userAgent = "";
        public String xHeaders = "";

        /**
         * The route entry's id becomes the source field and its type minus one becomes the level,
         * so a type 2 entry gives level 1.
         */
        public StatDetail(int kind, RouteEntry node) {
            this.kind = kind;
            this.sourceType = node.id;
            this.level = node.type - 1;
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.kind).append(",");
            sb.append(this.sourceType).append(",");
            sb.append(this.level).append(",");
            // The order of these 22 fields is fixed, and the last field gets no trailing comma.
            sb.append(this.finished ? 1 : 0).append(",");
            sb.append(Utils.encode(this.url)).append(",");
            sb.append(this.totalBytes).append(",");
            sb.append(this.downloadedBytes).append(",");
            sb.append(this.errorCode).append(",");
            sb.append(Utils.encode(this.ip)).append(",");
            // host, userAgent, extraOne and extraTwo are appended as they are, while url, ip,
            // proxy, xHeaders and message go through Utils.encode.
            sb.append(this.host).append(",");
            sb.append(this.startOffset).append(",");
            sb.append(Utils.encode(this.proxy)).append(",");
            sb.append(this.userAgent).append(",");
            // headers and reportHeaders are wrapped in square brackets before encoding, so an
            // empty value is still written as encoded "[]".
            sb.append(Utils.encode("[" + this.headers + "]")).append(",");
            sb.append(Utils.encode(this.xHeaders)).append(",");
            sb.append(Utils.encode("[" + this.reportHeaders + "]")).append(",");
            sb.append(this.rtt).append(",");
            sb.append(this.httpCode).append(",");
            sb.append(Utils.encode(this.message)).append(",");
            sb.append(this.cost).append(",");
            sb.append(this.extraOne).append(",");
            sb.append(this.extraTwo);
            return sb.toString();
        }
    }
}
