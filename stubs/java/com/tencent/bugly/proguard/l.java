package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the crash-report library's packet-struct base (outside code, not the real library):
 * the common type of the packets made by packet type.
 */
public abstract class l extends JceStruct {
}
