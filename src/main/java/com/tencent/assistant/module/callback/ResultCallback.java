/*
 * Listener for a request's outcome: its seq and an error code, 0 meaning success.
 */
package com.tencent.assistant.module.callback;

public interface ResultCallback extends Callback {
   void onResult(int seq, int errorCode);
}
