/*
 * Drives report lines through a WallHostMain wired to a local WallBackend. It then polls both the
 * backend's received StatItems and the local StatDataTable to see where each record ended up. The
 * single test runs in stages that depend on their order: successful uploads, failures while
 * failStatReport is set, the resend once it clears, then the process-switch and time-change
 * checks, and finally listener registration. The told list and the first and second callbacks are
 * only used by that last stage, where first registers second when it is called.
 */
package com.tencent.assistant.stat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.WallBackend;

import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;
import com.tencent.assistant.db.table.StatDataTable;
import com.tencent.assistant.module.callback.ResultCallback;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatItem;
import com.tencent.assistant.st.model.InstallStat;
import com.tencent.assistant.st.model.ShowStat;
import com.tencent.assistant.st.model.StatModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page's records (cached and batched, a short one among them), failed uploads (one a batch of two) kept and resent,
 * the log switches, a time change, a result listener that registers another. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class StatsTest {
    private final List<String> told = new ArrayList<String>();
    private final ResultCallback second = (seq, errorCode) -> told.add("second");
    // Registering second from inside first checks that a listener added during a callback is
    // called on a later report.
    private final ResultCallback first = (seq, errorCode) -> {
        told.add("first");
        ReportManager.getInstance().reporter.register(second);
    };

    // Returns true once any received StatItem of the given type has records whose text contains
    // the fragment, for example type 1 and "click-banner". Substring matching finds the message
    // whatever fields surround it in the record.
    private static boolean received(WallHostMain host, int type, String record) {
        for (StatItem item : host.backend.statItems) {
            if (item.type == type && item.records.toString().contains(record)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordsReachTheBackend() throws Exception {
        WallHostMain host = new WallHostMain();
        host.backend = new WallBackend();
        // Switch 4 is off from the first settings reply, while the constructor leaves switches 1
        // to 6 on.
        host.backend.logSwitches.put(4, 0);
        host.start();
        host.line("jsb://report/1/cb?type=1&msg=click-banner&reportType=0");
        Await.until("the cached record", () -> received(host, 1, "click-banner"));
        host.line("jsb://report/2/cb?type=0&msg=shown-list&reportType=1");
        // Right after the batched report line, the record is expected to be in the local store;
        // the next wait then sees it reach the backend.
        assertTrue(StatDataTable.getInstance().queryData(0, 10).texts.contains("shown-list"));
        Await.until("the batched record", () -> received(host, 0, "shown-list"));
        // a one-letter API-call record alone in the store is uploaded, and the upload loop goes on
        host.line("jsb://report/0/cb?type=7&msg=q&reportType=1");
        Await.until("the short record", () -> host.backend.statItems.stream().anyMatch(i -> i.type == 7 && i.records.contains("q")));

        // From here StatReport answers HTTP 500, so both the timely report and the two-item batch
        // fail and must be kept locally.
        host.backend.failStatReport = true;
        host.line("jsb://report/3/cb?type=1&msg=click-lost&reportType=0");
        ShowStat shown = new ShowStat();
        shown.packageName = "com.batch.shown";
        InstallStat failed = new InstallStat();
        failed.packageName = "com.batch.failed";
        ReportManager.getInstance().reportTimelyBatch(Arrays.<StatModel>asList(shown, failed));
        // The batch's two models are looked up under types 4 and 6, the same types the backend is
        // later expected to receive them under.
        Await.until("the failed records kept", () -> StatDataTable.getInstance().queryData(1, 10).texts.contains("click-lost")
                && StatDataTable.getInstance().queryData(4, 10).texts.toString().contains("com.batch.shown")
                && StatDataTable.getInstance().queryData(6, 10).texts.toString().contains("com.batch.failed"));
        // Clearing the flag must be enough for the kept records to be resent; no new report line
        // is sent.
        host.backend.failStatReport = false;
        Await.until("the failed records resent", () -> received(host, 1, "click-lost")
                && received(host, 4, "com.batch.shown") && received(host, 6, "com.batch.failed"));

        // Opening a package that does not exist is expected to yield a type 7 record containing
        // jsOpen|JSOpenGetIntentNull.
        host.line("jsb://open/4/cb?packageName=com.no.such.app&openType=1&taskId=1&appid=2&setPlayTime=3");
        Await.until("the switched-on process event", () -> received(host, 7, "jsOpen|JSOpenGetIntentNull"));

        host.line("installed com.example.unknown 1");
        // Robolectric delivers this broadcast to the receivers registered in the application;
        // afterwards the type 7 texts in the store are expected to begin with a -1| entry.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Await.until("the time change", () -> StatDataTable.getInstance().queryData(7, 50).texts.toString().startsWith("[-1|"));
        // installST must reach neither the backend nor the local store, so the record is dropped
        // rather than held back.
        assertFalse("installST is switched off", received(host, 7, "installST")
                || StatDataTable.getInstance().queryData(7, 50).texts.toString().contains("installST"));

        // first is only registered now, so none of the earlier reports called it.
        ReportManager.getInstance().reporter.register(first);
        host.line("jsb://report/5/cb?type=1&msg=click-one&reportType=0");
        Await.until("the listener told", () -> told.contains("first") && received(host, 1, "click-one"));
        host.line("jsb://report/6/cb?type=1&msg=click-two&reportType=0");
        // second was registered from inside first, so only a later report such as click-two is
        // expected to call it.
        Await.until("the listener it registered told", () -> told.contains("second"));
        host.backend.stop();
    }
}
