/*
 * Pairs a file name with an md5 string and carries both as required strings under JCE tags 0 and
 * 1. PhotonFileStatusCheckList decodes lists of this type from a default instance, so the
 * no-argument constructor is part of decoding. Both fields start as empty strings.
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

public final class PhotonFileStatusCheck extends JceStruct implements Cloneable {
    public String fileName;

    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String md5;

    public final String getMd5() {
        return this.md5;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public PhotonFileStatusCheck() {
        // Touches AntiLazyLoad so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.needAntiLazyLoad) {
            System.out.print(AntiLazyLoad.class);
        }
        this.fileName = "";
        this.md5 = "";
    }

    /**
     * Skips the AntiLazyLoad check. The empty-string defaults are replaced at once, so null
     * arguments leave the fields null.
     */
    public PhotonFileStatusCheck(String fileName, String md5) {
        this.fileName = "";
        this.md5 = "";
        this.fileName = fileName;
        this.md5 = md5;
    }

    /**
     * Two instances are equal when both fileName and md5 match under JceUtil.equals. Any non-null
     * argument is cast, so an object of another class raises ClassCastException.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        PhotonFileStatusCheck photonFileStatusCheck = (PhotonFileStatusCheck) obj;
        if (JceUtil.equals(this.fileName, photonFileStatusCheck.fileName) && JceUtil
                .equals(this.md5, photonFileStatusCheck.md5)) {
            return true;
        }
        return false;
    }

    /**
     * Prints a stack trace and returns 0 for every instance, whatever the name and md5.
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
     * Both fields are immutable strings, so the field-by-field copy stays independent of its
     * source.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    /**
     * Writes fileName under tag 0 and md5 under tag 1. readFrom must use the same tags, or values
     * land in the wrong field.
     */
    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.fileName, 0);
        jceOutputStream.write(this.md5, 1);
    }

    /**
     * readString with true makes both tags required. A message that lacks tag 1 fails to decode
     * rather than leaving md5 empty.
     */
    public final void readFrom(JceInputStream jceInputStream) {
        this.fileName = jceInputStream.readString(0, true);
        this.md5 = jceInputStream.readString(1, true);
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.fileName, "fileName");
        jceDisplayer.display(this.md5, "md5");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.fileName, true);
        jceDisplayer.displaySimple(this.md5, false);
    }
}
