/*
 * Abstract producer of EnvironmentInfo objects; EnvironmentManager.getEnvironmentInfo calls
 * createEnvironmentInfo on the factory it installs, once per call.
 */
package com.tencent.assistant.protocol.environment;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * 构造jce里面的固定信息对象 
 */
public abstract class EnvironmentFactory {

	public EnvironmentFactory() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public abstract EnvironmentInfo createEnvironmentInfo();
	
}
