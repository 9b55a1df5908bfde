package com.tencent.bugly.proguard;

import android.app.Application;
import android.os.Process;

/**
 * Stand-in for the crash-report library's process-info helper (outside code, not the real
 * library): facts about the current process, put into the summary, crash and request packets.
 */
public class C {

    /** The current process's name. */
    public static String a() {
        return Application.getProcessName();
    }

    /** The current process's id. */
    public static int b() {
        return Process.myPid();
    }
}
