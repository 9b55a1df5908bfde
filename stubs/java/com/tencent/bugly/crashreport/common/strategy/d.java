package com.tencent.bugly.crashreport.common.strategy;

import java.util.Map;

/**
 * Stand-in for the crash-report library's user-info record (outside code, not the real library): a
 * holder of the values the summary packet is built from.
 */
public class d {
    /** Summary type: 1 to 4, or 10 to 19. */
    public int b;
    public long c;
    public String d;
    public String e;
    /** 1 when set. */
    public int h;
    /** Sent as C01 when 0 or more. */
    public int i;
    /** Sent as C02 when 0 or more. */
    public int j;
    /** Sent with the prefix C03_. */
    public Map<String, String> k;
    /** Sent with the prefix C04_. */
    public Map<String, String> l;
}
