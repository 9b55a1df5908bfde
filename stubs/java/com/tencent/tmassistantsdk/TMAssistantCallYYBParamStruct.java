package com.tencent.tmassistantsdk;

/**
 * Stand-in for the store app's SDK task description (outside code, not the real library): the
 * package name a download handed to the store app is known by.
 */
public class TMAssistantCallYYBParamStruct {
    public String taskPackageName;
}
