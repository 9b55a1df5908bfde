package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceOutputStream;

/**
 * Stand-in for the crash-report library's JCE writer (outside code, not the real library): hands
 * on to the JCE codec's JceOutputStream.
 */
public class s extends JceOutputStream {

    /** Sets the text encoding. */
    public void a(String encoding) {
        setServerEncoding(encoding);
    }

    /** The bytes written so far. */
    public byte[] b() {
        return toByteArray();
    }
}
