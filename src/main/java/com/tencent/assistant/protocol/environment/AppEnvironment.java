/*
 * Abstract base for the app hooks that EnvironmentManager forwards to: subclasses must supply the
 * context and version code, while isEnabled and prepare have defaults.
 */
package com.tencent.assistant.protocol.environment;

import android.content.Context;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * SDK 中 App 环境支撑
 */
public abstract class AppEnvironment {

	public AppEnvironment() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * @return 当前的上下文
	 */
	public abstract Context getContext();
	/**
	 * @return 取得当前的版本号
	 */
	public abstract int getVersionCode();
	/**
	 * @return 当前环境是否可用
	 */
	public boolean isEnabled() {
		// A subclass that does not override this is always reported as enabled.
		return true;
	}
	
	public void prepare() {
		
	}

}
