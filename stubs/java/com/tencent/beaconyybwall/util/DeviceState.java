package com.tencent.beaconyybwall.util;

/**
 * Stand-in for the event SDK's device-state holder (outside code, not the real library). What the
 * A58 flag measures is not known here, so it reads false.
 */
public class DeviceState {

    private static final DeviceState INSTANCE = new DeviceState();

    public static DeviceState getInstance() {
        return INSTANCE;
    }

    public boolean getA58Flag() {
        return false;
    }
}
