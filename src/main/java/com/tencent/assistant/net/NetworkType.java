package com.tencent.assistant.net;

/**
 * The kind of network the device is on, as NetworkMonitor2 detects it; its name goes to the page
 * and its code into the protocol's NetInfo.
 */
public enum NetworkType {
    UN_DETECT, NO_NETWORK, WIFI, UNKNOWN, UNKNOW_WAP, NET3G, NET4G, WAP3G, WAP4G, CMNET, CMWAP, UNINET, UNIWAP,
    CTNET, CTWAP;

    public int getCode() {
        // The code is the ordinal, so new types go at the end or the codes already sent shift.
        return ordinal();
    }
}
