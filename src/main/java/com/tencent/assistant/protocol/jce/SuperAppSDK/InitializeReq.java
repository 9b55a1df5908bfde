/*
 * Holds six request fields and moves them to and from the JCE wire under fixed tags 0 to 5.
 * writeTo emits the fields in tag order. readFrom decodes them back, using static one-element
 * prototypes to type the array and list fields, so both methods must give each field the same tag.
 * display and displaySimple render the same fields as text, and equals compares them field by
 * field through JceUtil.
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

public final class InitializeReq extends JceStruct implements Cloneable {
    public byte[] certData;
    public int randNum;
    public ArrayList<AuthFileItem> keyFileList;
    public ArrayList<Integer> sceneIds;
    public String signature;
    public byte[] ST;

    public final byte[] getCertData() {
        return this.certData;
    }

    public final void setCertData(byte[] certData) {
        this.certData = certData;
    }

    public final int getRandNum() {
        return this.randNum;
    }

    public final void setRandNum(int randNum) {
        this.randNum = randNum;
    }

    public final ArrayList<AuthFileItem> getKeyFileList() {
        return this.keyFileList;
    }

    public final void setKeyFileList(ArrayList<AuthFileItem> keyFileList) {
        this.keyFileList = keyFileList;
    }

    public final ArrayList<Integer> getSceneIds() {
        return this.sceneIds;
    }

    public final void setSceneIds(ArrayList<Integer> sceneIds) {
        this.sceneIds = sceneIds;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final byte[] getST() {
        return this.ST;
    }

    public final void setST(byte[] ST) {
        this.ST = ST;
    }

    public InitializeReq() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // Arrays and lists start as null and signature as an empty string, so a fresh instance
        // carries no payload until the setters or readFrom fill it.
        this.certData = null;
        this.randNum = 0;
        this.keyFileList = null;
        this.sceneIds = null;
        this.signature = "";
        this.ST = null;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        } else {
            // Two requests match only when all six fields match under JceUtil.equals.
            InitializeReq o = (InitializeReq) other;
            return JceUtil.equals(this.certData, o.certData) && JceUtil.equals(this.randNum, o.randNum) && JceUtil.equals(this.keyFileList, o.keyFileList) && JceUtil.equals(this.sceneIds, o.sceneIds) && JceUtil.equals(this.signature, o.signature) && JceUtil.equals(this.ST, o.ST);
        }
    }

    public final int hashCode() {
        // Always returns 0 after printing a stack trace, so every instance hashes to the same
        // value.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public final Object clone() {
        Object o = null;

        try {
            // Object.clone makes a shallow copy, so the clone shares the same arrays and lists and
            // a change to their contents shows through both.
            o = super.clone();
            return o;
        } catch (CloneNotSupportedException ex) {
            assert false;

            return o;
        }
    }

    public final void writeTo(JceOutputStream _os) {
        // These tag numbers must match the ones readFrom uses; otherwise a field is decoded into
        // the wrong slot on the other side.
        _os.write(this.certData, 0);
        _os.write(this.randNum, 1);
        _os.write(this.keyFileList, 2);
        _os.write(this.sceneIds, 3);
        _os.write(this.signature, 4);
        _os.write(this.ST, 5);
    }

    static byte[] cache_certData;
    static ArrayList<AuthFileItem> cache_keyFileList;
    static ArrayList<Integer> cache_sceneIds;
    static byte[] cache_ST;

    static {
        // Each prototype holds a single element so the decoder can tell which element type to
        // build, such as an AuthFileItem for tag 2 and an Integer for tag 3.
        cache_certData = (byte[]) (new byte[1]);
        cache_certData[0] = 0;
        cache_keyFileList = new ArrayList();
        AuthFileItem item = new AuthFileItem();
        cache_keyFileList.add(item);
        cache_sceneIds = new ArrayList();
        cache_sceneIds.add(0);
        cache_ST = (byte[]) (new byte[1]);
        cache_ST[0] = 0;
    }

    public final void readFrom(JceInputStream _is) {
        // Every tag is read with the required flag set, and the current randNum is passed as the
        // default for tag 1.
        this.certData = (byte[]) _is.read(cache_certData, 0, true);
        this.randNum = _is.read(this.randNum, 1, true);
        this.keyFileList = (ArrayList) _is.read(cache_keyFileList, 2, true);
        this.sceneIds = (ArrayList) _is.read(cache_sceneIds, 3, true);
        this.signature = _is.readString(4, true);
        this.ST = (byte[]) _is.read(cache_ST, 5, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.certData, "certData");
        _ds.display(this.randNum, "randNum");
        _ds.display(this.keyFileList, "keyFileList");
        _ds.display(this.sceneIds, "sceneIds");
        _ds.display(this.signature, "signature");
        _ds.display(this.ST, "ST");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for every field but ST, so a separator follows each field except the
        // last.
        _ds.displaySimple(this.certData, true);
        _ds.displaySimple(this.randNum, true);
        _ds.displaySimple(this.keyFileList, true);
        _ds.displaySimple(this.sceneIds, true);
        _ds.displaySimple(this.signature, true);
        _ds.displaySimple(this.ST, false);
    }
}
