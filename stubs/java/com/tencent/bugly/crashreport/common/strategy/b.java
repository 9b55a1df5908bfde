package com.tencent.bugly.crashreport.common.strategy;

/**
 * Stand-in for the crash-report library's upload settings (outside code, not the real library): a
 * holder of the keys the request and response bodies are encoded with, and a value sent with each
 * request.
 */
public class b {
    /** Key the response body is decoded with. */
    public static String a;
    /** Sent as the request's m. */
    public String l;
    /** Key the request body is encoded with. */
    public String p;
}
