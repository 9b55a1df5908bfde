/*
 * Pairs a config file name with a version and serializes them under JCE tags 0 and 1. Both are
 * written unconditionally and both are required on read, so a stream lacking either tag fails to
 * decode. It carries only the identity fields that PhotonConfigFile also has, without md5 or
 * content.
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

public final class PhotonConfigFileCheck extends JceStruct implements Cloneable {
    public String name;
    public long version;

    /**
     * Constant module-qualified struct name; fullClassName below returns the Java class name
     * instead.
     */
    public final String className() {
        return "SuperAppSDK.PhotonConfigFileCheck";
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonConfigFileCheck";
    }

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

    public PhotonConfigFileCheck() {
        // Referencing AntiLazyLoad keeps the class out of pre-verification
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.name = "";
        this.version = 0L;
    }

    /**
     * Defaults are set and then overwritten, so a null name argument stays null.
     */
    public PhotonConfigFileCheck(final String name, final long version) {
        this.name = "";
        this.version = 0L;
        this.name = name;
        this.version = version;
    }

    /**
     * True only when name and version both match under JceUtil.equals; a null argument returns
     * false before the cast.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final PhotonConfigFileCheck photonConfigFileCheck = (PhotonConfigFileCheck) o;
        if (JceUtil.equals(this.name, photonConfigFileCheck.name) && JceUtil.equals(this.version, photonConfigFileCheck.version)) {
            return true;
        }
        return false;
    }

    /**
     * Every instance hashes to 0, and each call also prints a stack trace.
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
     * Shallow copy: both objects refer to the same name String.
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
     * Writes name, then version, with no null check, so name must be set before writing.
     */
    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.name, 0);
        jceOutputStream.write(this.version, 1);
    }

    /**
     * Both reads are required. The version read passes the current field only to select the long
     * decoder.
     */
    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.name = jceInputStream.readString(0, true);
        this.version = jceInputStream.read(this.version, 1, true);
    }

    @Override
    public final void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.name, "name");
        jceDisplayer.display(this.version, "version");
    }

    /**
     * The separator follows name only.
     */
    @Override
    public final void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.name, true);
        jceDisplayer.displaySimple(this.version, false);
    }
}
