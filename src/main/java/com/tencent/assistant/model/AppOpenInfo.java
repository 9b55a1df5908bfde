/*
 * Base type for the information used to open an app; each subclass adds its own data and reports
 * which OpenManager.OpenType it represents.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.manager.OpenManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public abstract class AppOpenInfo {
	
	public AppOpenInfo() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	/**
	 * Each subclass here returns one fixed constant, so the result tells which subclass an
	 * instance is.
	 */
	public abstract OpenManager.OpenType getOpenType();

}
