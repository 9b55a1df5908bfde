package com.tencent.halley.common.b;

import com.qq.taf.jce.JceInputStream;

/**
 * Stand-in for the downloader library's tagged-field reader (outside code, not the real library):
 * reads a response buffer in the JCE format.
 */
public final class a extends JceInputStream {

    public a(byte[] buf) {
        super(buf);
    }
}
