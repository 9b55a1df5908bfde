/*
 * Carries one setting as a JCE struct. writeTo puts type at tag 0 and the raw configuration bytes
 * at tag 1, and readFrom takes both back in the same tag order, each as a required field. The
 * configuration stays opaque bytes here, so whatever reads it must decode it according to type.
 * display gives a labelled dump and displaySimple a compact one.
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
 * One setting of a GetSetting reply: its type at tag 0 and its encoded configuration at tag 1.
 */
public final class SettingItem extends JceStruct implements Cloneable {
    public int type;
    public byte[] configuration;

    public SettingItem() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // The no-argument constructor is what readFrom starts from; configuration stays null until
        // a read or the caller fills it.
        this.type = 0;
        this.configuration = null;
    }

    public SettingItem(int type, byte[] configuration) {
        this.type = type;
        this.configuration = configuration;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        SettingItem o = (SettingItem) other;
        return JceUtil.equals(this.type, o.type) && JceUtil.equals(this.configuration, o.configuration);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        _os.write(this.configuration, 1);
    }

    /**
     * Type prototypes for readFrom; shared statics that must not be modified.
     */
    static byte[] cache_configuration;

    static {
        // Only the element type of this one-byte array matters: readFrom passes it as a type hint
        // and keeps the array the stream returns.
        cache_configuration = new byte[1];
    }

    public final void readFrom(JceInputStream _is) {
        // Tag 0 is required, so a stream without it makes the read fail instead of keeping the
        // current value.
        this.type = _is.read(this.type, 0, true);
        this.configuration = _is.read(cache_configuration, 1, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.type, "type");
        _ds.display(this.configuration, "configuration");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.configuration, false);
    }
}
