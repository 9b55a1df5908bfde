/*
 * Wraps the list of StatItem batches sent in one stat upload as a JCE struct with a single
 * required field at tag 0. writeTo hands the list to the stream, which writes each StatItem
 * through its own writeTo. readFrom rebuilds the list, using the element in cache_data as the
 * pattern for each entry.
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

import java.util.ArrayList;

/**
 * Stat upload request: the batches at tag 0.
 */
public final class StatReportReq extends JceStruct implements Cloneable {
    public ArrayList<StatItem> data;

    public StatReportReq() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.data = null;
    }

    public StatReportReq(ArrayList<StatItem> data) {
        this.data = data;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        StatReportReq o = (StatReportReq) other;
        return JceUtil.equals(this.data, o.data);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.data, 0);
    }

    /**
     * Type prototypes for readFrom; shared statics that must not be modified.
     */
    static ArrayList<StatItem> cache_data;

    static {
        cache_data = new ArrayList<StatItem>();
        // A default StatItem is the element pattern that tells the reader each entry is a StatItem
        // struct. It is shared, so it must stay unchanged.
        cache_data.add(new StatItem());
    }

    public final void readFrom(JceInputStream _is) {
        // A missing tag 0 makes the read fail rather than leave data null.
        this.data = (ArrayList) _is.read(cache_data, 0, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.data, "data");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.data, false);
    }
}
