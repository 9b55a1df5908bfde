package com.tencent.beacon.event;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the event-report SDK's user-action entry (outside code, not the real library): the
 * SDK itself is not rebuilt; an event is logged and taken as reported.
 */
public class UserAction {

    public static boolean onUserAction(String eventName, boolean success, long costTime, long size,
            Map<String, String> params, boolean realTime) {
        Log.i("UserAction", "event " + eventName + " success=" + success + " cost=" + costTime
                + " size=" + size + " params=" + params + " realTime=" + realTime);
        return true;
    }
}
