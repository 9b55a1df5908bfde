package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the crash-report library's library/plugin item of a crash report (outside code, not
 * the real library). Tags follow the fields' letters (a=0, c=2, e=4).
 */
public class ar extends JceStruct {
    public String a;
    public String c;
    public String e;

    public void writeTo(JceOutputStream os) {
        os.write(a, 0);
        os.write(c, 2);
        os.write(e, 4);
    }

    public void readFrom(JceInputStream is) {
        a = is.readString(0, false);
        c = is.readString(2, false);
        e = is.readString(4, false);
    }
}
