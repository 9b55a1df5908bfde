/*
 * Wrapper that pairs a protocol NetInfo with the server address and an extra info string;
 * SdkNetworkEnvironment.getNetInfo creates and fills one on each call.
 */
package com.tencent.assistant.protocol.environment.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.NetInfo;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * 获取jce中需要的网络信息
 * 
 * @see NetInfo
 */
public final class EnvironmentNetInfo {

	/**
	 * This field has no initializer, so it stays null until getNetInfo assigns it.
	 */
	public NetInfo netInfo;
	public String serverAddress;
	public String extraInfo;

	public EnvironmentNetInfo() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
}
