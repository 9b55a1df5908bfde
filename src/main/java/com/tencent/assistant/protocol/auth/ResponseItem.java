/*
 * Pairs one request with its response and a return code. finishRequest treats ret 0 as success and
 * uses the request's type to route auth replies to AuthManager.
 */
package com.tencent.assistant.protocol.auth;

import com.qq.taf.jce.JceStruct;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchConfig;

public final class ResponseItem {
    public int ret;

    public JceStruct request;
    public JceStruct response;

    public ResponseItem() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
