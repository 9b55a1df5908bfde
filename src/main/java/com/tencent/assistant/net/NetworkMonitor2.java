/*
 * Works out the device's current connection and caches it in a static NetworkState: no network,
 * Wi-Fi, or a mobile carrier and generation, in a proxy or direct form. The getters detect lazily,
 * calling refresh only while the cached state is still UN_DETECT. After that the cached value is
 * returned until refresh is called again. The separate connected flag starts true and is updated
 * only by detectNetwork. The is* helpers compare the cached type with fixed groups of NetworkType
 * values.
 */
package com.tencent.assistant.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.assistant.global.GlobalManager;

public final class NetworkMonitor2 {
   private static boolean connected = true;
   private static NetworkState current = new NetworkState();

   /**
    * Before the first detection this triggers refresh, so the result reflects the live connection
    * rather than the initial true.
    */
   public static boolean isConnected() {
      if (current.state == NetworkType.UN_DETECT) {
         refresh();
      }
      return connected;
   }

   public static boolean isWifi() {
      NetworkType curnetworktype = getNetworkType();
      if(curnetworktype == NetworkType.WIFI) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * True only for the 2G carrier types CMNET, CMWAP, UNINET and UNIWAP; the 4G and 3G types give
    * false.
    */
   public static boolean isCmOrUniNetwork() {
      NetworkType networktype = getNetworkType();
      if(networktype != NetworkType.CMNET && networktype != NetworkType.CMWAP) {
         if(networktype != NetworkType.UNINET && networktype != NetworkType.UNIWAP) {
            return false;
         }
      }

      return true;
   }

   /**
    * True for CTWAP, CTNET, WAP3G and NET3G; for example, NET4G gives false.
    */
   public static boolean isCtOr3gNetwork() {
      NetworkType networktype = getNetworkType();
      if(networktype != NetworkType.CTWAP && networktype != NetworkType.CTNET) {
         if(networktype != NetworkType.WAP3G && networktype != NetworkType.NET3G) {
            return false;
         }
      }

      return true;
   }

   public static NetworkState getNetworkState() {
      if (current.state == NetworkType.UN_DETECT) {
         refresh();
      }

      return current;
   }

   public static NetworkType getNetworkType() {
      NetworkState networkstate = getNetworkState();
      return networkstate.state;
   }

   /**
    * Replaces the cached object rather than updating it, so a NetworkState obtained earlier keeps
    * its old values.
    */
   public static void refresh() {
      current = detectNetwork(GlobalManager.self().getContext());
   }

   private static NetworkState detectNetwork(Context context) {
      NetworkState networkstate = new NetworkState();
      NetworkInfo info = null;

      try {
         ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
         if (cm != null) {
            info = cm.getActiveNetworkInfo();
         }

         // With no active network, or one that is not available, the result is NO_NETWORK and
         // connected becomes false.
         if (info == null || !info.isAvailable()) {
            connected = false;
            networkstate.state = NetworkType.NO_NETWORK;
            return networkstate;
         }
      } catch (Throwable e) {
      }

         connected = true;
         // The Wi-Fi branch reads BSSID and SSID through the global context's WifiManager; if that
         // read fails, both keep their empty defaults.
         if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkstate.state = NetworkType.WIFI;
            WifiManager wifimanager = (WifiManager)GlobalManager.self().getContext().getSystemService("wifi");
            if(wifimanager != null) {
               try {
                  WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                  if(wifiinfo != null) {
                     networkstate.bssid = wifiinfo.getBSSID();
                     networkstate.ssid = wifiinfo.getSSID();
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }

            return networkstate;
         } else {
            // Builds a fresh state, not the one created above. A non-empty default proxy host
            // marks the connection as a proxy one, which selects the WAP variants below.
            NetworkState state = new NetworkState();
            String proxyHost = Proxy.getDefaultHost();
            state.usingProxy = !TextUtils.isEmpty(proxyHost);
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            state.operator = tm.getNetworkOperator();
            state.networkType = tm.getNetworkType();
            // Stays -1 for an empty or unlisted operator code, which falls to the outer default
            // and gives UNKNOWN or UNKNOW_WAP.
            int type= -1;
            if (!TextUtils.isEmpty(state.operator)) {
               if (state.operator.equals("46000") || state.operator.equals("46002")
                     || state.operator.equals("46007")) {
                  type = 0; // China Mobile
               } else if (state.operator.equals("46001")) {
                  type = 1; // China Unicom
               } else if (state.operator.equals("46003")) {
                  type = 2; // China Telecom
               }
            }

            // Example: operator "46001" on HSDPA without a proxy gives type 1, then the 3G group
            // gives NET3G; the same on "46000" is unlisted and gives UNKNOWN.
            switch (type) {
            case 0: // China Mobile
               switch (state.networkType) {
               case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                  if (state.usingProxy) {
                     state.state = NetworkType.WAP4G;
                  } else {
                     state.state = NetworkType.NET4G;
                  }
                  break;
               case TelephonyManager.NETWORK_TYPE_GSM:
               case TelephonyManager.NETWORK_TYPE_GPRS:
               case TelephonyManager.NETWORK_TYPE_EDGE:
                  if (state.usingProxy) {
                     state.state = NetworkType.CMWAP;
                  } else {
                     state.state = NetworkType.CMNET;
                  }
                  break;
               default:
                  if (state.usingProxy) {
                     state.state = NetworkType.UNKNOW_WAP;
                  } else {
                     state.state = NetworkType.UNKNOWN;
                  }
                  break;
               }
               break;
            case 1: // China Unicom
               switch (state.networkType) {
               case TelephonyManager.NETWORK_TYPE_LTE:// 4G
                  if (state.usingProxy) {
                     state.state = NetworkType.WAP4G;
                  } else {
                     state.state = NetworkType.NET4G;
                  }
                  break;
               case TelephonyManager.NETWORK_TYPE_GPRS:
               case TelephonyManager.NETWORK_TYPE_EDGE:
                  if (state.usingProxy) {
                     state.state = NetworkType.UNIWAP;
                  } else {
                     state.state = NetworkType.UNINET;
                  }
                  break;
               case TelephonyManager.NETWORK_TYPE_UMTS:
               case TelephonyManager.NETWORK_TYPE_HSDPA:
               case TelephonyManager.NETWORK_TYPE_HSPA:
               case TelephonyManager.NETWORK_TYPE_HSPAP:
                  if (state.usingProxy) {
                     state.state = NetworkType.WAP3G;
                  } else {
                     state.state = NetworkType.NET3G;
                  }
                  break;
               default:
                  if (state.usingProxy) {
                     state.state = NetworkType.UNKNOW_WAP;
                  } else {
                     state.state = NetworkType.UNKNOWN;
                  }
                  break;
               }
               break;
            case 2: // China Telecom
               switch (state.networkType) {
               case TelephonyManager.NETWORK_TYPE_LTE:// 4G
                  if (state.usingProxy) {
                     state.state = NetworkType.WAP4G;
                  } else {
                     state.state = NetworkType.NET4G;
                  }
                  break;
               // For this operator every non-LTE type is treated alike; for example, UMTS without
               // a proxy gives CTNET.
               default:
                  if (state.usingProxy) {
                     state.state = NetworkType.CTWAP;
                  } else {
                     state.state = NetworkType.CTNET;
                  }
               }
               break;
            default:
               if (state.usingProxy) {
                  state.state = NetworkType.UNKNOW_WAP;
               } else {
                  state.state = NetworkType.UNKNOWN;
               }
               break;
            }

         return state;

      }
   }
}
