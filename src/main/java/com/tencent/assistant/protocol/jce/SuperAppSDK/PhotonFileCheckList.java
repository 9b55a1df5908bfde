/*
 * Wraps an optional list of PhotonFileCheck entries and carries it under JCE tag 0. A null list is
 * not written. Reading relies on a shared static template list whose single default element tells
 * the stream which element type to decode. clone is shallow, so a copy shares its list with the
 * source.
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

public final class PhotonFileCheckList extends JceStruct implements Cloneable {
    public ArrayList<PhotonFileCheck> fileCheckList;

    public final ArrayList<PhotonFileCheck> getFileCheckList() {
        return this.fileCheckList;
    }

    public final void setFileCheckList(ArrayList<PhotonFileCheck> fileCheckList) {
        this.fileCheckList = fileCheckList;
    }

    public PhotonFileCheckList() {
        // Touches AntiLazyLoad so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.needAntiLazyLoad) {
            System.out.print(AntiLazyLoad.class);
        }
        this.fileCheckList = null;
    }

    /**
     * Skips the AntiLazyLoad check and stores the given list itself, not a copy, so later changes
     * by the caller show through.
     */
    public PhotonFileCheckList(ArrayList<PhotonFileCheck> fileCheckList) {
        this.fileCheckList = null;
        this.fileCheckList = fileCheckList;
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Delegates to JceUtil for the list comparison. Any non-null argument is cast, so an
        // object of another class raises ClassCastException.
        return JceUtil.equals(this.fileCheckList, ((PhotonFileCheckList) obj).fileCheckList);
    }

    /**
     * Always returns 0 after printing a stack trace, whatever the list holds.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        // A null list writes nothing, so tag 0 is absent from the stream. readFrom reads the tag
        // as optional and accepts that.
        if (this.fileCheckList != null) {
            jceOutputStream.write(this.fileCheckList, 0);
        }
    }

    /**
     * Shared by every instance and used only as a decoding template. Its one element must stay a
     * PhotonFileCheck for decoded entries to have that type.
     */
    static ArrayList<PhotonFileCheck> cache_fileCheckList = new ArrayList<>();

    static {
        cache_fileCheckList.add(new PhotonFileCheck());
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // The raw ArrayList cast skips the generic check. The decoded elements get their type from
        // the template entry.
        this.fileCheckList = (ArrayList) jceInputStream.read(cache_fileCheckList, 0, false);
    }

    public final void display(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).display(this.fileCheckList, "fileCheckList");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).displaySimple(this.fileCheckList, false);
    }
}
