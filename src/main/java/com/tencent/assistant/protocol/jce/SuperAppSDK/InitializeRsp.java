/*
 * Carries a five-field JCE response: a return code, an Integer-to-String map, two byte arrays and
 * an int, under tags 0 to 4. writeTo and readFrom must agree on each tag. readFrom relies on the
 * prototypes built in the static block to learn the map and array element types. The second
 * constructor builds a filled response in one call, while the no-argument one leaves it at
 * defaults for readFrom.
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

import java.util.HashMap;
import java.util.Map;

public final class InitializeRsp extends JceStruct implements Cloneable {
    public int ret;
    public Map<Integer, String> mpUrls;
    public byte[] ST;
    public byte[] skey;
    public int randNum;

    public final int getRet() {
        return this.ret;
    }

    public final void setRet(int ret) {
        this.ret = ret;
    }

    public final Map<Integer, String> getMpUrls() {
        return this.mpUrls;
    }

    public final void setMpUrls(Map<Integer, String> mpUrls) {
        this.mpUrls = mpUrls;
    }

    public final byte[] getST() {
        return this.ST;
    }

    public final void setST(byte[] ST) {
        this.ST = ST;
    }

    public final byte[] getSkey() {
        return this.skey;
    }

    public final void setSkey(byte[] skey) {
        this.skey = skey;
    }

    public final int getRandNum() {
        return this.randNum;
    }

    public final void setRandNum(int randNum) {
        this.randNum = randNum;
    }

    public InitializeRsp() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.ret = 0;
        this.mpUrls = null;
        this.ST = null;
        this.skey = null;
        this.randNum = 0;
    }

    /**
     * Defaults are assigned first and then overwritten by the arguments, so the stored values are
     * exactly the ones passed, null included.
     */
    public InitializeRsp(int ret, Map<Integer, String> mpUrls, byte[] ST, byte[] skey, int randNum) {
        this.ret = 0;
        this.mpUrls = null;
        this.ST = null;
        this.skey = null;
        this.randNum = 0;
        this.ret = ret;
        this.mpUrls = mpUrls;
        this.ST = ST;
        this.skey = skey;
        this.randNum = randNum;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        // Equal only when ret, mpUrls, ST, skey and randNum all match under JceUtil.equals.
        InitializeRsp o = (InitializeRsp) other;
        return JceUtil.equals(this.ret, o.ret) && JceUtil.equals(this.mpUrls, o.mpUrls) && JceUtil.equals(this.ST, o.ST) && JceUtil.equals(this.skey, o.skey) && JceUtil.equals(this.randNum, o.randNum);
    }

    public final int hashCode() {
        // Always returns 0 after printing a stack trace, so all instances share one hash value.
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
            // The copy is shallow: mpUrls and both byte arrays are shared with the original.
            o = super.clone();
            return o;
        } catch (CloneNotSupportedException ex) {
            assert false;
            return o;
        }
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        _os.write(this.mpUrls, 1);
        _os.write(this.ST, 2);
        _os.write(this.skey, 3);
        _os.write(this.randNum, 4);
    }

    static Map<Integer, String> cache_mpUrls;
    static byte[] cache_ST;
    static byte[] cache_skey;

    static {
        // The map prototype holds one entry, 0 to an empty string, so the decoder knows keys are
        // Integer and values String; each byte array prototype holds a single zero byte for the
        // same purpose.
        cache_mpUrls = new HashMap();
        cache_mpUrls.put(Integer.valueOf(0), "");
        cache_ST = (byte[]) (new byte[1]);
        cache_ST[0] = 0;
        cache_skey = (byte[]) (new byte[1]);
        cache_skey[0] = 0;
    }

    public final void readFrom(JceInputStream _is) {
        // All five tags are read as required; ret and randNum pass their current values as
        // defaults.
        this.ret = _is.read(this.ret, 0, true);
        this.mpUrls = (Map) _is.read(cache_mpUrls, 1, true);
        this.ST = (byte[]) _is.read(cache_ST, 2, true);
        this.skey = (byte[]) _is.read(cache_skey, 3, true);
        this.randNum = _is.read(this.randNum, 4, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ret, "ret");
        _ds.display(this.mpUrls, "mpUrls");
        _ds.display(this.ST, "ST");
        _ds.display(this.skey, "skey");
        _ds.display(this.randNum, "randNum");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Only the last field, randNum, gets false, so no separator is appended after it.
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.mpUrls, true);
        _ds.displaySimple(this.ST, true);
        _ds.displaySimple(this.skey, true);
        _ds.displaySimple(this.randNum, false);
    }
}
