/*
 * Base for modules that send JCE requests and receive results through ProtocolCallback. send wraps
 * a request, takes a new sequence id from ProtocolConfig, records it in seqMap against a
 * caller-visible uniqueId and hands it to ProtocolSecurityManager. onProtocolRequestFinish looks
 * the sequence up, then passes multi-request results on, or for a single request reports success,
 * retries or reports failure. Retrying stays off unless subclasses override isNeedRetry,
 * subRetryCondition and getMaxTryTimes.
 */
package com.tencent.assistant.module;

import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.ProtocolCodec;
import com.tencent.assistant.protocol.ProtocolConfig;
import com.tencent.assistant.protocol.SuperAppProtocolCodec;
import com.tencent.assistant.protocol.jce.SuperAppSDK.RspHead;
import com.tencent.assistant.protocol.auth.ProtocolCallback;
import com.tencent.assistant.protocol.auth.ProtocolSecurityManager;
import com.tencent.assistant.protocol.auth.ResponseItem;
import com.tencent.assistant.utils.SystemUtils;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseProtocolModule implements ProtocolCallback {
    /**
     * Maps each pending protocol sequence id to the uniqueId and multi flag of its send; an entry
     * is removed when its callback arrives or when sending fails.
     */
    private Map<Integer, RequestInfo> seqMap = new ConcurrentHashMap(2);

    /**
     * Counts retries per uniqueId rather than per sequence id, because each retry goes out under a
     * new sequence but the same uniqueId.
     */
    private Map<Integer, Integer> retryMap = new ConcurrentHashMap();

    public BaseProtocolModule() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Retries only for error codes below -800, and only when isNeedRetry and subRetryCondition
     * both agree. The first failure of a uniqueId is not checked against getMaxTryTimes; later
     * ones stop once the count reaches it. With a maximum of 2 and error -850, the first failure
     * retries (count 1), the second retries (count 2), and the third is reported as failed.
     */
    private boolean needRetry(int seq, int errorCode, JceStruct request) {
        if (this.retryMap.containsKey(seq)) {
            if ((!subRetryCondition(errorCode, request)) || (!isNeedRetry())
                    || (this.retryMap.get(seq) >= getMaxTryTimes())
                    || (errorCode >= -800)) {
                return false;
            }
            return true;
        }
        if ((isNeedRetry()) && (subRetryCondition(errorCode, request)) && (errorCode < -800)) {
            return true;
        }
        return false;
    }

    /**
     * The count is raised before sending, so needRetry sees the new value on the next failure; seq
     * is passed on as the uniqueId.
     */
    private void retry(int seq, JceStruct request) {
        if (this.retryMap.containsKey(seq)) {
            int time = this.retryMap.get(seq);
            this.retryMap.put(seq, time + 1);
        } else {
            this.retryMap.put(seq, 1);
        }
        Log.d("retry", "retry seq = " + this.retryMap.get(seq) + " request = " + request);
        send(seq, request);
    }

    /**
     * Defaults to false, so without an override every failure goes straight to onRequestFailed.
     */
    protected boolean isNeedRetry() {
        return false;
    }

    protected int getMaxTryTimes() {
        return 0;
    }

    protected boolean subRetryCondition(int errorCode, JceStruct request) {
        return false;
    }

    /**
     * Returns -1 for a null request, otherwise the result of the list-based send.
     */
    protected int send(int uniqueId, JceStruct request) {
        if (request == null) {
            return -1;
        }
        return send(uniqueId, wrapRequest(request), SuperAppProtocolCodec.getInstance(), false);
    }

    protected int send(JceStruct request) {
        if (request == null) {
            return -1;
        }

        return send(getUniqueId(), wrapRequest(request), SuperAppProtocolCodec.getInstance(), false);
    }

    /**
     * Returns the uniqueId on success, or -1 if the security manager refuses the send. A uniqueId
     * of zero or below is replaced by a fresh serial, so send(0, ...) returns that serial rather
     * than 0.
     */
    protected int send(int uniqueId, List<JceStruct> request, ProtocolCodec codec, boolean multi) {
        int curSendSeq = ProtocolConfig.nextSeqId();
        if (uniqueId <= 0) {
            uniqueId = getUniqueId();
        }

        RequestInfo info = new RequestInfo();
        info.uniqueId = uniqueId;
        info.multi = multi;

        // The entry is registered before the send, so it already exists whenever the callback
        // looks it up.
        this.seqMap.put(curSendSeq, info);

        int ret = ProtocolSecurityManager.getInstance().send(curSendSeq, request, this, codec);
        if (ret == -1) {
            this.seqMap.remove(curSendSeq);
        } else {
            return uniqueId;
        }
        return ret;
    }

    protected int getUniqueId() {
        return SystemUtils.nextSerial();
    }

    public void onUpdateRspHeadData(RspHead head) {
    }

    @Override
    public void onProtocolRequestFinish(int pSeq, int errorCode, List<ResponseItem> request) {
        // Removing the entry first means a repeated callback for the same sequence, or an unknown
        // sequence, finds nothing and is ignored.
        RequestInfo info = this.seqMap.remove(pSeq);
        if (info == null) {
            return;
        }
        if (info.multi) {
            onMultiRequestFinish(info.uniqueId, errorCode, request);
        } else
            processSingleRequestFinish(info, request);
    }

    private void processSingleRequestFinish(RequestInfo info, List<ResponseItem> request) {
        JceStruct response = null;
        JceStruct realReq = null;
        // Used when the list is null or empty; since -840 is below -800, it counts as retryable.
        // Only the first item of the list is read.
        int errorCode = -840;
        if ((request != null) && (request.size() > 0)) {
            response = request.get(0).response;
            realReq = request.get(0).request;
            errorCode = request.get(0).ret;
        }
        if (errorCode == 0) {
            // A success clears the retry count, so a later failure on the same uniqueId starts
            // from zero.
            if (this.retryMap.containsKey(Integer.valueOf(info.uniqueId))) {
                this.retryMap.remove(Integer.valueOf(info.uniqueId));
            }
            onRequestSuccessed(info.uniqueId, realReq, response);
        } else if (needRetry(info.uniqueId, errorCode, realReq)) {
            retry(info.uniqueId, realReq);
        } else {
            onRequestFailed(info.uniqueId, errorCode, realReq, response);
        }
    }

    /**
     * A single request travels as a one-element list, through the same path as multi requests.
     */
    private List<JceStruct> wrapRequest(JceStruct request) {
        if (request == null) {
            return null;
        }
        ArrayList req = new ArrayList(1);
        req.add(request);
        return req;
    }

    protected void onRequestSuccessed(int uniqueId, JceStruct request, JceStruct response) {
    }

    protected void onRequestFailed(int uniqueId, int errorCode, JceStruct request, JceStruct response) {
    }

    /**
     * The result is split by the overall errorCode alone; each item may still carry its own ret
     * value.
     */
    protected void onMultiRequestFinish(int uniqueId, int errorCode, List<ResponseItem> response) {
        if (errorCode == 0)
            onRequestSuccessed(uniqueId, response);
        else
            onRequestFailed(uniqueId, errorCode, response);
    }

    protected void onRequestSuccessed(int uniqueId, List<ResponseItem> response) {
    }

    protected void onRequestFailed(int uniqueId, int errorCode, List<ResponseItem> response) {
    }
}
