/*
 * Asks the server to verify the locally installed patch and then, whatever the answer, starts the
 * next update request. buildRequest fills a setting request of type 4 with the file name and MD5
 * of the patch held by the PatchConfig singleton, and requestPatchCheck passes it to the inherited
 * send. The reply arrives in onRequestSuccessed or onRequestFailed, where a status of 0 or 2 drops
 * the local patch. Every path through both callbacks, including the exception handler, ends in
 * invokePhotonUpdate, so the update request always follows the patch check.
 */
package com.tencent.assistant.module;

import android.util.Log;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileStatusCheck;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileStatusCheckList;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileStatusList;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SettingItem;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Typed with Object because it notifies no listeners; results are handled inside the two
 * callbacks.
 */
public final class PatchCheckRequest extends JceRequest<Object> {
   public PatchCheckRequest() {
      // Refers to AntiLazyLoad.class only when both flags are true; otherwise the constructor has
      // no effect.
      if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
         System.out.print(AntiLazyLoad.class);
      }
   }

   /**
    * Returns whatever the inherited send returns for the built request, which is null when no
    * valid patch is recorded.
    */
   public final int requestPatchCheck() {
      return this.send(this.buildRequest());
   }

   /**
    * Returns null unless patchInfo exists, has version > 0, a non-null file name and its valid
    * flag set; for example, version 0 gives null and nothing is checked.
    */
   private GetSettingReq buildRequest() {
      GetSettingReq req = new GetSettingReq();
      req.typeList = new ArrayList();
      PhotonFileStatusCheckList checkList = new PhotonFileStatusCheckList();
      checkList.statusCheckList = new ArrayList();
      // Type 4 is the only setting type asked for, so the reply's settingList is read from index 0
      // only.
      req.typeList.add(Integer.valueOf(4));
      PhotonFileStatusCheck newPatchCheck = new PhotonFileStatusCheck();
      boolean validStat = false;
      if(PatchConfig.getInstance().patchInfo != null && PatchConfig.getInstance().patchInfo.version > 0 && PatchConfig.getInstance().patchInfo.fileName != null && PatchConfig.getInstance().patchInfo.valid) {
         newPatchCheck.fileName = PatchConfig.getInstance().patchInfo.fileName;
         newPatchCheck.md5 = PatchConfig.getInstance().patchInfo.md5;
         checkList.statusCheckList.add(newPatchCheck);
         validStat = true;
      }

      if(!validStat) {
         return null;
      } else {
         try {
            // If encoding throws, the request is still returned but with data null.
            req.data = FileStorage.encodeStructDirect(checkList);
         } catch (Exception e) {
            e.printStackTrace();
            req.data = null;
         }

         return req;
      }
   }

   /**
    * The event post is queued on the UI thread before the reflective call. It is posted even when
    * the engine class is absent or its call fails, because every reflection error is only printed.
    */
   private void invokePhotonUpdate() {
      this.runOnUiThread(new Runnable() {
         {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
               System.out.print(AntiLazyLoad.class);
            }
         }

         public final void run() {
            GlobalManager.self().getEventDispatcher().sendEmptyMessage(1026);
         }
      });
      Log.i("PhotonUpdateEngine", "patchCheck invokePhotonRequest");

      Class photonUpdateEngine;
      try {
         // The class is resolved by name at run time. It needs an accessible no-argument
         // constructor and a no-argument sendRequest declared on that class itself, since
         // getDeclaredMethod ignores inherited methods. Exceptions thrown inside sendRequest
         // arrive wrapped in InvocationTargetException.
         photonUpdateEngine = Class.forName("com.tencent.photon.server.PhotonUpdateEngine");
         Object engine = photonUpdateEngine.newInstance();
         Method sendRequest = photonUpdateEngine.getDeclaredMethod("sendRequest");
         sendRequest.invoke(engine);
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      } catch (InstantiationException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } catch (InvocationTargetException e) {
         e.printStackTrace();
      }

   }

   /**
    * A null reply, a nonzero ret or an empty settingList skips the verdict and goes straight to
    * the update. Only the first setting item and its first status are read.
    */
   protected final void onRequestSuccessed(int seq, JceStruct request, JceStruct response) {
      GetSettingRsp getsettingrsp = (GetSettingRsp) response;
      Log.i("PatchCheckEngine", "patchCheck onRequestSuccessed response = " + response);
      try {
         if (getsettingrsp == null || getsettingrsp.ret != 0 || getsettingrsp.settingList == null
               || getsettingrsp.settingList.size() <= 0) {
            invokePhotonUpdate();
            return;
         }
         SettingItem settingitem = getsettingrsp.settingList.get(0);
         if (settingitem == null || settingitem.configuration == null) {
            invokePhotonUpdate();
            return;
         }

         // Defaults to 1, so a decoded list that is null or empty counts as success and keeps the
         // patch; for example, an empty statusList leaves status 1.
         int status = 1;
         // Decoding errors are thrown into the catch below, which still triggers the update.
         PhotonFileStatusList patchStatusList = (PhotonFileStatusList) FileStorage.decodeStruct(settingitem.configuration,
               PhotonFileStatusList.class);
         if (patchStatusList != null && patchStatusList.statusList != null
               && patchStatusList.statusList.size() > 0) {
            status = patchStatusList.statusList.get(0);
         }

         // Status 0 (failed) and 2 (invalidated) both call PatchConfig.dropPatch; any status other
         // than 0, 1 or 2 only logs nothing and continues.
         if (status == 0) {
            DebugManager.getInstance().printUILog("校验补丁失败");
            PatchConfig.getInstance();
            PatchConfig.dropPatch(GlobalManager.self().getContext());
         } else if (status == 1) {
            DebugManager.getInstance().printUILog("校验补丁成功");
         } else if (status == 2) {
            DebugManager.getInstance().printUILog("校验补丁无效化");
            PatchConfig.getInstance();
            PatchConfig.dropPatch(GlobalManager.self().getContext());
         }
         invokePhotonUpdate();
      } catch (Exception e) {
         e.printStackTrace();
         invokePhotonUpdate();
      }
   }

   /**
    * The UI log line carries the request seq; the update still runs after a rejected check.
    */
   protected final void onRequestFailed(int seq, int errorCode, JceStruct request, JceStruct response) {
      Log.i("PatchCheckEngine", "patchCheck onRequestFailed");
      DebugManager.getInstance().printUILog("服务器拒绝了补丁校验请求：" + Integer.toString(seq));
      this.invokePhotonUpdate();
   }
}
