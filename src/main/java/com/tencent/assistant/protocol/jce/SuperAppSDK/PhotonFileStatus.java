/*
 * Wraps a single int status under JCE tag 0, which readFrom treats as required. Unlike the sibling
 * types, it also reports its short and full JCE class names, and it declares its field after the
 * methods.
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

final public class PhotonFileStatus extends JceStruct implements Cloneable {

    public PhotonFileStatus() {
        // Touches AntiLazyLoad so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.needAntiLazyLoad) {
            System.out.print(AntiLazyLoad.class);
        }
        status = 0;
    }

    /**
     * Skips the AntiLazyLoad check and sets status from the argument.
     */
    public PhotonFileStatus(int status) {
        this.status = status;
    }

    /**
     * The short name pairs the JCE module SuperAppSDK with the struct name, while fullClassName
     * returns the Java package path.
     */
    public final String className() {
        return "SuperAppSDK.PhotonFileStatus";
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileStatus";
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * Compares only status. Any non-null argument is cast, so an object of another class raises
     * ClassCastException.
     */
    public final boolean equals(Object obj) {
        if (null == obj)
            return false;
        PhotonFileStatus t = (PhotonFileStatus) obj;
        return (JceUtil.equals(status, t.status));

    }

    /**
     * Prints a stack trace on each call and returns 0 for every instance.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;
    }

    /**
     * Returns a field-by-field copy. o stays null only if super.clone throws.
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

    public final void writeTo(JceOutputStream _os) {
        _os.write(status, 0);
    }

    public final void readFrom(JceInputStream _is) {
        // The current status serves as the type and default for the required read of tag 0.
        status = _is.read(status, 0, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(status, "status");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(status, false);

    }

    /**
     * Declared last, yet the constructors and methods above can still use it, because field order
     * affects only initializers.
     */
    public int status;

}
