/*
 * JCE-serializable record of two ints, active on tag 0 and timeGap on tag 1. readFrom and writeTo
 * must use the same tag numbers, and display and displaySimple render the same two fields. equals
 * compares both fields through JceUtil.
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

public final class ActiveYYBProcConfig extends JceStruct implements Cloneable {

    public int active = 0;
    public int timeGap = 0;

    public ActiveYYBProcConfig() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Unlike the no-argument constructor, this one skips the verification-flag check.
     */
    public ActiveYYBProcConfig(int _active, int _timeGap) {
        this.active = _active;
        this.timeGap = _timeGap;
    }

    public final String className() {
        return "SuperAppSDK.ActiveYYBProcConfig";
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.active, "active");
        _ds.display(this.timeGap, "timeGap");
    }

    /**
     * The trailing boolean is true for every field except the last.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.active, true);
        _ds.displaySimple(this.timeGap, false);
    }

    /**
     * A non-null argument is cast without a type check, so an argument of any other class throws
     * ClassCastException.
     */
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        ActiveYYBProcConfig _that = (ActiveYYBProcConfig) o;
        if (JceUtil.equals(this.active, _that.active)
                && JceUtil.equals(this.timeGap, _that.timeGap)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.SuperAppSDK.ActiveYYBProcConfig";
    }

    public final int getActive() {
        return this.active;
    }

    public final int getTimeGap() {
        return this.timeGap;
    }

    /**
     * Every call builds an exception, prints its stack trace and returns 0, so all instances share
     * one hash.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Tag 0 is required; tag 1 is optional, and the current field value is passed as the default
     * kept when the tag is absent.
     */
    public final void readFrom(JceInputStream _is) {
        this.active = _is.read(this.active, 0, true);
        this.timeGap = _is.read(this.timeGap, 1, false);
    }

    public final void setActive(int active) {
        this.active = active;
    }

    public final void setTimeGap(int timeGap) {
        this.timeGap = timeGap;
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.active, 0);
        _os.write(this.timeGap, 1);
    }

    /**
     * Shallow copy via super.clone(); if that throws, the result is null unless assertions are
     * enabled.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }
}
