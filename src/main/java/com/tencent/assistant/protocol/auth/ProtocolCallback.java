/*
 * Receives a finished protocol request's id, error code and response items.
 */
package com.tencent.assistant.protocol.auth;

import java.util.List;

/**
 * 请求鉴权，JCE请求回调
 */
public interface ProtocolCallback {
	public void onProtocolRequestFinish(int requestID, int errorCode,  List<ResponseItem> receivedJceList);
}
