package com.tencent.bugly.proguard;

import java.util.HashMap;

/**
 * Stand-in for the crash-report library's request/response envelope (outside code, not the real
 * library): a request id, a servant name, a function name and the named values, encoded with the
 * library's writer under tags 1 to 4.
 */
public class e extends m {
    private int requestId;
    private String servant;
    private String function;

    /** Starts an empty packet. */
    public void b() {
        values.clear();
        requestId = 0;
        servant = null;
        function = null;
    }

    public void a(int requestId) {
        this.requestId = requestId;
    }

    public void b(String servant) {
        this.servant = servant;
    }

    public void c(String function) {
        this.function = function;
    }

    /** Encodes the packet. */
    public byte[] a() {
        s out = new s();
        out.a(encoding);
        out.write(requestId, 1);
        out.write(servant, 2);
        out.write(function, 3);
        out.write(values, 4);
        return out.b();
    }

    /** Decodes a packet made by a(). */
    @SuppressWarnings("unchecked")
    public void a(byte[] data) {
        r in = new r(data);
        in.a(encoding);
        requestId = in.read(requestId, 1, false);
        servant = in.readString(2, false);
        function = in.readString(3, false);
        HashMap<String, byte[]> proto = new HashMap<String, byte[]>();
        proto.put("", new byte[0]);
        HashMap<String, byte[]> read = (HashMap<String, byte[]>) in.read(proto, 4, false);
        values = read != null ? read : new HashMap<String, byte[]>();
    }
}
