/*
 * Receives failure counts, cooldown flag and error code after each failed authorization.
 */
package com.tencent.assistant.protocol.auth;

public interface AuthResultListener {
	/**
	 *  鉴权结果回调
	 */
	public void onAuthResult(int failureCount, boolean inCoolDown, int errCode, boolean isAppUpdated);
}
