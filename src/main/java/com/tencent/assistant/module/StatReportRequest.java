/*
 * Sends a batch of stat items and reports the outcome to each live ResultCallback registered with
 * the base request. reportStats wraps the caller's list in a StatReportReq and sends it. The retry
 * hooks let the base class retry every request, up to 3 tries, with no extra condition. On success
 * listeners get the seq with error code 0; on failure they get the error code passed in.
 */
package com.tencent.assistant.module;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.module.callback.CallbackRegistry;
import com.tencent.assistant.module.callback.ResultCallback;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatReportReq;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

public final class StatReportRequest extends JceRequest<ResultCallback> {
   public StatReportRequest() {
      if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
         System.out.print(AntiLazyLoad.class);
      }
   }

   public final int reportStats(ArrayList<StatItem> data) {
      StatReportReq req = new StatReportReq();
      // The caller's list is stored in the request as is, so changing it before sending also
      // changes what gets reported.
      req.data = data;
      return this.send(req);
   }

   /**
    * Works together with getMaxTryTimes and subRetryCondition: retrying is on for every request,
    * with no per-request filter.
    */
   protected final boolean isNeedRetry() {
      return true;
   }

   protected final int getMaxTryTimes() {
      return 3;
   }

   protected final boolean subRetryCondition(int seq, JceStruct request) {
      return true;
   }

   protected final void onRequestSuccessed(final int seq, JceStruct request, JceStruct response) {
      this.notifyDataChanged(new CallbackRegistry.Notifier() {
         {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
               System.out.print(AntiLazyLoad.class);
            }
         }

         // Error code 0 signals success to the listener.
         public final void accept(Object locallistener) {
            ((ResultCallback)locallistener).onResult(seq, 0);
         }
      });
   }

   protected final void onRequestFailed(final int seq, final int errorCode, JceStruct request, JceStruct response) {
      this.notifyDataChanged(new CallbackRegistry.Notifier() {
         {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
               System.out.print(AntiLazyLoad.class);
            }
         }

         // Passes on the base class's error code unchanged, together with the seq of the failed
         // request.
         public final void accept(Object locallistener) {
            ((ResultCallback)locallistener).onResult(seq, errorCode);
         }
      });
   }
}
