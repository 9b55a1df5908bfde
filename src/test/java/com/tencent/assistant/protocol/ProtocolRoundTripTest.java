/*
 * Runs two checks on the protocol layer against a WallBackend. The first queues a settings request
 * before any init, sees that nothing is sent while there is no ticket, then sends Initialize and
 * expects the page URLs, the held GetSetting and exactly one Initialize, sent first. The second
 * calls d.a directly with one GetSettingReq and a response map that holds two payloads, and
 * expects the first item to be a GetSettingRsp with ret 0. The @After method stops the backend so
 * its server does not outlive the test.
 */
package com.tencent.assistant.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.WallBackend;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.Await;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.ServerAddress;
import com.tencent.assistant.module.GetSettingsEngine;
import com.tencent.assistant.module.InitializeEngine;
import com.tencent.assistant.protocol.auth.ResponseItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Response;
import com.tencent.assistant.protocol.jce.SuperAppSDK.RspHead;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SettingItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatReportRsp;
import com.tencent.assistant.supersdk.SDKInterfaceInner;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.zallalio.superapp.mid.helper.FileStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolRoundTripTest {
    /**
     * Kept as a field so stop() can shut it down even when an assertion fails.
     */
    private WallBackend backend;

    @After
    public void stop() {
        // Null when the test that ran never made a backend.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void requestWaitsForTheTicketThenInitBringsThePageUrls() throws Exception {
        backend = new WallBackend();
        // Requests go to the default address, so pointing it at the backend routes them all there.
        ServerAddress.ADDRESS_DEFAULT = backend.url();
        SDKInterfaceInner.getInstance().setContext(RuntimeEnvironment.getApplication());
        // built on the main thread, as the SDK's init does, so its dispatcher gets the main looper
        GlobalManager.self();

        GetSettingsEngine.getInstance().requestSettings();
        // Waits 500 ms so an early send would have reached the backend before the check below.
        Await.idle(500);
        assertTrue("no request may go out before the ticket: " + backend.commands, backend.commands.isEmpty());

        new InitializeEngine().sendInitRequest();
        Await.until("the page urls", () -> GlobalManager.self().getPageUrl(1) != null);
        assertEquals(backend.url() + "/wall", GlobalManager.self().getPageUrl(1));
        Await.until("the held GetSetting", () -> backend.commands.contains("GetSetting"));
        // Initialize has to be the first command the backend sees.
        assertEquals("Initialize", backend.commands.get(0));
        assertEquals("one Initialize, no request refused for want of a ticket: " + backend.commands, 1,
                java.util.Collections.frequency(backend.commands, "Initialize"));
    }

    @Test
    public void aReplyFoundAfterAnotherCommandsPayloadIsASuccess() {
        HashMap<Integer, byte[]> payloads = new HashMap<Integer, byte[]>();
        // The map holds a StatReportRsp under key 1 next to the GetSettingRsp under key 6, which
        // belongs to the one request in the list.
        payloads.put(1, FileStorage.encodeStruct(new StatReportRsp(0)));
        payloads.put(6, FileStorage.encodeStruct(new GetSettingRsp(0, new ArrayList<SettingItem>())));
        List<ResponseItem> items = d.a(0, Arrays.<JceStruct>asList(new GetSettingReq()),
                new Response(new RspHead(0, 0, 0L), payloads), null);
        assertTrue(items.get(0).response instanceof GetSettingRsp);
        assertEquals(0, items.get(0).ret);
    }
}
