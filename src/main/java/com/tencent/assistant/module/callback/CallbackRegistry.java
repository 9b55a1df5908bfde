package com.tencent.assistant.module.callback;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds listeners by weak reference, so registering does not keep a listener alive.
 */
public final class CallbackRegistry<C extends Callback> {
   private ArrayList<WeakReference<C>> references = new ArrayList<WeakReference<C>>();
   private ReferenceQueue<C> queue = new ReferenceQueue<C>();

   public CallbackRegistry() {
      if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
         System.out.print(AntiLazyLoad.class);
      }
   }

   /**
    * Null is ignored, and registering the same instance twice adds it only once, compared by
    * identity.
    */
   public final void register(C locallistener) {
      if (locallistener == null) {
         return;
      }
      synchronized (references) {
         Reference<? extends C> ref;
         // Drops the references whose listeners were already collected before the duplicate check.
         while ((ref = queue.poll()) != null) {
            references.remove(ref);
         }
         for (WeakReference<C> weakRef : references) {
            if (weakRef.get() == locallistener) {
               return;
            }
         }
         references.add(new WeakReference<C>(locallistener, queue));
         return;
      }
   }

   /**
    * A listener that throws is logged and skipped, so the others are still notified. The loop runs
    * over a copy of the list, so a listener that registers during dispatch is told from the next
    * dispatch on.
    */
   public final void dispatch(Notifier<C> notifier) {
      synchronized (references) {
         for (WeakReference<C> reference : new ArrayList<WeakReference<C>>(references)) {
            C callback = reference.get();
            if (callback != null) {
               try {
                  notifier.accept(callback);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   public static interface Notifier<T> {
      public void accept(T l);
   }
}
