/*
 * Turns UI event messages from the SDK's initialization and task flow into calls on a shared
 * SuperSdkImpl: its state, its app monitor and its registered initCallback. Message code 1026
 * marks success, 1027 marks failure with an optional Integer error code, and 1028 marks a
 * completed task. For 1028, the ApkTaskInfo is passed to the callback and then re-sent on the
 * global event dispatcher as code 1029. Every callback path checks initCallback for null first.
 * Init events that arrive before a callback is set still change the state but report nothing,
 * while reward events are dropped entirely.
 */
package com.tencent.assistant.supersdk.impl;

import android.os.Message;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.model.ApkTaskInfo;
import com.tencent.assistant.model.DownloadStatus;
import com.tencent.assistant.module.GetSettingsEngine;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.supersdk.PrizeInfo;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class InitEventListener implements UIEventListener {
    /**
     * Each branch of handleUIEvent reads or writes this instance's state and initCallback, so the
     * listener only works once it is built with a live SuperSdkImpl.
     */
    private SuperSdkImpl impl;

    InitEventListener(SuperSdkImpl impl) {
        this.impl = impl;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.patched) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final void handleUIEvent(Message message) {
        d.c("SDKImpl", ">>handleUIEvent");
        switch(message.what) {
            // The state is set to INITED before the callback runs, so code inside onInitFinished
            // already sees the SDK as initialized.
            case 1026:
                d.c("SDKImpl", ">>handleUIEvent UI_EVENT_INITIALIZE_SUCC");
                this.impl.startAppMonitor();
                // each init that succeeds, the first or one on another server, fetches the settings
                GetSettingsEngine.getInstance().requestSettings();
                DebugManager.getInstance().printUILog("初始化成功");
                this.impl.setState(SuperSdkImpl.SdkState.INITED);
                this.callbackInitFinished(0);
                return;
            case 1027:
                // A missing or non-Integer obj gives 0, which is the same code the success branch
                // passes to callbackInitFinished.
                int errorCode = message.obj instanceof Integer ? (Integer) message.obj : 0;
                d.c("SDKImpl", ">>handleUIEvent UI_EVENT_INITIALIZE_FAILED errorCode = " + errorCode);
                DebugManager.getInstance().printUILog("初始化失败, 错误码：" + errorCode);
                this.impl.setState(SuperSdkImpl.SdkState.UNINIT);
                this.callbackInitFinished(errorCode);
                return;
            case 1028:
                d.c("SDKImpl", ">>handleUIEvent UI_EVENT_REWARD_GIVE");
                d.c("SDKInterfaceInner", ">>handleUIEvent UI_EVENT_REWARD_GIVE");
                // With no callback, or with another obj type, no PrizeInfo is built and no 1029
                // message is sent; control just breaks out of the switch.
                if(this.impl.initCallback != null && message.obj instanceof ApkTaskInfo) {
                    d.c("SDKInterfaceInner", ">>handleUIEvent UI_EVENT_REWARD_GIVE ok");
                    ApkTaskInfo task = (ApkTaskInfo) message.obj;
                    this.callbackUserTaskCompleted(task);
                    // The dispatched DownloadStatus copies the task's result code, ids, group,
                    // reward and money unit, and its first argument is fixed to true.
                    GlobalManager.self().getEventDispatcher().sendMessage(GlobalManager.self().getEventDispatcher().obtainMessage(1029, new DownloadStatus(true, task.resultCode, task.appId, task.taskId, task.taskGroup, task.reward, task.moneyUnit)));
                    return;
                }

                break;
            // Any other message code is logged as an unexpected init result and is otherwise
            // ignored.
            default:
                d.c("SDKImpl", ">>handleUIEvent 初始化返回值异常");
                DebugManager.getInstance().printUILog("初始化返回值异常");
                break;
        }
    }

    /**
     * The code is mapped through FileStorage.toInitResult. With no callback registered, the result
     * is simply discarded.
     */
    private void callbackInitFinished(int code) {
        d.c("SDKImpl", ">>mUIEventListener callbackInitFinished");
        if(this.impl.initCallback != null) {
            d.c("SDKImpl", ">>mUIEventListener callbackInitFinished mInitCallback != null");
            this.impl.initCallback.onInitFinished(FileStorage.toInitResult(code));
        }
    }

    private void callbackUserTaskCompleted(final ApkTaskInfo task) {
        d.c("SDKImpl", ">>mUIEventListener callbackUserTaskCompleted");
        if(impl.initCallback != null) {
            d.c("SDKImpl", ">>mUIEventListener callbackUserTaskCompleted mInitCallback != null");
            // This combines the current user id and mid with the task's reward fields.
            PrizeInfo prizeInfo = new PrizeInfo(SuperAppInfo.getUserId(), SuperAppInfo.getMid(), task.appId, task.taskId, task.taskGroup, task.taskIndex, task.reward, task.totalReward, task.issueNum, task.issueTime, task.moneyUnit, task.signature);
            impl.initCallback.onUserTaskCompleted(prizeInfo);
        }
    }
}
