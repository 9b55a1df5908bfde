package com.tencent.assistant.protocol;

import com.tencent.assistant.global.SuperAppInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Protocol-wide values: the sequence number of each request sent, and the SDK version code.
 */
public final class ProtocolConfig {
    private static final AtomicInteger seq = new AtomicInteger(0);

    public static int nextSeqId() {
        // Ids start at 1, never repeat across threads, and wrap to Integer.MIN_VALUE after
        // Integer.MAX_VALUE.
        return seq.incrementAndGet();
    }

    public static int getVersionCode() {
        return SuperAppInfo.getVersionCode();
    }
}
