/*
 * Installs an APK by opening the system package installer screen. execute announces the stored
 * download with event 1024 on the main thread, then launches a VIEW intent for the file. The queue
 * worker also builds one of these as the fallback when a root install fails.
 */
package com.tencent.assistant.install;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class IntentInstallTask extends InstallTask {
   public IntentInstallTask(String filePath, long appId, long apkId) {
      super(filePath, appId, apkId);
      if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
         System.out.print(AntiLazyLoad.class);
      }
   }

   @Override
   public InstallResult execute() {
      InstallResult result = new InstallResult();
      // An empty path returns failure without posting any event.
      if(!TextUtils.isEmpty(this.filePath)) {
         // The record is looked up by apkId as a string; when none exists, the intent is still
         // sent.
         DownloadInfo storedInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(this.apkId));
         if(storedInfo != null) {
            final DownloadInfo info = storedInfo;
            HandlerUtils.getMainHandler().post(new Runnable() {
               {
                  if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
                     System.out.print(AntiLazyLoad.class);
                  }
               }

               @Override
               public void run() {
                  Message message = GlobalManager.self().getEventDispatcher().obtainMessage(1024, info);
                  GlobalManager.self().getEventDispatcher().dispatchMessage(message);
               }
            });
            // Automatic installs of downloadType 3 stop here with failure after the 1024 event is
            // posted, so no installer screen opens.
            if(info.downloadType == 3 && info.isAutoInstall) {
               result.success = false;
               return result;
            }
         }

         Intent intent = new Intent("android.intent.action.VIEW");
         String uriString = "file://" + this.filePath;
         Uri uri = Uri.parse(uriString);
         intent.setDataAndType(uri, "application/vnd.android.package-archive");
         // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from
         // an application context.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

         boolean started;
         try {
            // success means the installer screen was started, not that the user finished
            // installing; with no matching activity, ActivityNotFoundException gives failure.
            GlobalManager.self().getContext().startActivity(intent);
            started = true;
         } catch (ActivityNotFoundException e) {
            started = false;
         }

         result.success = started;
      }

      return result;
   }
}
