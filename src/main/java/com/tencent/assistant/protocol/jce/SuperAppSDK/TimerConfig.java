/*
 * Carries three int timer settings for stat reporting as a JCE struct, at tags 0, 1 and 2 in the
 * order the fields are declared. writeTo and readFrom walk the same order, and readFrom requires
 * all three, so a config missing any tag fails to read instead of keeping zeros. equals compares
 * the three values and nothing else.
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

/**
 * Stat report timers in ms: batch cycle, batch delay and the in-time cache delay, tags 0 to 2.
 */
public final class TimerConfig extends JceStruct implements Cloneable {
    public int reportBatchCycle;
    public int reportBatchDelay;
    public int reportIntimeCacheDelay;

    public TimerConfig() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // These zeros are only the state before readFrom; because every tag is required, a
        // successful read overwrites all three.
        this.reportBatchCycle = 0;
        this.reportBatchDelay = 0;
        this.reportIntimeCacheDelay = 0;
    }

    /**
     * Values are stored as given, with no range check. For example, new TimerConfig(60000, 5000,
     * 1000) writes 60000 at tag 0, 5000 at tag 1 and 1000 at tag 2, and readFrom on those bytes
     * gives back the same three values.
     */
    public TimerConfig(int reportBatchCycle, int reportBatchDelay, int reportIntimeCacheDelay) {
        this.reportBatchCycle = reportBatchCycle;
        this.reportBatchDelay = reportBatchDelay;
        this.reportIntimeCacheDelay = reportIntimeCacheDelay;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        TimerConfig o = (TimerConfig) other;
        return JceUtil.equals(this.reportBatchCycle, o.reportBatchCycle) && JceUtil.equals(this.reportBatchDelay, o.reportBatchDelay) && JceUtil.equals(this.reportIntimeCacheDelay, o.reportIntimeCacheDelay);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.reportBatchCycle, 0);
        _os.write(this.reportBatchDelay, 1);
        _os.write(this.reportIntimeCacheDelay, 2);
    }

    public final void readFrom(JceInputStream _is) {
        this.reportBatchCycle = _is.read(this.reportBatchCycle, 0, true);
        this.reportBatchDelay = _is.read(this.reportBatchDelay, 1, true);
        this.reportIntimeCacheDelay = _is.read(this.reportIntimeCacheDelay, 2, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.reportBatchCycle, "reportBatchCycle");
        _ds.display(this.reportBatchDelay, "reportBatchDelay");
        _ds.display(this.reportIntimeCacheDelay, "reportIntimeCacheDelay");
    }

    /**
     * Only the last value passes false, so the compact dump puts separators between the three
     * values but none after the last.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.reportBatchCycle, true);
        _ds.displaySimple(this.reportBatchDelay, true);
        _ds.displaySimple(this.reportIntimeCacheDelay, false);
    }
}
