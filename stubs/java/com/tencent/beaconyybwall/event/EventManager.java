package com.tencent.beaconyybwall.event;

/**
 * Stand-in for the event SDK's event manager (outside code, not the real library): holds the
 * event configuration.
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final EventConfig config = new EventConfig();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public EventConfig getConfig() {
        return config;
    }
}
