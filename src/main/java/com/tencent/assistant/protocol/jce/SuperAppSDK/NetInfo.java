/*
 * Describes a network state as an int type code plus two strings, carried as a JCE struct under
 * tags 0, 1 and 2. writeTo and readFrom keep the same tag per field, and display and displaySimple
 * render the fields in the same order. Both string fields default to empty strings and netType to
 * zero. All fields are plain values, so decoding needs no prototypes and a shallow clone stands
 * apart from the original.
 */
package com.tencent.assistant.protocol.jce.SuperAppSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class NetInfo extends JceStruct implements Cloneable {

    public int netType;
    public String wifiSsid;
    public String wifiBssid;

    public final int getNetType() {
        return this.netType;
    }

    public final void setNetType(int netType) {
        this.netType = netType;
    }

    public final String getWifiSsid() {
        return this.wifiSsid;
    }

    public final void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public final String getWifiBssid() {
        return this.wifiBssid;
    }

    public final void setWifiBssid(String wifiBssid) {
        this.wifiBssid = wifiBssid;
    }

    public NetInfo() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.netType = 0;
        this.wifiSsid = "";
        this.wifiBssid = "";
    }

    /**
     * Defaults are assigned and then overwritten by the arguments, so null strings passed in are
     * stored as null.
     */
    public NetInfo(int netType, String wifiSsid, String wifiBssid) {
        this.netType = 0;
        this.wifiSsid = "";
        this.wifiBssid = "";
        this.netType = netType;
        this.wifiSsid = wifiSsid;
        this.wifiBssid = wifiBssid;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        } else {
            // Equal only when netType, wifiSsid and wifiBssid all match under JceUtil.equals.
            NetInfo o = (NetInfo) other;
            return JceUtil.equals(this.netType, o.netType) && JceUtil.equals(this.wifiSsid, o.wifiSsid) && JceUtil.equals(this.wifiBssid, o.wifiBssid);
        }
    }

    public final int hashCode() {
        // Always returns 0 after printing a stack trace, so all instances share one hash value.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public final Object clone() {
        Object o = null;

        try {
            o = super.clone();
            return o;
        } catch (CloneNotSupportedException ex) {
            assert false;

            return o;
        }
    }

    public final void writeTo(JceOutputStream _os) {
        // Tag order 0, 1, 2 must match readFrom; swapping the two string tags would swap wifiSsid
        // and wifiBssid on decode.
        _os.write(this.netType, 0);
        _os.write(this.wifiSsid, 1);
        _os.write(this.wifiBssid, 2);
    }

    public final void readFrom(JceInputStream _is) {
        // All three tags are required; netType passes its current value as the default.
        this.netType = _is.read(this.netType, 0, true);
        this.wifiSsid = _is.readString(1, true);
        this.wifiBssid = _is.readString(2, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.netType, "netType");
        _ds.display(this.wifiSsid, "wifiSsid");
        _ds.display(this.wifiBssid, "wifiBssid");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Only wifiBssid, the last field, gets false, so no separator follows it.
        _ds.displaySimple(this.netType, true);
        _ds.displaySimple(this.wifiSsid, true);
        _ds.displaySimple(this.wifiBssid, false);
    }
}
