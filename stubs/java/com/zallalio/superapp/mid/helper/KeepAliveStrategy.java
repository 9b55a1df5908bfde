package com.zallalio.superapp.mid.helper;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * Stand-in for the device-id library's keep-alive strategy (outside code, not the real library):
 * keeps a connection for the server's Keep-Alive "timeout" seconds, or without limit when the
 * server gives none.
 */
public class KeepAliveStrategy implements ConnectionKeepAliveStrategy {

    /** The client passes itself; nothing of it is needed here. */
    public KeepAliveStrategy(FileStorage client) {
    }

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator(HTTP.CONN_KEEP_ALIVE));
        while (it.hasNext()) {
            HeaderElement element = it.nextElement();
            if ("timeout".equalsIgnoreCase(element.getName()) && element.getValue() != null) {
                try {
                    return Long.parseLong(element.getValue()) * 1000L;
                } catch (NumberFormatException e) {
                    // not a number: fall through
                }
            }
        }
        return -1;
    }
}
