package com.tencent.assistant.supersdk;

/**
 * The host's callback: the init result, and each reward granted. Both run on the SDK's event
 * looper.
 */
public interface InitCallback {

    void onInitFinished(SDKInitResult result);

    /**
     * Runs once per reward event, before event 1029 is sent.
     */
    void onUserTaskCompleted(PrizeInfo prizeInfo);
}
