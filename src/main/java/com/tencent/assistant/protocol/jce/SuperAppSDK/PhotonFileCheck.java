/*
 * Holds one entry with a name, a long version and an int type, and converts it to and from the JCE
 * tagged binary format under tags 0, 1 and 2. writeTo and readFrom must use the same tag for each
 * field, because the stream matches values by tag and not by field order. PhotonFileCheckList
 * decodes whole lists of this type by using a default instance as the element template.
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

public final class PhotonFileCheck extends JceStruct implements Cloneable {
    public String name;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public long version;

    public final long getVersion() {
        return this.version;
    }

    public final void setVersion(long version) {
        this.version = version;
    }

    public int type;

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public PhotonFileCheck() {
        // Touches AntiLazyLoad so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.needAntiLazyLoad) {
            System.out.print(AntiLazyLoad.class);
        }
        this.name = "";
        this.version = 0;
        this.type = 0;
    }

    /**
     * Assigns the fields directly and skips the AntiLazyLoad check of the no-argument constructor.
     * The empty-string and zero defaults are overwritten at once, so passing null leaves name
     * null.
     */
    public PhotonFileCheck(String name, long version, int type) {
        this.name = "";
        this.version = 0;
        this.type = 0;
        this.name = name;
        this.version = version;
        this.type = type;
    }

    /**
     * Compares all three fields through JceUtil. Any non-null argument is cast, so an object of
     * another class raises ClassCastException rather than returning false.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        PhotonFileCheck photonFileCheck = (PhotonFileCheck) obj;
        if (JceUtil.equals(this.name, photonFileCheck.name) && JceUtil.equals(this.version, photonFileCheck.version)
                && JceUtil.equals(this.type, photonFileCheck.type)) {
            return true;
        }
        return false;
    }

    /**
     * Prints a stack trace on every call and returns 0, so all instances hash alike and a
     * hash-based collection puts them in one bucket.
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
     * Object.clone copies the fields one by one. The String field is immutable, so the copy does
     * not change when the source is later modified.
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
     * For example, new PhotonFileCheck("a", 3, 1) writes "a" under tag 0, 3 under tag 1 and 1
     * under tag 2.
     */
    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.name, 0);
        jceOutputStream.write(this.version, 1);
        jceOutputStream.write(this.type, 2);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // The true flag makes every tag required. For version and type, the current field value
        // passed in tells read which primitive type to decode.
        this.name = jceInputStream.readString(0, true);
        this.version = jceInputStream.read(this.version, 1, true);
        this.type = jceInputStream.read(this.type, 2, true);
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.name, "name");
        jceDisplayer.display(this.version, "version");
        jceDisplayer.display(this.type, "type");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        // The true flags put a separator after name and version. type passes false, so no
        // separator trails the line.
        jceDisplayer.displaySimple(this.name, true);
        jceDisplayer.displaySimple(this.version, true);
        jceDisplayer.displaySimple(this.type, false);
    }
}
