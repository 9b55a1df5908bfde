package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the crash-report library's decoded exception package (outside code, not the real
 * library): it reads itself from the library's reader; no field of it is used, so it holds none.
 */
public class az extends JceStruct {

    public void a(r in) {
        readFrom(in);
    }

    public void writeTo(JceOutputStream os) {
    }

    public void readFrom(JceInputStream is) {
    }
}
