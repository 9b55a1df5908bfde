package com.tencent.beaconyybwall.event;

/**
 * Stand-in for the event SDK's event configuration (outside code, not the real library): its
 * parameter would come from the SDK's server; nothing sets it here, so it is null.
 */
public class EventConfig {

    private String param;

    public String getParam() {
        return param;
    }
}
