/*
 * Wraps one int, type, as a JCE struct: writeTo encodes it under tag 0 and readFrom requires that
 * tag when decoding. equals compares only type, while hashCode returns 0 for every instance.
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

public final class GetAppListReq extends JceStruct implements Cloneable {

    public int type;

    public final int getType() {
        return type;
    }

    public final void setType(final int type) {
        this.type = type;
    }

    /**
     * type starts at 0, which is also what the one-argument constructor sets before overwriting
     * it.
     */
    public GetAppListReq() {
        // References AntiLazyLoad so the class is not pre-verified by dalvik
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.type = 0;
    }

    /**
     * Does not run the AntiLazyLoad check that the no-argument constructor runs.
     */
    public GetAppListReq(final int type) {
        this.type = 0;
        this.type = type;
    }

    @Override
    public final boolean equals(final java.lang.Object o) {
        if (o == null) {
            return false;
        }
        GetAppListReq getAppListReq = (GetAppListReq) o;
        return JceUtil.equals(this.type, getAppListReq.type);
    }

    /**
     * Always returns 0 after printing a stack trace, so it never depends on type.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    /**
     * Tag 0 here must match the tag in readFrom.
     */
    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.type, 0);
    }

    /**
     * required=true makes decoding fail when tag 0 is absent; the current type is passed in and
     * the decoded value replaces it.
     */
    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.type = jceInputStream.read(this.type, 0, true);
    }

    @Override
    public final void display(final StringBuilder stringBuilder, final int n) {
        new JceDisplayer(stringBuilder, n).display(this.type, "type");
    }

    @Override
    public final void displaySimple(final StringBuilder stringBuilder, final int n) {
        // false because type is the only field, so no separator follows it.
        new JceDisplayer(stringBuilder, n).displaySimple(this.type, false);
    }
}
