package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceStruct;

import java.util.HashMap;

/**
 * Stand-in for the crash-report library's named-value packet (outside code, not the real
 * library): structs are kept by name, each encoded on its own with the library's writer.
 */
public class m {
    protected HashMap<String, byte[]> values = new HashMap<String, byte[]>();
    protected String encoding = "UTF-8";

    /** Sets the text encoding. */
    public void a(String encoding) {
        this.encoding = encoding;
    }

    /** Puts a struct under a name. */
    public void a(String name, JceStruct value) {
        s out = new s();
        out.a(encoding);
        out.write(value, 0);
        values.put(name, out.b());
    }

    /** Reads the struct under a name as a new struct of the prototype's type; null when absent. */
    public Object b(String name, JceStruct proto) {
        byte[] data = values.get(name);
        if (data == null) {
            return null;
        }
        r in = new r(data);
        in.a(encoding);
        return in.read(proto, 0, true);
    }
}
