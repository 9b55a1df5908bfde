/*
 * Client callbacks for an updated authorization or an authorization error code.
 */
package com.tencent.assistant.protocol.auth;

public interface AuthCallback {
	public void onAuthUpdated();
	
	public void onAuthCode(int code);
}
