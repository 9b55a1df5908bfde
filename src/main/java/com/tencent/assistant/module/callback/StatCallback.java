package com.tencent.assistant.module.callback;

/**
 * Per-request network statistics: timings, sizes, error codes and the host and IP used.
 */
public interface StatCallback extends Callback {
   void onStatReport(int pkgseq, boolean retry, boolean isSuccess, long timeCost, long recvDataSize, int netType,
         int errorCode, int nErrorCode, int errorHappenTimes, long startTime, long endTime, String host, String ip);
}
