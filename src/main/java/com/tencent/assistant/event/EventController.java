/*
 * Keeps, per event ID, a list of weakly held UIEventListener objects and forwards each message it
 * receives to the listeners registered under that message's what value. registerListener and
 * unregisterListener change the lists while holding a lock on the shared map; dispatchMessage
 * reads the map and walks a copy of the list. References to listeners that have been garbage
 * collected go into one ReferenceQueue shared by all event IDs and are purged during later
 * registrations. GlobalManager passes the single instance to EventDispatcher as its
 * MessageHandler.
 */
package com.tencent.assistant.event;

import android.os.Message;

import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件控制器 用于接收事件分发器的消息 并将该消息分发给目标监听器
 */

public final class EventController implements MessageHandler {

    /**
     * Created on the first getInstance call, which is synchronized on the class, so concurrent
     * first calls still end with one instance.
     */
    private static EventController instance = null;

    public synchronized static EventController getInstance() {

        if (instance == null) {
            instance = new EventController();
        }

        return instance;

    }

    private EventController() {
        // 热补丁的防预校验引用
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        listenerMap = new ConcurrentHashMap<Integer, List<WeakReference<UIEventListener>>>();
        referenceQueue = new ReferenceQueue();
    }

    // 保存监听者与消息ID的对应关系
    private ConcurrentHashMap<Integer, List<WeakReference<UIEventListener>>> listenerMap;
    /**
     * Every WeakReference made by registerListener is tied to this one queue, so a collected
     * listener's reference appears here whatever event ID it belonged to.
     */
    private ReferenceQueue<UIEventListener> referenceQueue;

    /**
     * Adds listener under eventId unless the same object, compared with ==, is already in that
     * ID's list; a null listener is ignored.
     */
    public final void registerListener(int eventId, UIEventListener listener) {
        if (listener == null)

        {
            return;
        }
        // 防止重复添加
        synchronized (listenerMap) {

            // 得到该事件ID的全部监听者
            List<WeakReference<UIEventListener>> wList = listenerMap
                    .get(eventId);
            // 如果不为空 则先删除无效监听者
            if (wList != null) {
                Reference<? extends UIEventListener> ref;
                // Drains every queued dead reference and removes it from all lists. This purge
                // only runs when eventId already has a list, so registering under a new ID leaves
                // dead references queued for a later call.
                while ((ref = referenceQueue.poll()) != null) {
                    // the queue holds dead references of every event id
                    for (List<WeakReference<UIEventListener>> list : listenerMap.values()) {
                        list.remove(ref);
                    }
                }
            }
            /**
             * 如果该事件ID还没有监听者 则首先创建好 消息对应的监听者集合
             */
            if (wList == null) {
                wList = new ArrayList<WeakReference<UIEventListener>>();
                listenerMap.put(eventId, wList);
            }

            // A cleared reference returns null and never matches the non-null listener, so it does
            // not block registering again.
            for (WeakReference<UIEventListener> wkl : wList) {

                UIEventListener uil = wkl.get();
                // 避免重复添加
                if (uil == listener) {
                    return;
                }
            }
            // The map holds the listener only weakly, so callers must keep their own strong
            // reference; a listener that becomes unreachable stops receiving events without any
            // unregisterListener call.
            wList.add(new WeakReference<UIEventListener>(listener,
                    referenceQueue));
        }
    }

    /**
     * Removes the first entry whose referent is listener. Breaking right after remove stops the
     * for-each loop before it advances over the list it just modified.
     */
    public final void unregisterListener(int eventId, UIEventListener listener) {
        if (listener == null)

        {
            return;
        }
        synchronized (listenerMap) {
            List<WeakReference<UIEventListener>> wList = listenerMap
                    .get(eventId);
            if (wList == null) {
                return;
            }
            for (WeakReference<UIEventListener> wkl : wList) {
                UIEventListener uil = wkl.get();

                if (uil == listener) {
                    wList.remove(wkl);

                    // Dropping the empty list means the next registerListener for this ID creates
                    // a fresh one.
                    if (wList.isEmpty()) {
                        listenerMap.remove(eventId);
                    }
                    break;
                }

            }
        }
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Only what values 1001 through 1999 are forwarded; for example, 1000 and 2000 reach no
        // listener.
        if (msg.what > 1000 && msg.what < 2000) {

            List<WeakReference<UIEventListener>> listeners = listenerMap
                    .get(msg.what);

            if (listeners != null) {
                // 遍历该事件ID下全部的监听者
                ArrayList<WeakReference<UIEventListener>> listenersCopy = new ArrayList(
                        listeners);
                // Walking a copy lets a listener register or unregister inside handleUIEvent
                // without changing the list being iterated.
                for (WeakReference<UIEventListener> wkl : listenersCopy) {
                    UIEventListener uil = wkl.get();

                    // Entries whose listener was collected are skipped here and stay in the list
                    // until a later registerListener purge.
                    if (uil != null) {
                        uil.handleUIEvent(msg);
                    }
                }
            }
        }
    }
}
