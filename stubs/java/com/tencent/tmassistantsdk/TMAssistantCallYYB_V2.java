package com.tencent.tmassistantsdk;

/**
 * Stand-in for the store app's SDK entry (outside code, not the real library). The store app is
 * not here: it is never available, takes no download and knows no task.
 */
public class TMAssistantCallYYB_V2 {
    private static final TMAssistantCallYYB_V2 instance = new TMAssistantCallYYB_V2();

    private volatile ITMAssistantCallBackListener listener;

    public static TMAssistantCallYYB_V2 getInstance() {
        return instance;
    }

    /** Keeps the listener for the store app's reports. */
    public void registerListener(ITMAssistantCallBackListener listener) {
        this.listener = listener;
    }


    /** Hands a download of paramStruct.taskPackageName from url to the store app: none taken (false). */
    public boolean startDownloadTask(TMAssistantCallYYBParamStruct paramStruct, String url) {
        return false;
    }

    /** The store app's state of the task: no task is known (null). */
    public TMAssistantCallYYBTaskInfo getDownloadTaskState(TMAssistantCallYYBParamStruct paramStruct) {
        return null;
    }
}
