package com.tencent.assistant.event.listener;

import android.os.Message;

/**
 * 全局的监听器 任意Activity实现该接口即可成为事件的接收者 收到事件后会进行回调
 */
public interface UIEventListener {

    /**
     * 
     * @param msg
     *            该事件附带的数据
     */
    public void handleUIEvent(Message msg);
}
