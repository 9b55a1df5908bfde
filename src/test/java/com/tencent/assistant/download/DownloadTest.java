/*
 * Drives one started WallHostMain through bridge lines and checks the whole download path in
 * order: a start with no URL refused with code -4, a missing URL pushed as FAIL, a finished fetch
 * whose saved row, file bytes, count and queried state agree, the download center's row, the
 * installer intent, the install and removal pushes, the stat records, an auto-install, a burst of
 * 24 downloads, and an install of a deleted file. Each step relies on state left by earlier ones
 * in the same host, such as the rows counted and the files of apkIds 100–123. File bytes are
 * compared with content(), which has to use the same formula as the backend's /file/ route.
 */
package com.tencent.assistant.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;
import com.tencent.assistant.db.table.DownloadInfoTable;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Download, install hand-off and package state; the download errors. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class DownloadTest {

    // The appid is "1" followed by apkId, so apkId 7 gives appid=17 and package com.example.app7;
    // a null url leaves out downloadUrls entirely, which is how the first call gets code -4.
    static String start(int apkId, String url) {
        return "jsb://startDownload/1/cb?appid=1" + apkId + "&apkid=" + apkId + "&packageName=com.example.app" + apkId
                + "&versionCode=3&versionName=1.3&name=App" + (url == null ? "" : "&downloadUrls=[\"" + url + "\"]");
    }

    /** What the backend serves as /file/<name>?size=n. */
    static byte[] content(String name, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i is i*31 plus the length of "/file/"+name, cut to a byte: for "app.apk" that
            // length is 13, so byte 0 is 13 and byte 1 is 44.
            bytes[i] = (byte) (i * 31 + ("/file/" + name).length());
        }
        return bytes;
    }

    /** The records of this stat type for the quick downloads (com.example.app1NN). */
    static List<String> quickRecords(WallHostMain host, int type) {
        List<String> found = new ArrayList<String>();
        // Keeps every record of the given stat type whose pipe-delimited field is com.example.app1
        // plus two digits, which matches the burst's packages app100–app123 but not app7 or app8.
        for (StatItem item : host.backend.statItems) {
            if (item.type != type) {
                continue;
            }
            for (String record : item.records) {
                if (record.matches(".*\\|com\\.example\\.app1\\d\\d\\|.*")) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    @Test
    public void downloadsInstallsAndFollowsThePackage() throws Exception {
        WallHostMain host = new WallHostMain();
        host.start();
        assertTrue(Await.js(host, start(5, null)).contains("\"code\":-4"));
        Await.js(host, start(6, "${backend}/missing"));
        // Pushes are JSON carried inside a script string, so their quotes show up escaped as \" in
        // the scripts text.
        Await.until("the failure push", () -> WebViewEngine.scripts.toString().contains("\\\"apkid\\\":6,\\\"appstate\\\":\\\"FAIL\\\""));

        Await.js(host, start(7, "${backend}/file/app.apk?size=300000"));
        Await.until("the completion push", () -> WebViewEngine.scripts.toString().contains("\\\"apkid\\\":7,\\\"appstate\\\":\\\"COMPLETE\\\""));
        // The ticket is the apkid as a string.
        DownloadInfo saved = new DownloadInfoTable().findByTicket("7");
        assertEquals(DownloadState.COMPLETE, saved.downloadState);
        assertTrue("the end time is kept", saved.downloadEndTime > 0);
        assertArrayEquals(content("app.apk", 300000), Files.readAllBytes(new File(saved.getAbsoluteFilePath()).toPath()));
        // A count of 2 means the failed apkid 6 row is counted along with the finished apkid 7;
        // apkid 5 never made a row.
        assertTrue(Await.js(host, "jsb://getDownloadCount/2/cb").contains("{\\\"count\\\":2}"));
        assertTrue(Await.js(host, "jsb://queryAppState/3/cb?params=[{\"packageName\":\"com.example.app7\",\"versionCode\":3}]")
                .contains("\\\"appState\\\":\\\"COMPLETE\\\",\\\"hasDownloadRecord\\\":1,\\\"downloadProgress\\\":100"));

        host.line("jsb://openDownloadCenter/5/cb");
        // The center is the newest page, so it is taken from the end of the list.
        android.app.Activity center = host.pages().get(host.pages().size() - 1);
        assertTrue(WallHostMain.texts(center.getWindow().getDecorView()).contains("App  1.3  COMPLETE  100%"));
        center.finish();
        host.line("jsb://install/4/cb?apkid=7");
        // Each poll runs "wait 50" so the host moves on before started is checked again.
        Await.until("the installer", () -> {
            host.line("wait 50");
            return !host.started.isEmpty();
        });
        Intent installer = host.started.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("file://" + saved.getAbsoluteFilePath(), installer.getData().toString());

        // Version 3 matches the versionCode=3 that start() sends, so the row is expected to turn
        // INSTALLED.
        assertTrue(Await.js(host, "installed com.example.app7 3").contains("\\\"appstate\\\":\\\"INSTALLED\\\""));
        assertEquals(DownloadState.INSTALLED, new DownloadInfoTable().findByTicket("7").downloadState);
        // The wait message names the types: 2 start, 3 complete, 8 install start, 4 success.
        Await.until("the start, complete, install start and success records",
                () -> Await.statTypes(host).containsAll(Arrays.asList(2, 3, 8, 4)));
        // With oplist=1 appended, the finished download has to start the installer without an
        // install call, making started hold a second intent.
        host.line(start(8, "${backend}/file/auto.apk?size=1000") + "&oplist=1");
        Await.until("the auto-install", () -> {
            host.line("wait 50");
            return host.started.size() == 2;
        });
        assertTrue("no install failure record: " + Await.statTypes(host), !Await.statTypes(host).contains(6));
        // apkIds 100 to 123 give the 24 downloads that quickRecords matches.
        for (int apkId = 100; apkId < 124; apkId++) {
            host.line(start(apkId, "${backend}/file/quick" + apkId + ".apk?size=20000"));
        }
        Await.until("the quick downloads' completion records", () -> quickRecords(host, 3).size() == 24);
        assertEquals("each quick download's start record", 24, quickRecords(host, 2).size());
        for (String record : quickRecords(host, 3)) {
            // A record that begins with "|0|" would carry a zero start time.
            assertTrue("a start time in " + record, !record.startsWith("|0|"));
        }
        // installing a download whose file is gone cancels it, in memory too
        new File(new DownloadInfoTable().findByTicket("100").getAbsoluteFilePath()).delete();
        host.line("jsb://install/6/cb?apkid=100");
        // The record has to leave DownloadProxy's memory, not only the table.
        Await.until("the cancelled record gone", () -> DownloadProxy.getInstance().getDownloadInfo("100") == null);
        assertTrue(Await.js(host, "removed com.example.app7").contains("\\\"appstate\\\":\\\"UNINSTALLED\\\""));
        host.backend.stop();
    }
}
