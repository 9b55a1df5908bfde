/*
 * Carries four optional PhotonFile lists under JCE tags 0 to 3, in the order allFileConfigList,
 * appendFileConfigList, allFileUrlList, appendFileUrlList. writeTo skips each null list and
 * readFrom reads each tag as optional, so any subset of the four lists can travel in one message.
 * Decoding relies on four static template lists, each holding one default PhotonFile, built once
 * when the class loads. equals compares all four lists. clone copies only the list references.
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

public final class PhotonFileList extends JceStruct implements Cloneable {
    public ArrayList<PhotonFile> allFileConfigList;

    public final ArrayList<PhotonFile> getAllFileConfigList() {
        return this.allFileConfigList;
    }

    public final void setAllFileConfigList(ArrayList<PhotonFile> allFileConfigList) {
        this.allFileConfigList = allFileConfigList;
    }

    public ArrayList<PhotonFile> appendFileConfigList;

    public final ArrayList<PhotonFile> getAppendFileConfigList() {
        return this.appendFileConfigList;
    }

    public final void setAppendFileConfigList(ArrayList<PhotonFile> appendFileConfigList) {
        this.appendFileConfigList = appendFileConfigList;
    }

    public ArrayList<PhotonFile> allFileUrlList;

    public final ArrayList<PhotonFile> getAllFileUrlList() {
        return this.allFileUrlList;
    }

    public final void setAllFileUrlList(ArrayList<PhotonFile> allFileUrlList) {
        this.allFileUrlList = allFileUrlList;
    }

    public ArrayList<PhotonFile> appendFileUrlList;

    public final ArrayList<PhotonFile> getAppendFileUrlList() {
        return this.appendFileUrlList;
    }

    public final void setAppendFileUrlList(ArrayList<PhotonFile> appendFileUrlList) {
        this.appendFileUrlList = appendFileUrlList;
    }

    public PhotonFileList() {
        // Touches AntiLazyLoad so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.needAntiLazyLoad) {
            System.out.print(AntiLazyLoad.class);
        }
        this.allFileConfigList = null;
        this.appendFileConfigList = null;
        this.allFileUrlList = null;
        this.appendFileUrlList = null;
    }

    /**
     * Skips the AntiLazyLoad check. The four null assignments are overwritten at once by the
     * arguments, and each argument is stored by reference.
     */
    public PhotonFileList(ArrayList<PhotonFile> allFileConfigList, ArrayList<PhotonFile> appendFileConfigList,
            ArrayList<PhotonFile> allFileUrlList, ArrayList<PhotonFile> appendFileUrlList) {
        this.allFileConfigList = null;
        this.appendFileConfigList = null;
        this.allFileUrlList = null;
        this.appendFileUrlList = null;
        this.allFileConfigList = allFileConfigList;
        this.appendFileConfigList = appendFileConfigList;
        this.allFileUrlList = allFileUrlList;
        this.appendFileUrlList = appendFileUrlList;
    }

    /**
     * Returns true only when all four lists match under JceUtil.equals, checked in tag order. Any
     * non-null argument is cast, so an object of another class raises ClassCastException.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        PhotonFileList photonFileList = (PhotonFileList) obj;
        if (JceUtil.equals(this.allFileConfigList, photonFileList.allFileConfigList) && JceUtil
                .equals(this.appendFileConfigList, photonFileList.appendFileConfigList) && JceUtil
                .equals(this.allFileUrlList, photonFileList.allFileUrlList) && JceUtil
                .equals(this.appendFileUrlList, photonFileList.appendFileUrlList)) {
            return true;
        }
        return false;
    }

    /**
     * Prints a stack trace and returns 0 for every instance, whatever its lists hold.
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
     * Object.clone copies the four references only, so adding to a list through the copy also
     * changes the source.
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
     * Each non-null list goes out under its own tag. For example, with only appendFileUrlList set,
     * the stream holds tag 3 alone. The tags must match those in readFrom.
     */
    public final void writeTo(JceOutputStream jceOutputStream) {
        if (this.allFileConfigList != null) {
            jceOutputStream.write(this.allFileConfigList, 0);
        }
        if (this.appendFileConfigList != null) {
            jceOutputStream.write(this.appendFileConfigList, 1);
        }
        if (this.allFileUrlList != null) {
            jceOutputStream.write(this.allFileUrlList, 2);
        }
        if (this.appendFileUrlList != null) {
            jceOutputStream.write(this.appendFileUrlList, 3);
        }
    }

    /**
     * Unlike the other three templates, this one is created at its declaration. Static
     * initializers run in source order, so this list already exists when the static block below
     * adds to it.
     */
    static ArrayList<PhotonFile> cache_allFileConfigList = new ArrayList<>();
    static ArrayList<PhotonFile> cache_appendFileConfigList;
    static ArrayList<PhotonFile> cache_allFileUrlList;
    static ArrayList<PhotonFile> cache_appendFileUrlList;

    static {
        // Each template gets exactly one default PhotonFile, which the decoder uses as the element
        // type for its tag.
        cache_allFileConfigList.add(new PhotonFile());
        cache_appendFileConfigList = new ArrayList<>();
        cache_appendFileConfigList.add(new PhotonFile());
        cache_allFileUrlList = new ArrayList<>();
        cache_allFileUrlList.add(new PhotonFile());
        cache_appendFileUrlList = new ArrayList<>();
        cache_appendFileUrlList.add(new PhotonFile());
    }

    /**
     * Reads tags 0 to 3, each from its own template and with the false flag, so a message may
     * leave out any of the lists.
     */
    public final void readFrom(JceInputStream jceInputStream) {
        this.allFileConfigList = (ArrayList) jceInputStream.read(cache_allFileConfigList, 0, false);
        this.appendFileConfigList = (ArrayList) jceInputStream.read(cache_appendFileConfigList, 1, false);
        this.allFileUrlList = (ArrayList) jceInputStream.read(cache_allFileUrlList, 2, false);
        this.appendFileUrlList = (ArrayList) jceInputStream.read(cache_appendFileUrlList, 3, false);
    }

    /**
     * Writes labelled fields in tag order, matching writeTo and readFrom.
     */
    public final void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.allFileConfigList, "allFileConfigList");
        jceDisplayer.display(this.appendFileConfigList, "appendFileConfigList");
        jceDisplayer.display(this.allFileUrlList, "allFileUrlList");
        jceDisplayer.display(this.appendFileUrlList, "appendFileUrlList");
    }

    /**
     * Only the last list passes false, so a separator follows each list except appendFileUrlList.
     */
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.allFileConfigList, true);
        jceDisplayer.displaySimple(this.appendFileConfigList, true);
        jceDisplayer.displaySimple(this.allFileUrlList, true);
        jceDisplayer.displaySimple(this.appendFileUrlList, false);
    }
}
