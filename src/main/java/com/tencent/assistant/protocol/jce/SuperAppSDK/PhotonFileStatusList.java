/*
 * Carries an optional list of Integer status values under JCE tag 0. A null list is not written.
 * Decoding uses a static template list holding one Integer, which tells the stream to read int
 * elements. clone is shallow, so a copy shares the list.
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

public final class PhotonFileStatusList extends JceStruct implements Cloneable {
    public ArrayList<Integer> statusList;

    public final ArrayList<Integer> getStatusList() {
        return this.statusList;
    }

    public final void setStatusList(ArrayList<Integer> statusList) {
        this.statusList = statusList;
    }

    public PhotonFileStatusList() {
        // Touches AntiLazyLoad so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.needAntiLazyLoad) {
            System.out.print(AntiLazyLoad.class);
        }
        this.statusList = null;
    }

    /**
     * Skips the AntiLazyLoad check and stores the given list by reference.
     */
    public PhotonFileStatusList(ArrayList<Integer> statusList) {
        this.statusList = null;
        this.statusList = statusList;
    }

    /**
     * Equal when JceUtil.equals finds the two lists equal. Any non-null argument is cast, so an
     * object of another class raises ClassCastException.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return JceUtil.equals(this.statusList, ((PhotonFileStatusList) obj).statusList);
    }

    /**
     * Prints a stack trace and returns 0 for every instance.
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
     * Object.clone copies the reference only, so both objects then point at the same statusList.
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
        // A null list writes nothing, so tag 0 is absent and readFrom's optional read accepts the
        // message.
        if (this.statusList != null) {
            jceOutputStream.write(this.statusList, 0);
        }
    }

    /**
     * Shared by all instances and used only as a template, so decoding never adds the received
     * values to it.
     */
    static ArrayList<Integer> cache_statusList = new ArrayList<>();

    static {
        // The single 0 serves only as an Integer sample for the element type. It is not a value
        // that appears in decoded lists.
        cache_statusList.add(0);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // Reads tag 0 as optional through the template. The raw cast gives back an ArrayList of
        // Integer because of the template's element.
        this.statusList = (ArrayList) jceInputStream.read(cache_statusList, 0, false);
    }

    public final void display(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).display(this.statusList, "statusList");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).displaySimple(this.statusList, false);
    }
}
