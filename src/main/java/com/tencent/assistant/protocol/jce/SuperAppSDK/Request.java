/*
 * Carries one protocol call: a head and a map from command id to that command's already-encoded
 * request bytes. ProtocolDispatcher.post completes the head, encodes the whole Request with
 * FileStorage.encodeStruct, and places those bytes in a PkgReq. Both fields are required on read,
 * so bytes lacking either tag do not decode.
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

/**
 * Protocol request: the common head at tag 0 and, at tag 1, each command's encoded request keyed by
 * its command id.
 */
public final class Request extends JceStruct implements Cloneable {
    public ReqHead head;
    public Map<Integer, byte[]> mpReq;

    public Request() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.head = null;
        this.mpReq = null;
    }

    /**
     * Keeps the caller's map itself, so later changes to it show up in what writeTo sends.
     */
    public Request(ReqHead head, Map<Integer, byte[]> mpReq) {
        this.head = head;
        this.mpReq = mpReq;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        Request o = (Request) other;
        // The argument must be a Request, as it is cast directly; JceUtil.equals compares the head
        // and the map.
        return JceUtil.equals(this.head, o.head) && JceUtil.equals(this.mpReq, o.mpReq);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.head, 0);
        _os.write(this.mpReq, 1);
    }

    /**
     * Type prototypes for readFrom; shared statics that must not be modified.
     */
    static ReqHead cache_head;
    static Map<Integer, byte[]> cache_mpReq;

    static {
        cache_head = new ReqHead();
        cache_mpReq = new HashMap<Integer, byte[]>();
        // This single entry only tells the stream the key and value types, Integer and byte[], to
        // expect; it never appears in a decoded request.
        cache_mpReq.put(Integer.valueOf(0), new byte[1]);
    }

    public final void readFrom(JceInputStream _is) {
        this.head = (ReqHead) _is.read(cache_head, 0, true);
        // The raw Map cast is needed because the stream returns the prototype's type without its
        // generic parameters.
        this.mpReq = (Map) _is.read(cache_mpReq, 1, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.head, "head");
        _ds.display(this.mpReq, "mpReq");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.head, true);
        _ds.displaySimple(this.mpReq, false);
    }
}
