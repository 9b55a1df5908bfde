package com.tencent.assistant.debug;

import com.tencent.bugly.crashreport.crash.jni.d;

/**
 * Writes the SDK's progress lines to the debug log (d logs only while SuperAppInfo is enabled).
 */
public final class DebugManager {
    private static DebugManager instance;

    public static synchronized DebugManager getInstance() {
        if (instance == null) {
            instance = new DebugManager();
        }
        return instance;
    }

    public void printUILog(String msg) {
        d.c("SuperAppDebug", msg);
    }
}
