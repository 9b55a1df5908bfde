package com.tencent.assistant.manager;

/**
 * Frees what the SDK can give back before DeviceStateManager asks for a gc: objects waiting for
 * their finalizers.
 */
public final class MemoryCleaner {

    public void clean() {
        // This only runs pending finalizers; it does not itself start a collection.
        Runtime.getRuntime().runFinalization();
    }
}
