/*
 * Runs the initialization handshake with the server and acts on its outcome. sendInitRequest
 * clears the stored auth ticket and sends a request built by buildInitializeReq. A reply with page
 * URLs saves them, prefetches them on Wi-Fi, and then either starts a patch check or posts event
 * 1026 and starts a Photon update request by reflection. A failure goes to handleErrorCode, which
 * resends up to six times while connected and otherwise posts event 1027 with the error code.
 * retryCount is shared by these paths and is reset only by a reply with URLs.
 */
package com.tencent.assistant.module;

import android.os.Message;
import android.util.Log;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.manager.PrefetchManager;
import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthFileItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeRsp;
import com.tencent.assistant.protocol.auth.ResponseItem;
import com.tencent.assistant.protocol.scu.cscomm.CsCommManager;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class InitializeEngine extends JceRequest<Object> {
    /**
     * Counts the resends made since the last reply with URLs; handleErrorCode stops resending once
     * it reaches 6.
     */
    private int retryCount;

    public InitializeEngine() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.retryCount = 0;
    }

    public final int sendInitRequest() {
        // The ticket is cleared before every send, including each resend from handleErrorCode.
        CsCommManager.clearAuthTicket();
        return send(buildInitializeReq());
    }

    /**
     * Static and stateless. certData, the single key file entry and the randNum bound of 100 are
     * fixed, while sceneIds comes from SuperAppInfo.
     */
    public static InitializeReq buildInitializeReq() {
        InitializeReq req = new InitializeReq();
        req.certData = new byte[]{1, 1};
        ArrayList<AuthFileItem> keyFileList = new ArrayList<>();
        AuthFileItem fileItem = new AuthFileItem();
        fileItem.fileName = "testfile";
        keyFileList.add(fileItem);
        req.keyFileList = keyFileList;
        req.randNum = FileStorage.randomNumber(100);
        req.sceneIds = SuperAppInfo.getConfigIds();
        req.signature = FileStorage.defaultIfEmpty(null);
        String ti = FileStorage.defaultIfEmpty(null);
        // ST is built by narrowing each char of ti to a byte, which keeps its low 8 bits: 'A' (65)
        // gives 65, while a char above 0xFF loses its high bits, so 0x263A gives 0x3A.
        byte[] stList = new byte[ti.length()];
        for (int i = 0; i < ti.length(); i++) {
            stList[i] = (byte) ti.charAt(i);
        }
        req.ST = stList;
        return req;
    }

    @Override
    protected final void onRequestSuccessed(int seqId, JceStruct request, JceStruct response) {
        InitializeRsp rsp = (InitializeRsp) response;
        // A null reply, or one with no mpUrls, does nothing at all: no event is posted, no retry
        // starts and retryCount keeps its value.
        if (rsp != null && !rsp.mpUrls.isEmpty()) {
            d.c("InitilizeEngine", ">>onRequestSuccessed 授权通过");
            this.retryCount = 0;
            GlobalManager.self().savePageUrl(rsp.mpUrls);
            if (NetworkMonitor2.isWifi()) {
                PrefetchManager.getInstance().addUrls(rsp.mpUrls);
            }
            // When patch info is present, only the patch check runs; event 1026 and the Photon
            // request are left out on this path.
            if (PatchConfig.getInstance().patchInfo != null) {
                Log.i("PhotonUpdateEngine", "patchCheck patchInfo PatchCheckEngine send");
                new PatchCheckRequest().requestPatchCheck();
                return;
            } else {
                runOnUiThread(new Runnable() {
                    {
                        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
                            System.out.print(AntiLazyLoad.class);
                        }
                    }

                    @Override
                    public final void run() {
                        GlobalManager.self().getEventDispatcher().sendEmptyMessage(1026);
                    }
                });
                Log.i("InitilizeEngine", "patchCheck invokePhotonRequest");
                try {
                    // PhotonUpdateEngine is built with its no-argument constructor and its
                    // sendRequest is called; each reflection failure only prints a stack trace,
                    // after event 1026 has already been queued.
                    Class<?> clz = Class.forName("com.tencent.photon.server.PhotonUpdateEngine");
                    Object obj = clz.newInstance();
                    Method method = clz.getDeclaredMethod("sendRequest");
                    method.invoke(obj);
                    return;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (InstantiationException e2) {
                    e2.printStackTrace();
                    return;
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                    return;
                } catch (NoSuchMethodException e4) {
                    e4.printStackTrace();
                    return;
                } catch (IllegalArgumentException e5) {
                    e5.printStackTrace();
                    return;
                } catch (InvocationTargetException e6) {
                    e6.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    protected final void onRequestFailed(int seqId, int errorCode, JceStruct request, JceStruct response) {
        Log.i("InitilizeEngine", "onRequestFailed 失败 errorCode = " + errorCode);
        handleErrorCode(errorCode);
    }

    @Override
    protected final void onRequestSuccessed(int seqId, List<ResponseItem> responseItems) {
    }

    @Override
    protected final void onRequestFailed(int seqId, int errorCode, List<ResponseItem> responseList) {
    }

    public final void handleErrorCode(final int errorCode) {
        // Resends when the code is not -4, the network is connected and fewer than 6 resends have
        // been made, and the count rises after the send. With retryCount at 5, a failure resends
        // and sets it to 6, and the next failure posts 1027. The 1027 path does not reset the
        // count, so later failures post 1027 at once until a reply with URLs arrives.
        if (errorCode != -4 && NetworkMonitor2.isConnected() && this.retryCount < 6) {
            sendInitRequest();
            this.retryCount++;
            return;
        }
        runOnUiThread(new Runnable() {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
                    System.out.print(AntiLazyLoad.class);
                }
            }

            @Override
            public final void run() {
                Message message = new Message();
                message.what = 1027;
                // The error code is boxed into an Integer as message.obj, so event 1027 carries
                // the failure code that led to it, whether -4, a failure while offline, or the one
                // after the sixth resend.
                message.obj = errorCode;
                GlobalManager.self().getEventDispatcher().sendMessage(message);
            }
        });
    }
}
