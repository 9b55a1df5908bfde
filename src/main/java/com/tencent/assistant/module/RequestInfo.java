/*
 * Record kept for each send: the caller-visible uniqueId, and whether the response goes to the
 * multi-request handlers.
 */
package com.tencent.assistant.module;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

class RequestInfo {
	public int uniqueId;
	public boolean multi;

	RequestInfo() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
