package com.tencent.tmassistantsdk;

/**
 * Stand-in for the store app's SDK task state (outside code, not the real library): where the
 * store app saves the file and how many bytes it has.
 */
public class TMAssistantCallYYBTaskInfo {
    public String mSavePath;
    public long mReceiveDataLen;
}
