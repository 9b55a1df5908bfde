/*
 * Holds the result of one network detection, filled in by NetworkMonitor2; the defaults describe a
 * state not yet detected.
 */
package com.tencent.assistant.net;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class NetworkState {
   /**
    * UN_DETECT is the value NetworkMonitor2 checks to decide whether detection must run first.
    */
   public NetworkType state = NetworkType.UN_DETECT;
   /**
    * Stays -1 unless copied from TelephonyManager on the mobile path; Wi-Fi and no-network results
    * keep -1.
    */
   public int networkType = -1;
   public boolean usingProxy = false;
   public String operator = "";
   public String bssid = "";
   public String ssid = "";

   public NetworkState() {
      if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
         System.out.print(AntiLazyLoad.class);
      }
   }
}
