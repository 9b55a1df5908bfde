/*
 * Sets the backend's store-app wake config before start, then checks that no service is started
 * while the store package is missing. Once the package is installed, a service intent with action
 * DeafaultLauncherService aimed at that package has to be started and a stat record of type 16
 * sent. Downloads started after that are completed through the store app's callback on
 * DownloadProxy instead of by the host.
 */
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
import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.download.DownloadState;
import com.tencent.assistant.protocol.jce.SuperAppSDK.ActiveYYBProcConfig;
import com.tencent.tmassistantsdk.TMAssistantCallYYBParamStruct;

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
        // Gives the periodic check time to run at least once while the store app is absent.
        host.line("wait 1000");
        // getNextStartedService removes what it returns, so null means nothing was started at all.
        assertNull("no store app, no wake", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        host.line("installed " + YybWakeHandler.STORE_PACKAGE + " 1");
        // peekNextStartedService leaves the intent in place, so the next line can still take it.
        Await.until("the wake", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent wake = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("android.intent.action.DeafaultLauncherService", wake.getAction());
        assertEquals(YybWakeHandler.STORE_PACKAGE, wake.getPackage());
        Await.until("the wake record", () -> Await.statTypes(host).contains(16));

        // downloads go to the store app, which reports two of them complete within 500 ms
        DownloadProxy proxy = DownloadProxy.getInstance();
        for (int apkId = 21; apkId <= 22; apkId++) {
            host.line("jsb://startDownload/1/cb?appid=1" + apkId + "&apkid=" + apkId + "&packageName=com.example.app" + apkId
                    + "&versionCode=3&downloadUrls=[\"${backend}/file/app" + apkId + ".apk?size=1000\"]");
        }
        for (int apkId = 21; apkId <= 22; apkId++) {
            TMAssistantCallYYBParamStruct task = new TMAssistantCallYYBParamStruct();
            task.taskPackageName = "com.example.app" + apkId;
            // The callback finds each task by taskPackageName alone; state 4 is what this test
            // expects to finish it.
            proxy.OnDownloadTaskStateChanged(task, 4, 0, "");
        }
        Await.until("both completions", () -> proxy.getDownloadInfo("21").downloadState == DownloadState.COMPLETE
                && proxy.getDownloadInfo("22").downloadState == DownloadState.COMPLETE);
        host.backend.stop();
    }
}
