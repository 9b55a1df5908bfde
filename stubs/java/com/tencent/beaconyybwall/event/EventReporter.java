package com.tencent.beaconyybwall.event;

import com.tencent.beaconyybwall.util.Logger;

import java.util.Map;

/**
 * Stand-in for the event SDK's event reporter (outside code, not the real library): there is no
 * event server, so each event is logged with what it was given.
 */
public class EventReporter {

    /** Logs the event; true once it is logged. */
    public static boolean report(String eventId, boolean success, long costTime, long every, Map infos, boolean canVirtaulImei) {
        Logger.info("event " + eventId + " success=" + success + " costTime=" + costTime + " every=" + every
                + " infos=" + infos + " canVirtaulImei=" + canVirtaulImei);
        return true;
    }
}
