package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash-report library's summary (user info) packet (outside code, not the real
 * library). Tags follow the fields' letters (a=0 ... h=7).
 */
public class ba extends JceStruct {
    public String a;
    /** Summary type. */
    public byte b;
    public String c;
    public long d;
    /** Extra values by key. */
    public Map<String, String> f;
    /** Process name. */
    public String g;
    public boolean h;

    public void writeTo(JceOutputStream os) {
        os.write(a, 0);
        os.write(b, 1);
        os.write(c, 2);
        os.write(d, 3);
        os.write(f, 5);
        os.write(g, 6);
        os.write(h, 7);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        a = is.readString(0, false);
        b = is.read(b, 1, false);
        c = is.readString(2, false);
        d = is.read(d, 3, false);
        Map<String, String> proto = new HashMap<String, String>();
        proto.put("", "");
        f = (Map<String, String>) is.read(proto, 5, false);
        g = is.readString(6, false);
        h = is.read(h, 7, false);
    }
}
