/*
 * Abstract source of network data that EnvironmentManager forwards to: an HTTP client, header net
 * info, device and app details, and a network type code that the manager turns into a request
 * timeout.
 */
package com.tencent.assistant.protocol.environment;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.environment.model.EnvironmentDetails;
import com.tencent.assistant.protocol.environment.model.EnvironmentNetInfo;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * SDK 中的网络环境支撑
 * 
 */
public abstract class NetworkEnvironment {

	/**
	 * AntiLazyLoad is touched, by printing that class, only when both
	 * NotDoVerifyClasses.DO_VERIFY_CLASSES and PatchConfig.verifyHackEnabled are true.
	 */
	public NetworkEnvironment() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	/**
	 * @return 返回标准的 httpclient 对象
	 */
	public abstract DefaultHttpClient getHttpClient();
	
	/**
	 * @return 获取jce中使用的网络信息
	 */
	public abstract EnvironmentNetInfo getNetInfo();
	
	/** 
	 * @return 当前网络类型, 无法判断时返回 -1
	 */
	public abstract int getNetworkType();
	
	/**
	 * @return 获取jce中的环境信息
	 */
	public abstract EnvironmentDetails getDetails();
	
}
