/*
 * Holds the server's reply to one Request: a head and a map from command id to that command's
 * encoded reply. ProtocolDispatcher.post decodes it from PkgRsp.body with
 * FileStorage.decodeStruct. The listener then gets the Response in onResponse and afterwards its
 * head in onRspHead. Both fields are required on read, so a body missing either tag yields no
 * Response.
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
 * Protocol response: the common head at tag 0 and, at tag 1, the encoded replies keyed by command
 * id.
 */
public final class Response extends JceStruct implements Cloneable {
    public RspHead head;
    public Map<Integer, byte[]> mpRsp;

    public Response() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.head = null;
        this.mpRsp = null;
    }

    /**
     * Stores the given head and map references without copying them.
     */
    public Response(RspHead head, Map<Integer, byte[]> mpRsp) {
        this.head = head;
        this.mpRsp = mpRsp;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        Response o = (Response) other;
        // The argument must be a Response, as it is cast directly; head and map are compared
        // through JceUtil.equals.
        return JceUtil.equals(this.head, o.head) && JceUtil.equals(this.mpRsp, o.mpRsp);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.head, 0);
        _os.write(this.mpRsp, 1);
    }

    /**
     * Type prototypes for readFrom; shared statics that must not be modified.
     */
    static RspHead cache_head;
    static Map<Integer, byte[]> cache_mpRsp;

    static {
        cache_head = new RspHead();
        cache_mpRsp = new HashMap<Integer, byte[]>();
        // The one placeholder entry fixes the key and value types, Integer and byte[], for
        // decoding; it is not part of any decoded reply.
        cache_mpRsp.put(Integer.valueOf(0), new byte[1]);
    }

    public final void readFrom(JceInputStream _is) {
        // required is true for both tags, so an empty or truncated body fails here rather than
        // giving a half-filled reply.
        this.head = (RspHead) _is.read(cache_head, 0, true);
        this.mpRsp = (Map) _is.read(cache_mpRsp, 1, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.head, "head");
        _ds.display(this.mpRsp, "mpRsp");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.head, true);
        _ds.displaySimple(this.mpRsp, false);
    }
}
