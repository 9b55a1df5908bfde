package com.tencent.tmassistantsdk;

/**
 * Stand-in for the store app's SDK callback (outside code, not the real library): what the store
 * app reports about downloads handed to it. The store app is not here, so nothing calls it.
 */
public interface ITMAssistantCallBackListener {

    void OnDownloadTaskStateChanged(TMAssistantCallYYBParamStruct paramStruct, int state, int errorCode,
            String errorMsg);

    void OnDownloadTaskProgressChanged(TMAssistantCallYYBParamStruct paramStruct, long receivedLength,
            long totalLength);

    void OnQQDownloaderInvalid();

    void OnServiceFree();
}
