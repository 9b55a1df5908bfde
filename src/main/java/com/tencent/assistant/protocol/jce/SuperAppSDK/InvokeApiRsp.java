/*
 * Wraps a return code and a response string as a two-field JCE struct under tags 0 and 1,
 * mirroring the request struct's layout. writeTo and readFrom keep the same tag for each field.
 * className and fullClassName return fixed names for the type. The fields are plain values, so
 * decoding needs no prototypes and a clone is independent of the original.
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

public final class InvokeApiRsp extends JceStruct implements Cloneable {

    public int ret;
    public String rspContent;

    public final String className() {
        return "SuperAppSDK.InvokeApiRsp";
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.SuperAppSDK.InvokeApiRsp";
    }

    public final int getRet() {
        return this.ret;
    }

    public final void setRet(int ret) {
        this.ret = ret;
    }

    public final String getRspContent() {
        return this.rspContent;
    }

    public final void setRspContent(String rspContent) {
        this.rspContent = rspContent;
    }

    public InvokeApiRsp() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.ret = 0;
        this.rspContent = "";
    }

    /**
     * Assigns the defaults and then the arguments, so the stored rspContent is exactly what was
     * passed, null included.
     */
    public InvokeApiRsp(int ret, String rspContent) {
        this.ret = 0;
        this.rspContent = "";
        this.ret = ret;
        this.rspContent = rspContent;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        } else {
            // Equal only when ret and rspContent both match under JceUtil.equals.
            InvokeApiRsp o = (InvokeApiRsp) other;
            return JceUtil.equals(this.ret, o.ret) && JceUtil.equals(this.rspContent, o.rspContent);
        }
    }

    public final int hashCode() {
        // Always returns 0 after printing a stack trace, so every instance shares one hash value.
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
        // The tags 0 and 1 must match readFrom's, or the two fields swap on decode.
        _os.write(this.ret, 0);
        _os.write(this.rspContent, 1);
    }

    public final void readFrom(JceInputStream _is) {
        // Both tags are read as required; ret passes its current value as the default.
        this.ret = _is.read(this.ret, 0, true);
        this.rspContent = _is.readString(1, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ret, "ret");
        _ds.display(this.rspContent, "rspContent");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // rspContent is the last field, so it gets false and no separator is appended.
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.rspContent, false);
    }
}
