/*
 * Callback that EventDispatcher invokes for each message it handles.
 */
package com.tencent.assistant.event;

import android.os.Message;

/**
 * 消息的回调处理接口 EventController实现了该接口
 *
 */
public interface MessageHandler {

    public void dispatchMessage(Message msg);
}
