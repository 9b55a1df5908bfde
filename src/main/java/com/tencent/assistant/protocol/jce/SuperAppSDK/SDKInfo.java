/*
 * Encodes the SDK build's identity as a JCE struct with six fields. writeTo and readFrom share
 * tags 0 to 5 in field order. The two getters expose the version fields. ReqHead carries one at
 * tag 1, which ProtocolDispatcher.post fills from EnvironmentManager's details on each request.
 * Every field is required on read, so a peer that omits any string, even an empty channel, makes
 * the whole struct fail to decode.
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
 * Identifies the SDK build, tags 0 to 5.
 */
public final class SDKInfo extends JceStruct implements Cloneable {
    public String name;
    public String versionName;
    public int versionCode;
    public String builderNum;
    public String channel;
    public String subChannel;

    /**
     * Returns the field as stored: null on a struct built by the no-argument constructor and never
     * decoded.
     */
    public final String getVersionName() {
        return this.versionName;
    }

    /**
     * Returns 0 until a value is set by the constructor or readFrom.
     */
    public final int getVersionCode() {
        return this.versionCode;
    }

    public SDKInfo() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // Strings start null and versionCode starts at 0 until set.
        this.name = null;
        this.versionName = null;
        this.versionCode = 0;
        this.builderNum = null;
        this.channel = null;
        this.subChannel = null;
    }

    /**
     * Stores the six values as given and skips the PatchConfig check the no-argument constructor
     * makes.
     */
    public SDKInfo(String name, String versionName, int versionCode, String builderNum, String channel, String subChannel) {
        this.name = name;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.builderNum = builderNum;
        this.channel = channel;
        this.subChannel = subChannel;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        // Any non-null argument must be an SDKInfo because of the direct cast; each field is
        // compared through JceUtil.equals, so two null strings match.
        SDKInfo o = (SDKInfo) other;
        return JceUtil.equals(this.name, o.name) && JceUtil.equals(this.versionName, o.versionName) && JceUtil.equals(this.versionCode, o.versionCode) && JceUtil.equals(this.builderNum, o.builderNum) && JceUtil.equals(this.channel, o.channel) && JceUtil.equals(this.subChannel, o.subChannel);
    }

    public final void writeTo(JceOutputStream _os) {
        // The tag order here must match readFrom and the other side; reordering or renumbering
        // breaks decoding of existing data.
        _os.write(this.name, 0);
        _os.write(this.versionName, 1);
        _os.write(this.versionCode, 2);
        _os.write(this.builderNum, 3);
        _os.write(this.channel, 4);
        _os.write(this.subChannel, 5);
    }

    public final void readFrom(JceInputStream _is) {
        // Each string read has required set to true, so a missing tag fails the decode instead of
        // leaving the field null.
        this.name = _is.readString(0, true);
        this.versionName = _is.readString(1, true);
        // The current versionCode is passed as the default, but with required true it is never
        // used.
        this.versionCode = _is.read(this.versionCode, 2, true);
        this.builderNum = _is.readString(3, true);
        this.channel = _is.readString(4, true);
        this.subChannel = _is.readString(5, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.name, "name");
        _ds.display(this.versionName, "versionName");
        _ds.display(this.versionCode, "versionCode");
        _ds.display(this.builderNum, "builderNum");
        _ds.display(this.channel, "channel");
        _ds.display(this.subChannel, "subChannel");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.versionName, true);
        _ds.displaySimple(this.versionCode, true);
        _ds.displaySimple(this.builderNum, true);
        _ds.displaySimple(this.channel, true);
        // The last field passes false so no separator follows it.
        _ds.displaySimple(this.subChannel, false);
    }
}
