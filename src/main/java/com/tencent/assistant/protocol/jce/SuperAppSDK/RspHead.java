/*
 * Holds the common head of every server reply as three required values. readFrom reads them at the
 * same tags writeTo uses. ProtocolDispatcher hands the decoded head to the listener's onRspHead
 * together with the local time at which the request was sent, and does so only after onResponse.
 * Because every tag is required, a reply head missing any of them fails decoding.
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
 * Common response head: ret, the auth ticket state and the server time in ms, tags 0 to 2.
 */
public final class RspHead extends JceStruct implements Cloneable {
    public int ret;
    public int csTicketState;
    public long svrTimestamp;

    public RspHead() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // Zero for all three fields until readFrom or the other constructor sets them.
        this.ret = 0;
        this.csTicketState = 0;
        this.svrTimestamp = 0L;
    }

    /**
     * Sets the values directly and skips the PatchConfig check.
     */
    public RspHead(int ret, int csTicketState, long svrTimestamp) {
        this.ret = ret;
        this.csTicketState = csTicketState;
        this.svrTimestamp = svrTimestamp;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        RspHead o = (RspHead) other;
        // The argument must be an RspHead because of the direct cast; each field is compared with
        // JceUtil.equals.
        return JceUtil.equals(this.ret, o.ret) && JceUtil.equals(this.csTicketState, o.csTicketState) && JceUtil.equals(this.svrTimestamp, o.svrTimestamp);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        _os.write(this.csTicketState, 1);
        // svrTimestamp is written as a long; tag 2 must stay a 64-bit value on both sides.
        _os.write(this.svrTimestamp, 2);
    }

    public final void readFrom(JceInputStream _is) {
        // Each current field value is passed only as the read's default; required true makes a
        // missing tag fail the decode.
        this.ret = _is.read(this.ret, 0, true);
        this.csTicketState = _is.read(this.csTicketState, 1, true);
        this.svrTimestamp = _is.read(this.svrTimestamp, 2, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ret, "ret");
        _ds.display(this.csTicketState, "csTicketState");
        _ds.display(this.svrTimestamp, "svrTimestamp");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.csTicketState, true);
        _ds.displaySimple(this.svrTimestamp, false);
    }
}
