package com.tencent.bugly.crashreport.crash.jni;

import com.tencent.bugly.crashreport.crash.a;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the crash-report library's native crash data packer (outside code, not the real
 * library): builds a native crash record from the values read out of a native crash file.
 */
public class c {

    public a packageCrashDatas(String processName, String threadName, long crashTime, String type,
            String message, String stack, String errName, String processLabel, String tombPath,
            String soVersion, byte[] nativeLog, Map<String, String> keyValues, boolean uploaded) {
        a crash = new a();
        crash.b = 1;
        crash.c = UUID.randomUUID().toString();
        crash.e = processName;
        crash.m = threadName;
        crash.r = crashTime;
        crash.n = type;
        crash.o = message;
        crash.p = stack;
        crash.I = errName;
        crash.q = processLabel;
        crash.v = tombPath;
        crash.J = soVersion;
        crash.x = nativeLog;
        crash.N = keyValues;
        crash.d = uploaded;
        return crash;
    }
}
