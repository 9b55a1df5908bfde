/*
 * Checks the restore after a restart, with no host. A DOWNLOADING row is written straight to the
 * download table before DownloadProxy exists, and creating the proxy must load it as PAUSED both
 * in memory and in the table; continueDownload then finishes it. A second case saves a PAUSED row
 * after the proxy is running and continues it by ticket alone.
 */
package com.tencent.assistant.download;

import static org.junit.Assert.assertEquals;

import backend.WallBackend;

import com.example.wallhost.WallHostMain;
import com.tencent.assistant.Await;
import com.tencent.assistant.db.table.DownloadInfoTable;
import com.tencent.assistant.supersdk.SDKInterfaceInner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a restart, unfinished downloads come back from the database paused, and go on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRestoreTest {

    @Test
    public void unfinishedRecordsComeBackPausedAndContinue() throws Exception {
        WallBackend backend = new WallBackend();
        // The context is set directly, without init, so the table and the proxy have one to use.
        SDKInterfaceInner.getInstance().setContext(RuntimeEnvironment.getApplication());
        WallHostMain.setOnline(RuntimeEnvironment.getApplication(), true);
        DownloadInfo left = new DownloadInfo();
        left.downloadTicket = "9";
        left.apkId = 9;
        left.packageName = "com.example.app9";
        left.versionCode = 1;
        left.downloadType = 2;
        // A DOWNLOADING row in the table stands for a download cut off by the restart.
        left.downloadState = DownloadState.DOWNLOADING;
        left.downloadDir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        left.downloadFileName = "app9.apk";
        left.apkUrlList = new ArrayList<String>(Arrays.asList(backend.url() + "/file/app9.apk?size=1000"));
        new DownloadInfoTable().save(left);

        // The restore runs after this first getInstance, and the record may arrive only later,
        // hence the wait below.
        DownloadProxy proxy = DownloadProxy.getInstance();
        Await.until("the restored record", () -> proxy.findDownloadInfo("com.example.app9", 1) != null);
        assertEquals(DownloadState.PAUSED, proxy.getDownloadInfo("9").downloadState);
        assertEquals(DownloadState.PAUSED, new DownloadInfoTable().findByTicket("9").downloadState);

        proxy.continueDownload("9", null);
        Await.until("the completion", () -> proxy.getDownloadInfo("9").downloadState == DownloadState.COMPLETE);

        // a paused row not in memory (as before the restore has read it) goes on as well
        left.downloadTicket = "10";
        left.apkId = 10;
        left.downloadState = DownloadState.PAUSED;
        left.downloadFileName = "app10.apk";
        new DownloadInfoTable().save(left);
        proxy.continueDownload("10", null);
        // Completion is checked in the table, the place this row started from.
        Await.until("the completion in the table", () -> new DownloadInfoTable().findByTicket("10").downloadState == DownloadState.COMPLETE);
        backend.stop();
    }
}
