package com.tencent.halley.scheduler.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the downloader library's scheduler settings (outside code, not the real library):
 * a(key, value) keeps the value under the key; a null value removes it.
 */
public final class b {
    private static final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public static void a(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
