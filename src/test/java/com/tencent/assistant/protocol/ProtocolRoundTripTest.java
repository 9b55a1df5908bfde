package com.tencent.assistant.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.WallBackend;

import com.tencent.assistant.Await;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.ServerAddress;
import com.tencent.assistant.module.GetSettingsEngine;
import com.tencent.assistant.module.InitializeEngine;
import com.tencent.assistant.supersdk.SDKInterfaceInner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolRoundTripTest {
    private WallBackend backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void requestWaitsForTheTicketThenInitBringsThePageUrls() throws Exception {
        backend = new WallBackend();
        ServerAddress.ADDRESS_DEFAULT = backend.url();
        SDKInterfaceInner.getInstance().setContext(RuntimeEnvironment.getApplication());

        GetSettingsEngine.getInstance().requestSettings();
        Await.idle(500);
        assertTrue("no request may go out before the ticket: " + backend.commands, backend.commands.isEmpty());

        new InitializeEngine().sendInitRequest();
        Await.until("the page urls", () -> GlobalManager.self().getPageUrl(1) != null);
        assertEquals(backend.url() + "/wall", GlobalManager.self().getPageUrl(1));
        Await.until("the held GetSetting", () -> backend.commands.contains("GetSetting"));
        assertEquals("Initialize", backend.commands.get(0));
        assertEquals("one Initialize, no request refused for want of a ticket: " + backend.commands, 1,
                java.util.Collections.frequency(backend.commands, "Initialize"));
    }
}
