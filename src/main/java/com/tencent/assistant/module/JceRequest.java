package com.tencent.assistant.module;

import com.tencent.assistant.module.callback.Callback;
import com.tencent.assistant.module.callback.CallbackRegistry;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * A protocol module with listeners of type T, held weakly by a callback registry. T may be Object
 * for modules that notify nobody, so the registry is raw.
 */
public abstract class JceRequest<T> extends BaseProtocolModule {
    protected CallbackRegistry mCallbacks = new CallbackRegistry();

    public JceRequest() {
        // This is off unless both flags are set; the print only references AntiLazyLoad from this
        // class.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public void register(T listener) {
        // The unchecked cast fails here, at registration, when a listener is not a Callback.
        mCallbacks.register((Callback) listener);
    }

    protected void runOnUiThread(Runnable runnable) {
        HandlerUtils.getMainHandler().post(runnable);
    }

    /** Tells the listeners on the main thread, where they keep their request state. */
    protected void notifyDataChanged(CallbackRegistry.Notifier notifier) {
        // A delay of zero still posts, so listeners are never called synchronously, even from the
        // main thread.
        delayNotifyDataChangedInMainThread(notifier, 0L);
    }

    protected void delayNotifyDataChangedInMainThread(final CallbackRegistry.Notifier notifier, long delayMs) {
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            public final void run() {
                mCallbacks.dispatch(notifier);
            }
        }, delayMs);
    }
}
