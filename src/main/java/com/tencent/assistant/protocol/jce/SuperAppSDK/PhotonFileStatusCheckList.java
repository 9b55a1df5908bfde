/*
 * Wraps an optional list of PhotonFileStatusCheck entries under JCE tag 0. A null list is left out
 * of the stream. Reading decodes from a shared static template list whose single default entry
 * gives the element type. clone copies only the list reference.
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

public final class PhotonFileStatusCheckList extends JceStruct implements Cloneable {
    public ArrayList<PhotonFileStatusCheck> statusCheckList;

    public final ArrayList<PhotonFileStatusCheck> getStatusCheckList() {
        return this.statusCheckList;
    }

    public final void setStatusCheckList(ArrayList<PhotonFileStatusCheck> statusCheckList) {
        this.statusCheckList = statusCheckList;
    }

    public PhotonFileStatusCheckList() {
        // Touches AntiLazyLoad so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.needAntiLazyLoad) {
            System.out.print(AntiLazyLoad.class);
        }
        this.statusCheckList = null;
    }

    /**
     * Skips the AntiLazyLoad check and keeps the caller's list by reference, so the caller's later
     * edits show up here.
     */
    public PhotonFileStatusCheckList(ArrayList<PhotonFileStatusCheck> statusCheckList) {
        this.statusCheckList = null;
        this.statusCheckList = statusCheckList;
    }

    /**
     * Compares only the two lists through JceUtil. Any non-null argument is cast, so an object of
     * another class raises ClassCastException.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return JceUtil.equals(this.statusCheckList, ((PhotonFileStatusCheckList) obj).statusCheckList);
    }

    /**
     * Returns 0 for every instance after printing a stack trace.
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
     * The copy shares statusCheckList with the source, so changes to the list are seen by both.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        // Omits tag 0 when the list is null. This matches the optional read in readFrom.
        if (this.statusCheckList != null) {
            jceOutputStream.write(this.statusCheckList, 0);
        }
    }

    /**
     * A static template shared by all instances and only read during decoding. Its one
     * PhotonFileStatusCheck entry must stay in place for decoded elements to get that type.
     */
    static ArrayList<PhotonFileStatusCheck> cache_statusCheckList = new ArrayList<>();

    static {
        cache_statusCheckList.add(new PhotonFileStatusCheck());
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // The false flag accepts a message without tag 0. The raw cast relies on the template for
        // element type.
        this.statusCheckList = (ArrayList) jceInputStream.read(cache_statusCheckList, 0, false);
    }

    public final void display(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).display(this.statusCheckList, "statusCheckList");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).displaySimple(this.statusCheckList, false);
    }
}
