/*
 * Mutable record for one batched call, from queueing or dispatch until its reply or failure is
 * delivered to the callback. Its creation time drives queue order and expiry, and hasAuth marks
 * batches carrying Auth or Initialize.
 */
package com.tencent.assistant.protocol.auth;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.protocol.ProtocolCodec;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchConfig;

import java.util.ArrayList;
import java.util.List;

public final class PendingRequest {
    public ProtocolCallback callback;
    public ProtocolCodec codec;
    public List<JceStruct> requests;
    public int retries = 0;
    public long createdTime = 0;
    public int serialNo = 0;
    public boolean hasAuth = false;
    public List<Integer> ids;

    public PendingRequest() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // ids starts empty and is filled by sendWithFlags only when SuperAppInfo reports enabled.
        ids = new ArrayList<>();
    }
}
