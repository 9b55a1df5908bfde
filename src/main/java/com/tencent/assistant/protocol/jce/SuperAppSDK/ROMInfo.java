/*
 * Encodes the sender's system identity as a JCE struct. writeTo and readFrom use the same tag per
 * field. display and displaySimple render the fields as text. ReqHead carries one at tag 4, and
 * ProtocolDispatcher.post fills it from the environment's details before each request is encoded.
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

/**
 * Identifies the system: root flag, id and version, tags 0 to 3.
 */
public final class ROMInfo extends JceStruct implements Cloneable {
    public int rootFlag;
    public String sysId;
    public String sysVersionCode;
    public String sysVersionName;

    public ROMInfo() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // Starts from zero and nulls, so a struct built this way and then filled by readFrom holds
        // only decoded values.
        this.rootFlag = 0;
        this.sysId = null;
        this.sysVersionCode = null;
        this.sysVersionName = null;
    }

    /**
     * Takes the values as given; this constructor does not run the PatchConfig check that the
     * no-argument one does.
     */
    public ROMInfo(int rootFlag, String sysId, String sysVersionCode, String sysVersionName) {
        this.rootFlag = rootFlag;
        this.sysId = sysId;
        this.sysVersionCode = sysVersionCode;
        this.sysVersionName = sysVersionName;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        // Any non-null argument must be a ROMInfo, since it is cast directly; fields are then
        // compared one by one with JceUtil.equals.
        ROMInfo o = (ROMInfo) other;
        return JceUtil.equals(this.rootFlag, o.rootFlag) && JceUtil.equals(this.sysId, o.sysId) && JceUtil.equals(this.sysVersionCode, o.sysVersionCode) && JceUtil.equals(this.sysVersionName, o.sysVersionName);
    }

    public final void writeTo(JceOutputStream _os) {
        // The tag numbers here must match readFrom's and the other side's; changing one makes data
        // written one way unreadable the other way.
        _os.write(this.rootFlag, 0);
        _os.write(this.sysId, 1);
        _os.write(this.sysVersionCode, 2);
        _os.write(this.sysVersionName, 3);
    }

    public final void readFrom(JceInputStream _is) {
        // The current value is only the default; with required set to true, a missing tag fails
        // the read instead of keeping it.
        this.rootFlag = _is.read(this.rootFlag, 0, true);
        this.sysId = _is.readString(1, true);
        this.sysVersionCode = _is.readString(2, true);
        this.sysVersionName = _is.readString(3, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.rootFlag, "rootFlag");
        _ds.display(this.sysId, "sysId");
        _ds.display(this.sysVersionCode, "sysVersionCode");
        _ds.display(this.sysVersionName, "sysVersionName");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.rootFlag, true);
        _ds.displaySimple(this.sysId, true);
        _ds.displaySimple(this.sysVersionCode, true);
        // false on the last field leaves no separator after it.
        _ds.displaySimple(this.sysVersionName, false);
    }
}
