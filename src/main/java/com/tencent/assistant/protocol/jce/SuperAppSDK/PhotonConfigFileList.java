/*
 * Holds two lists of PhotonConfigFile records, one under JCE tag 0 and one under tag 1, and
 * serializes them as nested structs. Either list may be null: writeTo leaves a null list out, and
 * readFrom reads both tags as optional. Each element goes through PhotonConfigFile's own writeTo
 * and readFrom, so every element must carry all four of that struct's required tags. Two static
 * one-element lists serve as type templates for the reads.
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

import java.util.ArrayList;

public final class PhotonConfigFileList extends JceStruct implements Cloneable
{
    public ArrayList<PhotonConfigFile> allFileConfigList;
    public ArrayList<PhotonConfigFile> appendFileConfigList;

    /**
     * Constant module-qualified struct name; fullClassName returns the Java class name.
     */
    public final String className() {
        return "SuperAppSDK.PhotonConfigFileList";
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonConfigFileList";
    }

    public final ArrayList<PhotonConfigFile> getAllFileConfigList() {
        return this.allFileConfigList;
    }

    public final void setAllFileConfigList(final ArrayList<PhotonConfigFile> allFileConfigList) {
        this.allFileConfigList = allFileConfigList;
    }

    public final ArrayList<PhotonConfigFile> getAppendFileConfigList() {
        return this.appendFileConfigList;
    }

    public final void setAppendFileConfigList(final ArrayList<PhotonConfigFile> appendFileConfigList) {
        this.appendFileConfigList = appendFileConfigList;
    }

    public PhotonConfigFileList() {
        // Referencing AntiLazyLoad keeps the class out of pre-verification
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.allFileConfigList = null;
        this.appendFileConfigList = null;
    }

    /**
     * Stores the caller's lists by reference, so later changes to those lists show through this
     * object.
     */
    public PhotonConfigFileList(final ArrayList<PhotonConfigFile> allFileConfigList, final ArrayList<PhotonConfigFile> appendFileConfigList) {
        this.allFileConfigList = null;
        this.appendFileConfigList = null;
        this.allFileConfigList = allFileConfigList;
        this.appendFileConfigList = appendFileConfigList;
    }

    /**
     * Compares both lists with JceUtil.equals; a null argument returns false before the cast.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final PhotonConfigFileList photonConfigFileList = (PhotonConfigFileList) o;
        if (JceUtil.equals(this.allFileConfigList, photonConfigFileList.allFileConfigList) && JceUtil.equals(this.appendFileConfigList, photonConfigFileList.appendFileConfigList)) {
            return true;
        }
        return false;
    }

    /**
     * Every instance hashes to 0, and each call prints a stack trace first.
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
     * Shallow copy: the clone refers to the same two ArrayList objects, so an element added
     * through one is seen through the other.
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
     * A null list is skipped, while an empty list is still written under its tag.
     */
    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        if (this.allFileConfigList != null) {
            jceOutputStream.write(this.allFileConfigList, 0);
        }
        if (this.appendFileConfigList != null) {
            jceOutputStream.write(this.appendFileConfigList, 1);
        }
    }

    /**
     * Each template list holds one default PhotonConfigFile, from which the list reader learns the
     * element type to decode.
     */
    static ArrayList<PhotonConfigFile> cache_allFileConfigList;
    static ArrayList<PhotonConfigFile> cache_appendFileConfigList;

    static {
        (PhotonConfigFileList.cache_allFileConfigList = new ArrayList<PhotonConfigFile>()).add(new PhotonConfigFile());
        (PhotonConfigFileList.cache_appendFileConfigList = new ArrayList<PhotonConfigFile>()).add(new PhotonConfigFile());
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void readFrom(final JceInputStream jceInputStream) {
        // The stream returns a plain Object, hence the casts and the suppressed unchecked warning.
        this.allFileConfigList = (ArrayList<PhotonConfigFile>) jceInputStream.read(PhotonConfigFileList.cache_allFileConfigList, 0, false);
        this.appendFileConfigList = (ArrayList<PhotonConfigFile>) jceInputStream.read(PhotonConfigFileList.cache_appendFileConfigList, 1, false);
    }

    @Override
    public final void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.allFileConfigList, "allFileConfigList");
        jceDisplayer.display(this.appendFileConfigList, "appendFileConfigList");
    }

    /**
     * A separator follows the first list only.
     */
    @Override
    public final void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.allFileConfigList, true);
        jceDisplayer.displaySimple(this.appendFileConfigList, false);
    }
}
