/*
 * Static holder for SDK identity and device data used to build request structures.
 * updateCredentials sets the app key, secret and user ID, and the build methods assemble
 * DeviceInfo, SDKInfo, HostAppInfo and ROMInfo from Android Build fields, DeviceUtils, MidService,
 * PackageManager and RootChecker, passing most strings through FileStorage.defaultIfEmpty.
 * initDevice initializes DeviceUtils at most once. The MID and the getQimei value are fetched
 * lazily and cached once non-empty, while the settings lookups reload FileStorage.loadSettingsIni
 * on every call.
 */
package com.tencent.assistant.global;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zallalio.superapp.mid.api.MidService;
import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.DeviceInfo;
import com.tencent.assistant.protocol.jce.SuperAppSDK.HostAppInfo;
import com.tencent.assistant.protocol.jce.SuperAppSDK.ROMInfo;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SDKInfo;
import com.tencent.assistant.utils.DeviceUtils;
import com.tencent.assistant.utils.RootChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SuperAppInfo {
	public static volatile boolean enabled=true;
    public static boolean isEnabled() {
		return enabled;
	}
    /**
     * Set only inside initDevice's lock, after DeviceUtils.init returns.
     */
    private static volatile boolean initialized=false;
    private static String appKey;
    private static String appSecret;
    private static ArrayList<Integer> configIds=new ArrayList<Integer>();
    private static Map<String,String> extraInfo=new HashMap<String, String>();
    private static String userId;
	private static String mid;
	private static String qimei;
    public static boolean webViewInited=false;
    
    public static void initDevice() {
		// Check and set happen under one lock on a string literal, so DeviceUtils.init runs at
		// most once even with concurrent callers; if init throws, initialized stays false and the
		// next call tries again.
		synchronized ("NA") {
			if(initialized)
				return;
			DeviceUtils.init(GlobalManager.self().getContext());
			SuperAppInfo.initialized = true;
		}
	}
    /**
     * Null or empty arguments are skipped, so a field can be set but never cleared here; the
     * secret is logged only as asterisks.
     */
    public static void updateCredentials(String newAppKey,String newAppSecret,String newUserId) {
        if(!TextUtils.isEmpty(newAppKey)){
            SuperAppInfo.appKey = newAppKey;
            DebugManager.getInstance().printUILog("更新APPKEY:"+newAppKey);
        }
        if(!TextUtils.isEmpty(newAppSecret)){
            SuperAppInfo.appSecret = newAppSecret;
            DebugManager.getInstance().printUILog("更新APPSECRET:******");
        }
        if(!TextUtils.isEmpty(newUserId)){
            SuperAppInfo.userId = newUserId;
            DebugManager.getInstance().printUILog("更新USERID:"+newUserId);
        }
    }
	public static boolean isInitialized() {
		return initialized;
	}
	public static String getAppKey() {
		return appKey;
	}
	public static String getAppSecret() {
		return appSecret;
	}
	public static String getUserId() {
		return userId;
	}
    /**
     * Returns the stored list itself, so a caller that modifies it changes the shared value.
     */
    public static ArrayList<Integer> getConfigIds() {
       return configIds;
    }
    public static void setConfigIds(ArrayList<Integer> elements) {
        SuperAppInfo.configIds=elements;
     }
	public static DeviceInfo buildDeviceInfo() {
		DeviceInfo info = new DeviceInfo();
		info.brand = FileStorage.defaultIfEmpty(android.os.Build.BRAND);
		
		info.imei1 = DeviceUtils.getImei();
		info.imsi1 = DeviceUtils.getImsi();
		
		info.imei1=FileStorage.defaultIfEmpty(info.imei1);
		info.imsi1=FileStorage.defaultIfEmpty(info.imsi1);
		info.macAddr = FileStorage.defaultIfEmpty(DeviceUtils.getMacAddress());
		info.manufacture = FileStorage.defaultIfEmpty(android.os.Build.MANUFACTURER);
		// Turns MidService debug mode on before getMid, while GlobalManager.initMid turns it off.
		MidService.setDebugMode(true);
		info.mid = FileStorage.defaultIfEmpty(MidService.getMid(GlobalManager.self().getContext()));
		info.mode = FileStorage.defaultIfEmpty(DeviceUtils.getModel());
		info.product = FileStorage.defaultIfEmpty(android.os.Build.PRODUCT);
        info.xResolution = DeviceUtils.currentDeviceWidth;
        info.yResolution = DeviceUtils.currentDeviceHeight;
		return info;
	}

	public static SDKInfo buildSdkInfo() {
		SDKInfo info = new SDKInfo();
		// While this text still contains "BuildNo", "0000" is reported as the build number.
		String sdkBuildno = "{BuildNo}";
		if (sdkBuildno.contains("BuildNo")) {
			sdkBuildno = "0000";
		}
		info.builderNum = FileStorage.defaultIfEmpty(sdkBuildno);
		info.channel = FileStorage.defaultIfEmpty("SuperAppSDK");
		info.name = FileStorage.defaultIfEmpty("SuperApp");
		info.subChannel = FileStorage.defaultIfEmpty("APPSDK");
        // Example: patch version 3 gives versionCode 10603; getVersionCode returns the same sum.
        info.versionCode = 10600 + PatchConfig.getInstance().getVersion();
		info.versionName = FileStorage.defaultIfEmpty("v3.1");
		return info;
	}

	public static HostAppInfo buildHostAppInfo() {
		HostAppInfo info = new HostAppInfo();
		info.pkgName = GlobalManager.self().getContext().getPackageName();
		info.appKey = FileStorage.defaultIfEmpty(appKey);
		// A null or empty userId is reported as "supersdk_nulluser".
		if(TextUtils.isEmpty(SuperAppInfo.userId)){
            info.userId = "supersdk_nulluser";
		} else {
            info.userId = SuperAppInfo.userId;
		}

		// Looks up the host app's own package; if it is not found, versionCode becomes 0 and
		// versionName gets defaultIfEmpty's result for null.
		try{
		    PackageInfo packageInfo = GlobalManager.self().getContext().getPackageManager().getPackageInfo(GlobalManager.self().getContext().getPackageName(), 0);
		    if(packageInfo != null){
		        info.versionCode = packageInfo.versionCode;
		        info.versionName = FileStorage.defaultIfEmpty(packageInfo.versionName);
		    }
		}catch(PackageManager.NameNotFoundException ex){
		    ex.printStackTrace();
            info.versionCode = 0;
            info.versionName = FileStorage.defaultIfEmpty(null);
		}
		
		return info;
	}
	public static ROMInfo buildRomInfo() {
		ROMInfo info = new ROMInfo();
		info.rootFlag=RootChecker.getRootStatus();
		info.sysId = FileStorage.defaultIfEmpty(DeviceUtils.getAndroidIdInPhone());
		info.sysVersionCode = FileStorage.defaultIfEmpty(String.valueOf(android.os.Build.VERSION.SDK_INT ));
		info.sysVersionName = FileStorage.defaultIfEmpty(android.os.Build.VERSION.RELEASE);
		return info;
	}

    public static String getMid() {
        // MidService is queried only while mid is null or empty; once it holds a non-empty string,
        // later calls reuse it.
        if (TextUtils.isEmpty(mid)) {
            mid = FileStorage.defaultIfEmpty(MidService.getMid(GlobalManager.self().getContext()));
        }
        return mid;
    }
    
    public static String getQimei(){
        // Fetched only while the cached value is null or empty, then reused.
        if(TextUtils.isEmpty(qimei)){
            qimei = com.tencent.beaconyybwall.event.a.d();
            com.tencent.bugly.crashreport.crash.jni.d.c("Global", ">>getQIMEI "+qimei);
        }
        return qimei;
    }
    
    public static String getSdkChannel(){
        return FileStorage.defaultIfEmpty("SuperAppSDK");
    }
    
    public static String getOpenAppId(){
        // Replaces the shared extraInfo map on every call; returns "" when the settings lack
        // OPEN_APPID.
        extraInfo = FileStorage.loadSettingsIni(GlobalManager.self().getContext());
        if(extraInfo.size()>0 && extraInfo.containsKey("OPEN_APPID")){
            String ret = extraInfo.get("OPEN_APPID");
            com.tencent.bugly.crashreport.crash.jni.d.c("Global", "getOpenAppId ret="+ret);
            return ret;
        }else{
            return "";
        }
    }
    
    public static int getVersionCode(){
        // Both strings only feed the d.c call; the returned number matches buildSdkInfo's
        // versionCode.
        String sdkVersion =""+ 10600;
        String patchVersion =""+ PatchConfig.getInstance().getVersion();
        com.tencent.bugly.crashreport.crash.jni.d.c("Global", "patchCheck sdkVersion="+sdkVersion+",patchVersion="+patchVersion);
        return 10600 + PatchConfig.getInstance().getVersion();
    }
    
    /**
     * Returns true when OPEN_APPID is missing or empty, or when HAS_BUGLY is absent; otherwise
     * true only if HAS_BUGLY is exactly "true", so "TRUE" or "yes" give false.
     */
    public static boolean shouldInitBugly(){
        // getOpenAppId reloads and overwrites extraInfo again, so the checks below read the map
        // from that second load.
        extraInfo = FileStorage.loadSettingsIni(GlobalManager.self().getContext());
        String openAppId = getOpenAppId();
        //未配置OPEN_APPID
        if(TextUtils.isEmpty(openAppId)){
            return true;
        }
        //未配置HAS_BUGLY
        if(extraInfo.size()>0 && extraInfo.containsKey("HAS_BUGLY")){
            String ret = extraInfo.get("HAS_BUGLY");
            com.tencent.bugly.crashreport.crash.jni.d.c("Global", "isAlreadHaveBugly ret="+ret);
            if(ret.equals("true")){
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }
}
