/*
 * Hands out Handlers: one created lazily for the main looper, and one per thread name. Each named
 * Handler is backed by its own HandlerThread, started on first request and then reused from a
 * cache for later calls with the same name.
 */
package com.tencent.assistant.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.crash.jni.d;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HandlerUtils
{
    private static Handler mainHandler = null;
    private static Object lock = new Object();
    private static Map<String, Handler> handlerCache = Collections.synchronizedMap(new HashMap());

    public static synchronized Handler getMainHandler()
    {
        synchronized (lock)
        {
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
            return mainHandler;
        }
    }

    public static synchronized Handler getThreadHandler(String threadName)
    {
        // Null and empty names share one thread under a fixed default name.
        if (TextUtils.isEmpty(threadName))
            threadName = "default-thread";
        d.b("HandlerUtils", "getHandler(" + threadName + ") exists at cache:" + handlerCache.containsKey(threadName));
        Handler handler = null;
        // The check and the put run under the class lock, so two callers racing on a new name
        // share one thread.
        if (handlerCache.containsKey(threadName))
        {
            handler = handlerCache.get(threadName);
        }
        else
        {
            try
            {
                HandlerThread handlerThread = new HandlerThread(threadName);
                handlerThread.start();
                // getLooper waits until the new thread has prepared its looper. Null means the
                // thread is no longer alive, so it is quit, nothing is cached and null is
                // returned, and a later call tries again.
                Looper looper = handlerThread.getLooper();
                if (looper != null)
                {
                    handler = new Handler(looper);
                    handlerCache.put(threadName, handler);
                }
                else
                {
                    handlerThread.quit();
                }
            }
            catch (StackOverflowError e)
            {
            }
        }
        return handler;
    }
}
