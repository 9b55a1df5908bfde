package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Stand-in for the crash-report library's exception package (outside code, not the real library):
 * the crash reports sent together. Tag 0.
 */
public class av extends JceStruct {
    public ArrayList<au> a;

    public void writeTo(JceOutputStream os) {
        os.write(a, 0);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        ArrayList<au> proto = new ArrayList<au>();
        proto.add(new au());
        a = (ArrayList<au>) is.read(proto, 0, false);
    }
}
