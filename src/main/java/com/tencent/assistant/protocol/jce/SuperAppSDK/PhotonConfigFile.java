/*
 * Carries one named configuration file, made of a version, an md5 string and raw bytes, and
 * serializes it under JCE tags 0 to 3. Unlike OperatePushItem, writeTo emits all four tags with no
 * null checks and readFrom requires all four, so both sides expect a complete record. The static
 * cache_content array is the shared type template for reading the byte field.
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

public final class PhotonConfigFile extends JceStruct implements Cloneable
{
    public String name;
    public long version;
    public String md5;
    public byte[] content;

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final long getVersion() {
        return this.version;
    }

    public final void setVersion(final long version) {
        this.version = version;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final void setMd5(final String md5) {
        this.md5 = md5;
    }

    public final byte[] getContent() {
        return this.content;
    }

    public final void setContent(final byte[] content) {
        this.content = content;
    }

    public PhotonConfigFile() {
        // Referencing AntiLazyLoad keeps the class out of pre-verification
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.name = "";
        this.version = 0L;
        this.md5 = "";
        this.content = null;
    }

    /**
     * Defaults are assigned first and then replaced by the arguments, so null arguments are kept
     * as null.
     */
    public PhotonConfigFile(final String name, final long version, final String md5, final byte[] content) {
        this.name = "";
        this.version = 0L;
        this.md5 = "";
        this.content = null;
        this.name = name;
        this.version = version;
        this.md5 = md5;
        this.content = content;
    }

    /**
     * Matches on all four fields via JceUtil.equals; a null argument returns false before the
     * cast.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final PhotonConfigFile photonConfigFile = (PhotonConfigFile) o;
        if (JceUtil.equals(this.name, photonConfigFile.name) && JceUtil.equals(this.version, photonConfigFile.version) && JceUtil.equals(this.md5, photonConfigFile.md5) && JceUtil.equals(this.content, photonConfigFile.content)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for every instance after printing the stack trace of a locally thrown exception.
     */
    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Shallow copy: the clone shares the same content array, so writing into one object's bytes
     * changes the other's.
     */
    @Override
    public final Object clone() {
        Object clone = null;
        try {
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {
            assert false;
        }
        return clone;
    }

    /**
     * No field is null-checked, and the no-arg constructor leaves content null, so callers set
     * name, md5 and content before writing.
     */
    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.name, 0);
        jceOutputStream.write(this.version, 1);
        jceOutputStream.write(this.md5, 2);
        jceOutputStream.write(this.content, 3);
    }

    /**
     * One-byte array used only as the type template when reading tag 3.
     */
    static byte[] cache_content;

    static {
        PhotonConfigFile.cache_content = new byte[1];
        PhotonConfigFile.cache_content[0] = 0;
    }

    /**
     * Every tag is read as required, so a record missing any of tags 0 to 3 fails to decode
     * instead of keeping defaults.
     */
    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.name = jceInputStream.readString(0, true);
        this.version = jceInputStream.read(this.version, 1, true);
        this.md5 = jceInputStream.readString(2, true);
        this.content = jceInputStream.read(PhotonConfigFile.cache_content, 3, true);
    }

    @Override
    public final void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.name, "name");
        jceDisplayer.display(this.version, "version");
        jceDisplayer.display(this.md5, "md5");
        jceDisplayer.display(this.content, "content");
    }

    @Override
    public final void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.name, true);
        jceDisplayer.displaySimple(this.version, true);
        jceDisplayer.displaySimple(this.md5, true);
        jceDisplayer.displaySimple(this.content, false);
    }
}
