package com.zallalio.superapp.mid.util;

import org.apache.http.HttpHost;

/**
 * Stand-in for the device-id library's network settings (outside code, not the real library): the
 * shared logger and the system proxy (System properties http.proxyHost / http.proxyPort).
 */
public class NetConfig {

    private static final CodecUtil LOGGER = new CodecUtil();

    public static CodecUtil getLogger() {
        return LOGGER;
    }

    /** The system HTTP proxy, or null when none is set. */
    public static HttpHost getProxy() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return null;
        }
        int port = 80;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort"));
        } catch (NumberFormatException e) {
            // no or bad port: the HTTP default
        }
        return new HttpHost(host, port);
    }
}
