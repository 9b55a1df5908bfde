package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceInputStream;

/**
 * Stand-in for the crash-report library's JCE reader (outside code, not the real library): hands
 * on to the JCE codec's JceInputStream.
 */
public class r extends JceInputStream {

    public r(byte[] data) {
        super(data);
    }

    /** Sets the text encoding. */
    public void a(String encoding) {
        setServerEncoding(encoding);
    }
}
