package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash-report library's request package (outside code, not the real library):
 * device and app facts, the command and its encoded body. Tags follow the fields' letters
 * (a=0 ... w=22).
 */
public class aw extends JceStruct {
    /** Device model. */
    public String a;
    /** OS version. */
    public String b;
    /** External storage mounted. */
    public boolean c;
    /** API level. */
    public int d;
    /** Package name. */
    public String e;
    /** Internal storage size. */
    public long f;
    /** Command. */
    public int g;
    /** Encoded body. */
    public byte[] h;
    /** Available memory. */
    public long i;
    /** External storage size. */
    public long j;
    public Map<String, String> k;
    /** Session id. */
    public String l;
    public String m;
    /** CPU architecture. */
    public String n;
    /** Country. */
    public String o;
    /** Network type. */
    public String p;
    /** Send time. */
    public long q;
    /** App version name. */
    public String r;
    /** Process id. */
    public int s;
    /** Process name. */
    public String t;
    /** App version code. */
    public int u;
    /** Device brand. */
    public String v;
    public String w;

    public void writeTo(JceOutputStream os) {
        os.write(a, 0);
        os.write(b, 1);
        os.write(c, 2);
        os.write(d, 3);
        os.write(e, 4);
        os.write(f, 5);
        os.write(g, 6);
        os.write(h, 7);
        os.write(i, 8);
        os.write(j, 9);
        os.write(k, 10);
        os.write(l, 11);
        os.write(m, 12);
        os.write(n, 13);
        os.write(o, 14);
        os.write(p, 15);
        os.write(q, 16);
        os.write(r, 17);
        os.write(s, 18);
        os.write(t, 19);
        os.write(u, 20);
        os.write(v, 21);
        os.write(w, 22);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        a = is.readString(0, false);
        b = is.readString(1, false);
        c = is.read(c, 2, false);
        d = is.read(d, 3, false);
        e = is.readString(4, false);
        f = is.read(f, 5, false);
        g = is.read(g, 6, false);
        h = is.read(h, 7, false);
        i = is.read(i, 8, false);
        j = is.read(j, 9, false);
        Map<String, String> values = new HashMap<String, String>();
        values.put("", "");
        k = (Map<String, String>) is.read(values, 10, false);
        l = is.readString(11, false);
        m = is.readString(12, false);
        n = is.readString(13, false);
        o = is.readString(14, false);
        p = is.readString(15, false);
        q = is.read(q, 16, false);
        r = is.readString(17, false);
        s = is.read(s, 18, false);
        t = is.readString(19, false);
        u = is.read(u, 20, false);
        v = is.readString(21, false);
        w = is.readString(22, false);
    }
}
