package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the crash-report library's stored-record base (outside code, not the real library):
 * a JCE struct that writes itself to the library's writer.
 */
public abstract class t extends JceStruct {

    public void a(s out) {
        writeTo(out);
    }
}
