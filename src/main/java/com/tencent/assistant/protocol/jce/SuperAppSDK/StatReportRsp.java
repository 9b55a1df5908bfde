/*
 * Carries the server's answer to a stat upload as a JCE struct with one int, ret, written and read
 * at tag 0. The field is required when reading, so a reply without tag 0 makes readFrom fail
 * rather than keep the default. display prints the value labelled as ret; displaySimple prints the
 * bare value.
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
 * Reply to a stat upload: ret at tag 0.
 */
public final class StatReportRsp extends JceStruct implements Cloneable {
    public int ret;

    public StatReportRsp() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // Until readFrom runs, ret is 0. equals compares only this value, so two replies with the
        // same ret are equal.
        this.ret = 0;
    }

    public StatReportRsp(int ret) {
        this.ret = ret;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        StatReportRsp o = (StatReportRsp) other;
        return JceUtil.equals(this.ret, o.ret);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
    }

    public final void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ret, "ret");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.ret, false);
    }
}
