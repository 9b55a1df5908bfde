package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the crash-report library's attachment of a crash report (outside code, not the
 * real library): a kind (1 text, 2 zip), a file name and the bytes. Tags 0, 1, 2.
 */
public class at extends JceStruct {
    public byte a;
    public String b;
    public byte[] c;

    /** For the JCE reader, which makes structs with no arguments. */
    public at() {
    }

    public at(byte kind, String name, byte[] data) {
        a = kind;
        b = name;
        c = data;
    }

    public void writeTo(JceOutputStream os) {
        os.write(a, 0);
        os.write(b, 1);
        os.write(c, 2);
    }

    public void readFrom(JceInputStream is) {
        a = is.read(a, 0, false);
        b = is.readString(1, false);
        c = is.read(c, 2, false);
    }
}
