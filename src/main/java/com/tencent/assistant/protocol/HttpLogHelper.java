package com.tencent.assistant.protocol;

/**
 * Hook for the protocol's HTTP log. Its callers build their message but hand none over, so there
 * is nothing to write.
 */
public final class HttpLogHelper {

    /**
     * This takes no message, so anything a caller builds for it is discarded.
     */
    public static void log() {
    }
}
