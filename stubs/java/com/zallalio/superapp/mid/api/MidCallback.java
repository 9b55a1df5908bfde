package com.zallalio.superapp.mid.api;

/**
 * Stand-in for the device-id library's result callback (outside code, not the real library).
 */
public interface MidCallback {

    void onSuccess(Object mid);

    void onFail(int errorCode, String message);
}
