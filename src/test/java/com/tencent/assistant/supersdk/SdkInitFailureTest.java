/*
 * Checks that an init against an unreachable default address reports -822 with its message and
 * leaves the SDK UNINIT. It then checks that switching to server type 1, with ADDRESS_CS set to a
 * live WallBackend, runs init again without another init call and succeeds. The results list and
 * callback come from SdkInitTest, so the second init's result is read as entry 1.
 */
package com.tencent.assistant.supersdk;

import static org.junit.Assert.assertEquals;

import backend.WallBackend;

import com.example.wallhost.WallHostMain;

import com.tencent.assistant.Await;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.ServerAddress;
import com.tencent.assistant.global.ServerConfigStore;
import com.tencent.assistant.supersdk.impl.SuperSdkImpl;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkInitFailureTest {

    @Test
    public void failedInitReportsItsCodeAndCanRunAgainOnAnotherServer() throws Exception {
        // A port that is bound and closed again has no listener, so this init cannot connect.
        ServerSocket closed = new ServerSocket(0);
        ServerAddress.ADDRESS_DEFAULT = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        WallHostMain.setOnline(RuntimeEnvironment.getApplication(), true);
        TADownloadSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "key", "secret", "user",
                SdkInitTest.callback());
        Await.until("the init callback", () -> !SdkInitTest.results.isEmpty());
        assertEquals(-822, SdkInitTest.results.get(0).code);
        assertEquals("其他异常", SdkInitTest.results.get(0).msg);
        assertEquals(SuperSdkImpl.SdkState.UNINIT, SuperSdkImpl.getInstance().getState());

        WallBackend backend = new WallBackend();
        // Only ADDRESS_CS names the backend, and ADDRESS_DEFAULT still points at the closed port,
        // so a success shows that server type 1 uses ADDRESS_CS.
        ServerAddress.ADDRESS_CS = backend.url();
        GlobalManager.self().setServerType(1);
        assertEquals(1, GlobalManager.self().getServerType());
        // setServerType alone is expected to start the new init, which shows up when page URL 1
        // becomes known.
        Await.until("init on the test server", () -> GlobalManager.self().getPageUrl(1) != null);
        Await.until("the second callback", () -> SdkInitTest.results.size() == 2);
        assertEquals(0, SdkInitTest.results.get(1).code);
        assertEquals(SuperSdkImpl.SdkState.INITED, SuperSdkImpl.getInstance().getState());
        // The re-init also fetches settings, and the stored TimerConfig must end up equal to the
        // one the backend sends.
        Await.until("the settings of the re-init", () -> backend.timerConfig.equals(ServerConfigStore.getInstance().getTimerConfig()));
        backend.stop();
    }
}
