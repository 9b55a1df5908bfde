/*
 * Callback with two notifications: a response head with a time value, and one request's result
 * with its id, error code, request and response.
 */
package com.tencent.assistant.protocol;

import com.tencent.assistant.protocol.jce.SuperAppSDK.Request;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Response;
import com.tencent.assistant.protocol.jce.SuperAppSDK.RspHead;

public interface SuperAppListener
{

    void onRspHead(RspHead rspHead, long time);

    void onResponse(int requestId, int errorCode, Request request, Response response);

}
