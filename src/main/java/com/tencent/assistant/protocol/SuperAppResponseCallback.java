/*
 * Single-method callback that delivers one request's whole outcome at once: id, error code,
 * request, response head, response and a time value.
 */
package com.tencent.assistant.protocol;

import com.tencent.assistant.protocol.jce.SuperAppSDK.Request;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Response;
import com.tencent.assistant.protocol.jce.SuperAppSDK.RspHead;

public interface SuperAppResponseCallback
{
    void onResponse(int requestId, int errorCode, Request request, RspHead rspHead, Response response, long time);
}
