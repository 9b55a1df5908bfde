package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the crash-report library's response package (outside code, not the real library):
 * the encoded reply body. Tag 2.
 */
public class ax extends JceStruct {
    public byte[] c;

    public void writeTo(JceOutputStream os) {
        os.write(c, 2);
    }

    public void readFrom(JceInputStream is) {
        c = is.read(c, 2, false);
    }
}
