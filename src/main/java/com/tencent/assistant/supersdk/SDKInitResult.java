package com.tencent.assistant.supersdk;

/**
 * The result of the SDK init handed to the host: 0 is success, with its message.
 */
public class SDKInitResult {
    public int code;
    public String msg;

    /**
     * Stores code and msg as given; nothing checks them.
     */
    public SDKInitResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
