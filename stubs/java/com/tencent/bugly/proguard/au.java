package com.tencent.bugly.proguard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash-report library's crash report packet (outside code, not the real
 * library). Tags follow the fields' letters (a=0 ... t=19).
 */
public class au extends JceStruct {
    /** Type code, e.g. "101". */
    public String a;
    /** Crash time. */
    public long b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    /** Record id. */
    public String i;
    public String j;
    /** Crash count. */
    public int k;
    public String l;
    public String m;
    public String n;
    public ArrayList<ar> o;
    public ArrayList<ar> p;
    /** Attachments. */
    public ArrayList<at> q;
    /** Values by key (A1, A2, ...). */
    public Map<String, String> r;
    /** Messages by key. */
    public Map<String, String> s;
    /** Process name. */
    public String t;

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
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        a = is.readString(0, false);
        b = is.read(b, 1, false);
        c = is.readString(2, false);
        d = is.readString(3, false);
        e = is.readString(4, false);
        f = is.readString(5, false);
        g = is.readString(6, false);
        h = is.readString(7, false);
        i = is.readString(8, false);
        j = is.readString(9, false);
        k = is.read(k, 10, false);
        l = is.readString(11, false);
        m = is.readString(12, false);
        n = is.readString(13, false);
        ArrayList<ar> items = new ArrayList<ar>();
        items.add(new ar());
        o = (ArrayList<ar>) is.read(items, 14, false);
        p = (ArrayList<ar>) is.read(items, 15, false);
        ArrayList<at> attachments = new ArrayList<at>();
        attachments.add(new at());
        q = (ArrayList<at>) is.read(attachments, 16, false);
        Map<String, String> values = new HashMap<String, String>();
        values.put("", "");
        r = (Map<String, String>) is.read(values, 17, false);
        s = (Map<String, String>) is.read(values, 18, false);
        t = is.readString(19, false);
    }
}
