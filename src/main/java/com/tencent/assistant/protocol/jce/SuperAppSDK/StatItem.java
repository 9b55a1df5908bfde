/*
 * Carries one batch of stat records as a JCE struct, with the type at tag 0 and a list of strings
 * at tag 1. writeTo and readFrom use the same tags, and readFrom needs both to be present. The
 * getters return the fields themselves, so changing the returned list changes this item.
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
 * One batch of stat records of one type: type at tag 0, records at tag 1.
 */
public final class StatItem extends JceStruct implements Cloneable {
    public int type;
    public ArrayList<String> records;

    public final int getType() {
        return this.type;
    }

    public final ArrayList<String> getRecords() {
        return this.records;
    }

    public StatItem() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.type = 0;
        // records stays null until it is set or read. A StatItem built this way is also what
        // StatReportReq uses as its list prototype.
        this.records = null;
    }

    public StatItem(int type, ArrayList<String> records) {
        this.type = type;
        this.records = records;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        StatItem o = (StatItem) other;
        return JceUtil.equals(this.type, o.type) && JceUtil.equals(this.records, o.records);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        _os.write(this.records, 1);
    }

    /**
     * Type prototypes for readFrom; shared statics that must not be modified.
     */
    static ArrayList<String> cache_records;

    static {
        // The single empty string tells readFrom that the list holds strings. Its value and the
        // element count play no part, and the list must not be edited.
        cache_records = new ArrayList<String>();
        cache_records.add("");
    }

    public final void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, true);
        // Tag 1 is required. The cast of the read result is unchecked, so the element type rests
        // only on the prototype.
        this.records = (ArrayList) _is.read(cache_records, 1, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.type, "type");
        _ds.display(this.records, "records");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The true flag asks for a separator after type; the last field passes false so no
        // separator follows it.
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.records, false);
    }
}
