/*
 * Fetches server settings for six setting types and applies each returned item to the matching
 * part of the app. requestSettings sends one GetSettingReq that lists types 0, 1, 2, 5, 6 and 7.
 * On a usable reply, onRequestSuccessed walks the setting list in order and handles each item by
 * its type, mostly through ServerConfigStore setters. Type 2 also starts the push manager by
 * reflection, and type 6 may start a periodic wake handler on the main looper. One shared instance
 * comes from getInstance.
 */
package com.tencent.assistant.module;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.global.ServerConfigStore;
import com.tencent.assistant.manager.YybWakeHandler;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.ActiveYYBProcConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SettingItem;
import com.tencent.assistant.stat.StReporter;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class GetSettingsEngine extends BaseProtocolModule {
	private static GetSettingsEngine sInstance = null;

	private GetSettingsEngine() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * Creates the single instance on the first call; the method lock and the inner block both use
	 * the class monitor, so two threads cannot create two instances.
	 */
	public static synchronized GetSettingsEngine getInstance() {
		GetSettingsEngine getSettingsEngine;
		synchronized (GetSettingsEngine.class) {
			if (sInstance == null) {
				sInstance = new GetSettingsEngine();
			}
			getSettingsEngine = sInstance;
		}
		return getSettingsEngine;
	}

	public final void requestSettings() {
		GetSettingReq req = new GetSettingReq();
		req.typeList = new ArrayList();
		// These six values are the only types the switch in onRequestSuccessed acts on; an item of
		// any other type falls to the default branch and is skipped.
		req.typeList.add(Integer.valueOf(0));
		req.typeList.add(Integer.valueOf(1));
		req.typeList.add(Integer.valueOf(2));
		req.typeList.add(Integer.valueOf(5));
		req.typeList.add(Integer.valueOf(6));
		req.typeList.add(Integer.valueOf(7));
		send(req);
	}

	@Override
	protected final void onRequestSuccessed(int seqId, JceStruct request, JceStruct response) {
		// The base handling runs first, even for replies that are then dropped here because ret is
		// non-zero or the setting list is empty.
		super.onRequestSuccessed(seqId, request, response);
		GetSettingRsp rsp = (GetSettingRsp) response;
		if (rsp.ret != 0 || FileStorage.isEmptyList(rsp.settingList)) {
			return;
		}
        // Items are applied in list order, so two items of one type each run their branch, one
        // after the other.
        for (SettingItem item : rsp.settingList) {
            switch (item.type) {
                case 0:
                    ServerConfigStore.getInstance().setPowerMonitorConfig(item.configuration);
                    break;
                case 1:
                    ServerConfigStore.getInstance().setStCenterConfig(item.configuration);
                    break;
                case 2:
                    ServerConfigStore.getInstance().setPushConfig(item.configuration);
                    Class[] clsArr = new Class[0];
                    Object[] argsArr = new Object[0];
                    try {
                        // OperationsPushManager is looked up by name and started through its
                        // static getInstance and its no-argument start; each of the five caught
                        // reflection failures is only logged, and the loop goes on to the next
                        // item.
                        Class<?> cls = Class.forName("com.tencent.assistant.push.OperationsPushManager");
                        Object invoke = cls.getDeclaredMethod("getInstance").invoke(null);
                        Method method = cls.getDeclaredMethod("start", clsArr);
                        method.invoke(invoke, argsArr);
                        break;
                    } catch (ClassNotFoundException e) {
                        d.d("GetSettingsEngine", ">>invokePushMethod " + e.getMessage());
                        break;
                    } catch (NoSuchMethodException e2) {
                        d.d("GetSettingsEngine", ">>invokePushMethod " + e2.getMessage());
                        break;
                    } catch (IllegalAccessException e3) {
                        d.d("GetSettingsEngine", ">>invokePushMethod " + e3.getMessage());
                        break;
                    } catch (IllegalArgumentException e4) {
                        d.d("GetSettingsEngine", ">>invokePushMethod " + e4.getMessage());
                        break;
                    } catch (InvocationTargetException e5) {
                        d.d("GetSettingsEngine", ">>invokePushMethod " + e5.getMessage());
                        break;
                    }
                case 5:
                    ServerConfigStore.getInstance().setLogSwitchConfig(item.configuration);
                    StReporter.getInstance().loadLogSwitches();
                    break;
                case 6:
                    // A null configuration, or a decoded config whose active is not 1, does
                    // nothing beyond the log. active 1 starts the assistant call and a new
                    // YybWakeHandler with timeGap, which the log divides by 1000, so 30000 shows
                    // as 30.0.
                    if (item.configuration != null) {
                        ActiveYYBProcConfig config = (ActiveYYBProcConfig) FileStorage.decodeStruct(item.configuration, ActiveYYBProcConfig.class);
                        d.c("GetSettingsEngine", "拉取到唤起应用宝配置");
                        if (config != null && config.active == 1) {
                            d.c("GetSettingsEngine", "需要拉起应用宝,循环周期为:" + (config.timeGap / 1000.0f) + "秒");
                            DownloadProxy.getInstance().startAssistantCall();
                            new YybWakeHandler(config.timeGap, HandlerUtils.getMainHandler().getLooper()).requestCheck();
                            break;
                        }
                    }
                    break;
                case 7:
                    ServerConfigStore.getInstance().setEmulatorConfig(item.configuration);
                    // The emulator config is stored before getSimulatorInfoConfig is called, and
                    // the result of that call is not used here.
                    ServerConfigStore.getInstance().getSimulatorInfoConfig();
                    break;
                default:
                    break;
            }
        }
	}

	@Override
	protected final void onRequestFailed(int seqId, int errorCode, JceStruct request, JceStruct response) {
		super.onRequestFailed(seqId, errorCode, request, response);
	}
}
