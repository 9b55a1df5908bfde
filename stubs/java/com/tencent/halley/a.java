package com.tencent.halley;

import java.util.Map;

/**
 * Stand-in for the downloader library's user-action hook (outside code, not the real library): the
 * app subclasses it to report an event itself (event name, success, cost, size, parameters, real
 * time).
 */
public abstract class a {

    public abstract boolean a(String eventName, boolean success, long cost, long size, Map params,
            boolean realTime);
}
