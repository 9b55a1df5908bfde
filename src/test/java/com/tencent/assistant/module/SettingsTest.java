/*
 * Serves a photon file whose MD5 is wrong and a patch whose MD5 is given in upper case, starts the
 * host, and checks that the report settings land in ServerConfigStore, that the wall page is
 * prefetched, that patch version 7 is applied and that the wrong file is not written. It then
 * fixes the file's MD5, empties the patch list and runs init again by changing the server type,
 * first with verdict 1 and then with verdict 2. The assertion messages give the expected outcomes:
 * verdict 1 keeps the patch and verdict 2 drops it. reinit has to be called only after the backend
 * is changed, because each new init reads it again.
 */
package com.tencent.assistant.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.WallBackend;

import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.ServerAddress;
import com.tencent.assistant.global.ServerConfigStore;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFile;
import com.tencent.assistant.utils.Md5Util;
import com.tencent.photon.utils.PhotonFileManager;
import com.zallalio.superapp.mid.helper.FileStorage;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings kept for the report timers; photon files checked by MD5; the patch applied, checked and dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class SettingsTest {

    // Md5Util works on a file, so the bytes are written to a temp file first.
    private static String md5(byte[] content) throws Exception {
        File file = File.createTempFile("md5", null);
        java.nio.file.Files.write(file.toPath(), content);
        return Md5Util.fileMd5(file);
    }

    private static void reinit(WallHostMain host, int serverType) throws Exception {
        // Counts the Initialize commands so far, then waits for exactly one more after the server
        // type changes, followed by 1.5 s for the requests that come after init.
        int inits = Collections.frequency(host.backend.commands, "Initialize");
        GlobalManager.self().setServerType(serverType);
        Await.until("init again", () -> Collections.frequency(host.backend.commands, "Initialize") == inits + 1);
        host.line("wait 1500");
    }

    @Test
    public void settingsPhotonFilesAndPatch() throws Exception {
        WallHostMain host = new WallHostMain();
        host.backend = new WallBackend();
        byte[] config = "{\"banner\":true}".getBytes("UTF-8");
        // This MD5 string is not config's MD5, so the file has to be refused.
        host.backend.photonFiles.add(new PhotonFile("wall.json", 1, "0123456789abcdef0123456789abcdef", config, "", 0));
        byte[] patch = "patch code".getBytes("UTF-8");
        host.backend.putFile("fix.jar", patch);
        // The patch is expected to apply even though its MD5 is in upper case, and it is served
        // from /photon/fix.jar.
        host.backend.patchFiles.add(new PhotonFile("fix", 7, md5(patch).toUpperCase(), null, host.backend.url() + "/photon/fix.jar", 1));
        host.start();
        Await.until("the settings", () -> ServerConfigStore.getInstance().getLogSwitchConfig() != null);
        assertEquals(host.backend.timerConfig, ServerConfigStore.getInstance().getTimerConfig());
        assertEquals(host.backend.logSwitches, ServerConfigStore.getInstance().getLogSwitchConfig().logSwitchMap);
        Await.until("the prefetch", () -> WebViewEngine.pages.contains(host.backend.url() + "/wall#prefetch=1"));

        // Each poll runs "wait 100" so the host keeps moving while the patch downloads and
        // applies.
        Await.until("the patch applied", () -> {
            host.line("wait 100");
            return PatchConfig.getInstance().getVersion() == 7;
        });
        assertFalse("a file with a wrong MD5 is refused", new File(FileStorage.getPhotonDir() + "wall.json").exists());

        host.backend.photonFiles.set(0, new PhotonFile("wall.json", 1, md5(config), config, "", 0));
        host.backend.patchFiles.clear();
        // The CS and KF addresses are set to the backend before the second init.
        ServerAddress.ADDRESS_CS = host.backend.url();
        ServerAddress.ADDRESS_KF = host.backend.url();
        reinit(host, 1);
        Await.until("the pages prefetched again after init again",
                () -> Collections.frequency(WebViewEngine.pages, host.backend.url() + "/wall#prefetch=1") >= 2);
        assertEquals("verdict 1 keeps the patch", 7, PatchConfig.getInstance().getVersion());
        assertTrue(new File(FileStorage.getPhotonDir() + "wall.json").exists());
        // Only wall.json is kept locally, since the patch list is now empty.
        assertEquals(1, PhotonFileManager.getInstance().getLocalFiles().size());

        host.backend.patchVerdict = 2;
        reinit(host, 2);
        assertEquals("verdict 2 drops the patch", 0, PatchConfig.getInstance().getVersion());
        host.backend.stop();
    }
}
