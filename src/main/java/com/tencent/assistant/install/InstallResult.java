/*
 * Outcome of one install task; success starts false, so any early return reports failure.
 */
package com.tencent.assistant.install;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class InstallResult {
   public boolean success;

   public InstallResult() {
      if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
         System.out.print(AntiLazyLoad.class);
      }
   }
}
