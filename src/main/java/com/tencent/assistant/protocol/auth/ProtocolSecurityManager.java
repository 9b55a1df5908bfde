/*
 * Gates outgoing protocol batches on authorization. Before auth, batches without an Initialize
 * command are parked in a PendingQueue and tracked by serial number; other batches go straight to
 * ProtocolDispatcher with this object as listener. Replies arrive in onResponse, which re-queues
 * or re-sends retryable failures and finishes the rest through the caller's callback. AuthManager
 * events then drain the queue: onAuthUpdated re-sends everything, and onAuthCode fails everything
 * with the given code. The serial-number map and the queue are shared by callers, the sweeper
 * thread and the timeout handler thread.
 */
package com.tencent.assistant.protocol.auth;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.ProtocolCodec;
import com.tencent.assistant.protocol.ProtocolDispatcher;
import com.tencent.assistant.protocol.SuperAppListener;
import com.tencent.assistant.protocol.SuperAppProtocolCodec;
import com.tencent.assistant.protocol.environment.EnvironmentManager;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.CMD;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Request;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Response;
import com.tencent.assistant.protocol.jce.SuperAppSDK.RspHead;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ProtocolSecurityManager implements SuperAppListener, AuthCallback, PendingQueue.ExpiredListener {
    /**
     * Created lazily under the class lock in getInstance; construction starts the sweeper thread
     * and registers with AuthManager.
     */
    private static ProtocolSecurityManager instance;

    private PendingQueue pendingQueue;
    /**
     * Requests awaiting a reply or replay, keyed by serial number; a duplicate serial number
     * replaces the earlier entry.
     */
    private ConcurrentHashMap<Integer, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    private ConfigHolder configHolder = new ConfigHolder();
    private HandlerThread workerThread = null;
    private Handler handler = null;

    private ProtocolSecurityManager() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        pendingQueue = new PendingQueue();
        pendingQueue.setListener(this);
        // The sweeper is a daemon so it does not keep the process alive, and it reports
        // expirations back to onExpired.
        Thread sweeper = new Thread(pendingQueue, "PendingQueue");
        sweeper.setDaemon(true);
        sweeper.start();

        // Registration routes onAuthCode and onAuthUpdated here, which is how queued requests are
        // eventually drained.
        AuthManager.getInstance().addListener(this);
    }

    public static synchronized ProtocolSecurityManager getInstance() {
        if (instance == null) {
            instance = new ProtocolSecurityManager();
        }

        return instance;
    }

    public final int send(int serialNo, List<JceStruct> requests,
                          ProtocolCallback callback, ProtocolCodec codec)
    {
        // Before authorization only a batch containing an Initialize request may go out at once;
        // every other batch is queued so it can be replayed after auth.
        if (!AuthManager.getInstance().isAuthorized()) {
            boolean initReq = false;
            // A null or empty batch counts as having no Initialize command and is queued.
            if (requests != null && !requests.isEmpty()) {
                for (int i = 0; i < requests.size(); i++) {
                    JceStruct req = requests.get(i);
                    int id = FileStorage.getCmdValue(req);
                    if (id == CMD._Initialize) {
                        initReq = true;
                        break;
                    }
                }
            }

            if (!initReq) {
                // The Request is built here only so createPending can set hasAuth; a queued batch
                // is rebuilt when it is replayed through sendWithFlags.
                Request request = d.a(requests);
                PendingRequest pendingRequest = createPending(serialNo, requests, callback, request, codec);
                pendingRequests.put(serialNo, pendingRequest);

                pendingQueue.enqueue(pendingRequest);
                // 0 means queued, as opposed to 1 (handed to the dispatcher) and -1 (not sent)
                // from dispatch.
                return 0;
            }
        }

        return sendWithFlags(serialNo, requests, callback, codec, (byte) 1);
    }

    public final int sendWithFlags(int serialNo, List<JceStruct> reqs, ProtocolCallback callback, ProtocolCodec codec, byte flags) {
        Request request = d.a(reqs);
        PendingRequest pendingRequest = createPending(serialNo, reqs, callback, request, codec);
        pendingRequests.put(serialNo, pendingRequest);
        // When enabled, createdTime is reset to the send moment and the command id of each request
        // is recorded in order.
        if (SuperAppInfo.isEnabled()) {
            pendingRequest.createdTime = System.currentTimeMillis();
            for (int i = 0; i < reqs.size(); i++) {
                JceStruct req = reqs.get(i);
                pendingRequest.ids.add(FileStorage.getCmdValue(req));
            }
        }
        return dispatch(pendingRequest, request);
    }

    private int dispatch(PendingRequest pendingRequest, Request request) {
        // A null Request returns -1 without calling the dispatcher.
        if (pendingRequest == null || request == null) {
            return -1;
        }

        // The dispatcher always gets SuperAppProtocolCodec; the caller's codec is used later, in
        // finishRequest, to build the response items.
        int result = ProtocolDispatcher.getInstance().sendRequest(pendingRequest.serialNo, request, this, SuperAppProtocolCodec.getInstance());
        if (result == -1) {
            // Dropping the entry on send failure means any later reply with this serial number is
            // ignored by onResponse.
            pendingRequests.remove(pendingRequest.serialNo);
            return -1;
        }

        return 1;
    }

    private static PendingRequest createPending(int serialNo, List<JceStruct> requests,
                                         ProtocolCallback callback, Request request, ProtocolCodec codec) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.callback = callback;
        pendingRequest.requests = requests;
        pendingRequest.codec = codec;
        pendingRequest.serialNo = serialNo;
        pendingRequest.createdTime = System.currentTimeMillis();
        // A request holding an Auth or Initialize command is treated as carrying authorization;
        // such requests are never re-queued on auth failures.
        if (request != null && request.head != null && request.mpReq != null
                && (request.mpReq.containsKey(CMD._Auth) || request.mpReq.containsKey(CMD._Initialize)))
        {
            pendingRequest.hasAuth = true;
        }

        return pendingRequest;
    }

    @Override
    public final void onRspHead(RspHead rspHead, long offset) {
        if (rspHead == null) {
            return;
        }

        d.b("auth", "haed.ret = " + rspHead.ret + " csState = " + rspHead.csTicketState);
        // Only ret 0 updates server time using the offset and forwards the ticket state; -3 and -4
        // are forwarded as ticket codes, and any other ret is ignored.
        if (rspHead.ret == 0) {
            EnvironmentManager.getInstance().updateServerTime(rspHead, offset);
            AuthManager.getInstance().onTicketCode(rspHead.csTicketState);
        } else if (rspHead.ret == -3) {
            AuthManager.getInstance().onTicketCode(-3);
        } else if (rspHead.ret == -4) {
            AuthManager.getInstance().onTicketCode(-4);
        }
    }

    @Override
    public final void onResponse(int serialNo, int msgCode, Request request, Response response) {
        // Removing the entry first means each serial number is finished at most once; the re-send
        // paths put it back themselves.
        PendingRequest pendingRequest = pendingRequests.remove(serialNo);
        if (pendingRequest == null) {
            return;
        }

        RspHead rspHead = response != null ? response.head : null;
        // A ticket error (-3) or msgCode -1018 on a non-auth request is re-queued while it is
        // younger than the timeout (both in ms).
        if ((rspHead != null && rspHead.ret == -3) || msgCode == -1018) {
            if (!pendingRequest.hasAuth) {
                // For example, with a timeout of 30000 and a request created 10000 ms ago, it is
                // re-queued; at 40000 ms it falls through to finishRequest with the original
                // msgCode.
                long timeSpan = System.currentTimeMillis() - pendingRequest.createdTime;
                // still within the timeout: queue again and wait for authorization
                if (timeSpan < EnvironmentManager.getInstance().getTimeout()) {
                    if (pendingRequest.requests != null && configHolder.environment != null) {
                        for (JceStruct req : pendingRequest.requests) {
                            FileStorage.getCmdValue(req);
                        }
                    }
                    // The request is no longer in pendingRequests here; onAuthUpdated re-registers
                    // it when replaying.
                    pendingQueue.enqueue(pendingRequest);
                    return;
                }
            }
        }

        // For -1019 the request is re-sent (registered again for its reply) or re-queued, and the
        // callback waits for that outcome.
        if (msgCode == -1019 && !pendingRequest.hasAuth) {
            if (AuthManager.getInstance().isAuthing()) {
                pendingRequests.put(serialNo, pendingRequest);
                // The re-send reuses the Request from this reply under the same serial number.
                dispatch(pendingRequest, request);
            } else {
                pendingQueue.enqueue(pendingRequest);
            }
            return;
        }
        // Every other outcome, including expired retries and auth-carrying requests, is delivered
        // to the caller now.
        finishRequest(msgCode, pendingRequest, response);
    }

    private static void finishRequest(int msgCode, PendingRequest pendingRequest, Response response) {
        ProtocolCallback callback = pendingRequest.callback;

        // responseItems may be null; both the auth hand-off and the success check below test for
        // that.
        List<ResponseItem> responseItems = d.a(msgCode, pendingRequest.requests, response, pendingRequest.codec);

        RspHead head = response != null ? response.head : null;
        // AuthManager receives only the first Auth or Initialize item, alone in its own list. Auth
        // items are removed from what the caller sees, while Initialize items stay.
        if (pendingRequest.hasAuth && responseItems != null && responseItems.size() > 0) {
            for (ResponseItem item : responseItems) {
                if (item.request instanceof AuthReq || item.request instanceof InitializeReq) {
                    if (item.request instanceof AuthReq) {
                        // The break right after this removal means the for-each iterator is never
                        // advanced past the change.
                        responseItems.remove(item);
                    }
                    List<ResponseItem> authResponseItems = new ArrayList<>(1);
                    authResponseItems.add(item);

                    d.b("auth", "handleRequestFinish onProtocoRequestFinish");
                    AuthManager.getInstance().onProtocolRequestFinish(pendingRequest.serialNo, msgCode, authResponseItems);
                    break;
                }
            }
        }

        // A transport success in which no item returned 0 is reported as -842. For example, items
        // with ret -1 and -2, an empty list and a null list all give -842.
        if (msgCode == 0) {
            // report a failure when no item returned 0
            boolean noneSucceeded = true;
            if (responseItems != null && responseItems.size() > 0) {
                for (int i = 0; i < responseItems.size(); i++) {
                    ResponseItem item = responseItems.get(i);
                    if (item.ret == 0) {
                        noneSucceeded = false;
                        break;
                    }
                }
            }
            if (noneSucceeded) {
                msgCode = -842;
            }
        }
        if (callback != null) {
            callback.onProtocolRequestFinish(pendingRequest.serialNo, msgCode, responseItems);
        }
    }

    @Override
    public final void onAuthCode(int errorCode) {
        // Draining under the queue's monitor excludes the sweeper, so a request cannot be both
        // expired and failed here. Each one is failed with errorCode and a null response.
        synchronized (pendingQueue) {
            while (pendingQueue.size() > 0) {
                PendingRequest request = pendingQueue.remove();
                if (request != null) {
                    pendingRequests.remove(request.serialNo);
                    finishRequest(errorCode, request, null);
                }
            }
        }
    }

    @Override
    public final void onAuthUpdated() {
        synchronized (pendingQueue) {
            while (pendingQueue.size() > 0) {
                PendingRequest request = pendingQueue.remove();
                if (request != null) {
                    // sendWithFlags skips the authorization check and re-registers the serial
                    // number, replacing the entry put by send.
                    sendWithFlags(request.serialNo, request.requests, request.callback, request.codec, (byte) 3);
                }
            }
        }
    }

    @Override
    public final void onExpired(List<PendingRequest> expiredList) {
        if (expiredList.size() > 0) {
            for (PendingRequest request : expiredList) {
                pendingRequests.remove(request.serialNo);
                // -875 is the result code every expired request reports to its callback.
                finishRequest(-875, request, null);
            }
        }
    }

    /**
     * The worker thread and handler are created on the first call and reused afterwards. Each call
     * posts one check, so three calls fail at most the three oldest requests.
     */
    public final void scheduleTimeout(long delay) {
        if (workerThread == null) {
            workerThread = new HandlerThread("ProtocolSecurityManager");
            workerThread.start();
            Looper looper = workerThread.getLooper();
            if (looper != null) {
                handler = new Handler(looper);
            }

            if (handler == null) {
                workerThread.stop();
                workerThread = null;
            }
        }

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                {
                    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
                        System.out.print(AntiLazyLoad.class);
                    }
                }

                @Override
                public final void run() {
                    // After the delay, if still unauthorized, only the oldest queued request is
                    // failed with -874.
                    if (!AuthManager.getInstance().isAuthorized()) {
                        synchronized (pendingQueue) {
                            // poll returns the head, which the comparator makes the oldest
                            // request, or null when nothing is waiting.
                            PendingRequest request = pendingQueue.poll();
                            if (request != null) {
                                pendingRequests.remove(request.serialNo);
                                finishRequest(-874, request, null);
                            }
                        }
                    }
                }
            }, delay);
        }
    }
}
