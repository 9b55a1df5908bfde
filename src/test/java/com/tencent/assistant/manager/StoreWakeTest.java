package com.tencent.assistant.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.WallBackend;

import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;
import com.tencent.assistant.protocol.jce.SuperAppSDK.ActiveYYBProcConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The store-app setting: its service is woken, every check, only when the store app is installed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class StoreWakeTest {

    @Test
    public void storeAppIsWokenOnlyWhenInstalled() throws Exception {
        WallHostMain host = new WallHostMain();
        host.backend = new WallBackend();
        host.backend.storeAppWake = new ActiveYYBProcConfig(1, 500);
        host.start();
        host.line("wait 1000");
        assertNull("no store app, no wake", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        host.line("installed " + YybWakeHandler.STORE_PACKAGE + " 1");
        Await.until("the wake", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent wake = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("android.intent.action.DeafaultLauncherService", wake.getAction());
        assertEquals(YybWakeHandler.STORE_PACKAGE, wake.getPackage());
        Await.until("the wake record", () -> Await.statTypes(host).contains(16));
        host.backend.stop();
    }
}
