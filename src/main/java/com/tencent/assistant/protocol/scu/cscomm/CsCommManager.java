/*
 * Keeps one auth ticket in a static volatile field, so every caller sees the latest set or clear,
 * whether it goes through the instance or through the static clearAuthTicket. The array is stored
 * as passed.
 */
package com.tencent.assistant.protocol.scu.cscomm;

/**
 * Holds the auth ticket that goes into each request's PkgReqHead.ST.
 */
public final class CsCommManager {
    private static CsCommManager instance;
    private static volatile byte[] authTicket;

    public static synchronized CsCommManager getInstance() {
        if (instance == null) {
            instance = new CsCommManager();
        }
        return instance;
    }

    public static void clearAuthTicket() {
        authTicket = null;
    }

    public void setAuthTicket(byte[] ticket) {
        authTicket = ticket;
    }

    public byte[] getAuthTicket() {
        return authTicket;
    }
}
