/*
 * Wraps a command number and a request string as a two-field JCE struct under tags 0 and 1.
 * writeTo and readFrom use the same tags in the same order. className and fullClassName return
 * fixed short and full names for the type. Both fields are plain values, so decoding needs no
 * static prototypes.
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

public final class InvokeApiReq extends JceStruct implements Cloneable {

    public int cmd;
    public String reqContent;

    public final String className() {
        return "SuperAppSDK.InvokeApiReq";
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.SuperAppSDK.InvokeApiReq";
    }

    public final int getCmd() {
        return this.cmd;
    }

    public final void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public final String getReqContent() {
        return this.reqContent;
    }

    public final void setReqContent(String reqContent) {
        this.reqContent = reqContent;
    }

    public InvokeApiReq() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.cmd = 0;
        this.reqContent = "";
    }

    /**
     * The defaults are overwritten at once by the arguments, so a null reqContent is stored as
     * null.
     */
    public InvokeApiReq(int cmd, String reqContent) {
        this.cmd = 0;
        this.reqContent = "";
        this.cmd = cmd;
        this.reqContent = reqContent;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        // Matches only when both cmd and reqContent are equal under JceUtil.equals.
        InvokeApiReq o = (InvokeApiReq) other;
        return JceUtil.equals(this.cmd, o.cmd) && JceUtil.equals(this.reqContent, o.reqContent);
    }

    public final int hashCode() {
        try {
            // Always returns 0 after printing a stack trace.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public final Object clone() {
        Object o = null;

        try {
            // Both fields are an int and an immutable String, so the shallow copy from
            // Object.clone behaves as an independent copy.
            o = super.clone();
            return o;
        } catch (CloneNotSupportedException ex) {
            assert false;
            return o;
        }
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.cmd, 0);
        _os.write(this.reqContent, 1);
    }

    public final void readFrom(JceInputStream _is) {
        // Both tags are required; cmd passes its current value as the default.
        this.cmd = _is.read(this.cmd, 0, true);
        this.reqContent = _is.readString(1, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.cmd, "cmd");
        _ds.display(this.reqContent, "reqContent");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // reqContent is last, so it gets false and no separator follows it.
        _ds.displaySimple(this.cmd, true);
        _ds.displaySimple(this.reqContent, false);
    }
}
