/*
 * Base for one queued install, carrying the APK path and two ids; execute installs synchronously
 * on the caller's thread. The queue tells tasks apart by filePath.
 */
package com.tencent.assistant.install;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public abstract class InstallTask {
   public long apkId;
   public String filePath;
   public long appId;

   public InstallTask(String filePath, long appId, long apkId) {
      if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
         System.out.print(AntiLazyLoad.class);
      }

      this.filePath = filePath;
      this.apkId = apkId;
      this.appId = appId;
   }

   public abstract InstallResult execute();
}
