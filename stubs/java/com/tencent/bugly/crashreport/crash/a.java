package com.tencent.bugly.crashreport.crash;

import com.tencent.bugly.crashreport.common.info.b;

import java.util.Map;

/**
 * Stand-in for the crash-report library's crash record (outside code, not the real library): a
 * holder of the fields the crash report packet is built from. The A.. keys are the report's value
 * keys the field is sent under.
 */
public class a {
    /** Crash type: 0 to 6; 1 is a native crash, 3 an ANR. */
    public int b;
    /** Record id. */
    public String c;
    /** Already uploaded. */
    public boolean d;
    /** Process name. */
    public String e;
    /** A23. */
    public String f;
    /** Libraries/plugins by name. */
    public Map<String, b> h;
    public Map<String, b> i;
    /** Merged from several crashes (see s and t). */
    public boolean j;
    /** Native crash (A29). */
    public boolean k;
    /** Thread name. */
    public String m;
    /** Exception type. */
    public String n;
    /** Exception message. */
    public String o;
    /** Stack. */
    public String p;
    /** Process label from the native side, e.g. UNKNOWN(pid). */
    public String q;
    /** Crash time. */
    public long r;
    /** Times of the merged crashes, as text. */
    public String s;
    /** Count of the merged crashes. */
    public int t;
    /** Path of the tombstone or trace file. */
    public String v;
    /** Log text. */
    public String w;
    /** User log bytes. */
    public byte[] x;
    /** Java stack. */
    public String y;
    /** A34. */
    public String z;
    public String A;
    /** A9, A11, A10, A1, A2, A17. */
    public long B;
    public long C;
    public long D;
    public long E;
    public long F;
    public long G;
    /** A26, sent URL-encoded. */
    public String H;
    /** Error name (A28). */
    public String I;
    /** Native library version (A27). */
    public String J;
    /** A30. */
    public String K;
    /** App start time (A18). */
    public long L;
    /** A36 is its negation. */
    public boolean M;
    /** Messages by key. */
    public Map<String, String> N;
    /** C01, C02 when 0 or more. */
    public int O;
    public int P;
    /** Sent with the prefixes C03_ and C04_. */
    public Map<String, String> Q;
    public Map<String, String> R;
    /** Extra bytes from the user. */
    public byte[] S;
}
