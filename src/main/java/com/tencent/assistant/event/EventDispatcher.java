/*
 * Android Handler that passes every message it handles to the MessageHandler given when its single
 * instance is created; GlobalManager passes EventController, so messages sent here end in
 * EventController.dispatchMessage. Handler's no-argument constructor binds it to the Looper of the
 * thread that first calls getInstance.
 */
package com.tencent.assistant.event;

import android.os.Handler;
import android.os.Message;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * 全局事件分发器 基于Android系统Handler 将收到的消息中转给消息处理器 用事件ID来作为消息
 */

public final class EventDispatcher extends Handler {

    private static EventDispatcher instance = null;

    /**
     * cb only matters on the first call; later calls return the existing instance and ignore it.
     */
    public static EventDispatcher getInstance(MessageHandler cb) {

        if (instance == null) {
            instance = new EventDispatcher(cb);
        }

        return instance;
    }

    private MessageHandler messageHandler;

    private EventDispatcher(MessageHandler cb) {
        // 热补丁的防预校验引用
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        messageHandler = cb;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (messageHandler != null) {
            messageHandler.dispatchMessage(msg);
        }
        super.handleMessage(msg);
    }

}
