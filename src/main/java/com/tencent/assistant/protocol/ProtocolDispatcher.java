package com.tencent.assistant.protocol;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.environment.EnvironmentManager;
import com.tencent.assistant.protocol.environment.model.EnvironmentDetails;
import com.tencent.assistant.protocol.environment.model.EnvironmentNetInfo;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PkgReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PkgReqHead;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PkgRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.ReqHead;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Request;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Response;
import com.tencent.assistant.protocol.scu.cscomm.CsCommManager;
import com.tencent.assistant.utils.TaskExecutor;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.zallalio.superapp.mid.helper.FileStorage;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * Sends a Request to the server on a worker thread: the head gets the environment's network and
 * device info, the request goes in a PkgReq with the ticket, and is POSTed to the server address.
 * The listener gets the reply (code 0) or the failure code (-800 no network, -822 no answer,
 * -823 an HTTP status other than 200, -824 a text page, e.g. a Wi-Fi login, -825 an answer that
 * does not decode), then the reply head.
 */
public final class ProtocolDispatcher {
    private static ProtocolDispatcher instance;

    private ProtocolDispatcher() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static synchronized ProtocolDispatcher getInstance() {
        if (instance == null) {
            instance = new ProtocolDispatcher();
        }
        return instance;
    }

    /** Returns -1 when nothing can be sent, else the serial number; the result comes later. */
    public int sendRequest(final int serialNo, final Request request, final SuperAppListener listener,
            final ProtocolCodec codec) {
        // These are checked before queuing, so on -1 the listener is never called.
        if (request == null || listener == null) {
            return -1;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            public final void run() {
                // This is taken when the worker starts, not when sendRequest was called; it goes
                // to onRspHead with the head.
                long sendTime = System.currentTimeMillis();
                Response response = null;
                int code;
                try {
                    response = post(serialNo, request, codec);
                    // A null Response means the reply did not decode.
                    code = response != null ? 0 : -825;
                } catch (StatusException e) {
                    code = e.code;
                } catch (Exception e) {
                    d.b("ProtocolDispatcher", "request " + serialNo + " failed: " + e);
                    // Any other failure, a null codec among them, counts as no answer when
                    // connected and no network otherwise.
                    code = NetworkMonitor2.isConnected() ? -822 : -800;
                }
                // the reply first, so that an Initialize or Auth reply's ticket is kept before its
                // head releases the requests that wait for it
                listener.onResponse(serialNo, code, request, response);
                // A failed request gets onResponse only, never onRspHead.
                if (response != null) {
                    listener.onRspHead(response.head, sendTime);
                }
            }
        });
        // The caller's serial number is returned as given; nothing here draws from nextSeqId.
        return serialNo;
    }

    private static Response post(int serialNo, Request request, ProtocolCodec codec) throws Exception {
        EnvironmentNetInfo netInfo = EnvironmentManager.getInstance().getProtocolNetInfo();
        EnvironmentDetails details = EnvironmentManager.getInstance().getDetails();
        // The head is filled in place, so the caller's Request is changed and any head values it
        // set are replaced.
        if (request.head == null) {
            request.head = new ReqHead();
        }
        request.head.netInfo = netInfo.netInfo;
        request.head.sdkInfo = details.sdkInfo;
        request.head.hostAppInfo = details.hostAppInfo;
        request.head.deviceInfo = details.deviceInfo;
        request.head.romInfo = details.romInfo;
        // The ticket is read when the worker runs, so it reflects whatever ticket was kept before
        // then, not at sendRequest.
        PkgReqHead pkgHead = new PkgReqHead(serialNo, SuperAppInfo.getMid(), CsCommManager.getInstance().getAuthTicket());
        // The request is encoded on its own and carried as bytes inside the PkgReq.
        byte[] data = FileStorage.encodeStruct(new PkgReq(pkgHead, FileStorage.encodeStruct(request)));

        HttpPost post = new HttpPost(netInfo.serverAddress);
        post.setEntity(new ByteArrayEntity(data));
        HttpResponse httpResponse = EnvironmentManager.getInstance().getHttpClient().execute(post);
        int status = httpResponse.getStatusLine().getStatusCode();
        // Reading the body before the status check consumes the entity on every path.
        byte[] body = EntityUtils.toByteArray(httpResponse.getEntity());
        if (status != 200) {
            throw new StatusException(-823);
        }
        // This is checked only after a 200 status, so a text error page with any other status is
        // -823.
        if (HttpClientFactory.isTextContent(httpResponse)) {
            throw new StatusException(-824);
        }
        PkgRsp pkgRsp = codec.parsePkgRsp(body);
        if (pkgRsp == null) {
            return null;
        }
        return (Response) FileStorage.decodeStruct(pkgRsp.body, Response.class);
    }

    /**
     * This carries -823 or -824 out of post so run can tell them from transport failures.
     */
    private static final class StatusException extends Exception {
        final int code;

        StatusException(int code) {
            this.code = code;
        }
    }
}
