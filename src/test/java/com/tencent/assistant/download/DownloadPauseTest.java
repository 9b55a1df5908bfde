/*
 * Drives a whole download through the test host. It starts a slow file, pauses it from the page
 * and continues it, then pauses and resumes it again by taking the network away and bringing it
 * back. It checks the byte count the download table records, the numbers the backend logged for
 * each file request, the stat records, and that the finished file matches the full content.
 */
package com.tencent.assistant.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;
import com.tencent.assistant.db.table.DownloadInfoTable;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pausing, by the page or by losing the network, and going on from the bytes on disk. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class DownloadPauseTest {

    @Test
    public void pausedDownloadsGoOnFromTheBytesOnDisk() throws Exception {
        WallHostMain host = new WallHostMain();
        host.start();
        Await.js(host, DownloadTest.start(8, "${backend}/file/slow.apk?size=400000%26rate=60000"));
        // The quotes are backslash-escaped because the status JSON appears inside script text.
        Await.until("some progress", () -> WebViewEngine.scripts.toString().contains("\\\"apkid\\\":8,\\\"appstate\\\":\\\"DOWNLOADING\\\",\\\"packageName\\\":\\\"com.example.app8\\\",\\\"versionCode\\\":3,\\\"speed"));
        assertTrue(Await.js(host, "jsb://pauseDownload/2/cb?apkid=8").contains("\\\"appstate\\\":\\\"PAUSED\\\""));
        long received = new DownloadInfoTable().findByTicket("8").response.receivedLength;
        // A count between 0 and 400000 shows the pause came mid-file, which the slow, rate-limited
        // file makes possible.
        assertTrue("received " + received, received > 0 && received < 400000);

        Await.js(host, "jsb://continueDownload/3/cb?apkid=8");
        Await.until("some more progress", () -> new DownloadInfoTable().findByTicket("8").response.receivedLength > received);
        assertTrue(Await.js(host, "offline").contains("\\\"appstate\\\":\\\"PAUSED\\\""));
        host.line("online");
        Await.until("the completion", () -> new DownloadInfoTable().findByTicket("8").downloadState == DownloadState.COMPLETE);

        // Three requests: the first start, the continue, and the resume after going online.
        assertEquals(3, host.backend.fileRequests.size());
        Await.until("the pause and resume records", () -> Await.statTypes(host).containsAll(java.util.Arrays.asList(9, 10)));
        // Each later request starts no lower than the bytes already kept, so the download goes on
        // rather than restarting.
        assertTrue(host.backend.fileRequests.toString(), host.backend.fileRequests.get(1) >= received
                && host.backend.fileRequests.get(2) > host.backend.fileRequests.get(1));
        assertArrayEquals(DownloadTest.content("slow.apk", 400000),
                Files.readAllBytes(new File(new DownloadInfoTable().findByTicket("8").getAbsoluteFilePath()).toPath()));
        host.backend.stop();
    }
}
