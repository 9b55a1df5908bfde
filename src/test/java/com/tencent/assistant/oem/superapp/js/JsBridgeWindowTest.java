/*
 * Starts a host and uses bridge calls to act on the page's window: toasts, back-key interception,
 * showing and hiding the error page, opening and finishing windows, sending events to every page,
 * and opening the download center. The steps run in order on the same host, so the page count
 * checked at each step depends on the windows opened and closed before it. errorPage() finds the
 * error view in the page's view tree so its visibility can be checked directly.
 */
package com.tencent.assistant.oem.superapp.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;
import com.tencent.assistant.oem.superapp.activity.ContentActivity;
import com.tencent.assistant.oem.superapp.activity.HomeActivity;
import com.tencent.assistant.oem.superapp.js.component.SDKErrorPage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The bridge's jobs on the page's window: toast, back key, error page, windows, events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class JsBridgeWindowTest {

    // Depth-first search that returns the first SDKErrorPage2 found, or null if the tree has none.
    private static View errorPage(View view) {
        if (view instanceof SDKErrorPage2) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = errorPage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void windowJobs() throws Exception {
        WallHostMain host = new WallHostMain();
        host.start();
        Activity page = host.pages().get(0);
        Await.js(host, "jsb://toast/1/cb?message=hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // A toast with no message is refused with code -2.
        assertTrue(Await.js(host, "jsb://toast/2/cb").contains("\"code\":-2"));

        Await.js(host, "jsb://setInterceptBtnBack/3/cb?isIntercept=1");
        // With interception on, back is answered through activityStateCallback with onBtnBack and
        // does not close the page.
        assertTrue(Await.js(host, "back").contains("activityStateCallback({\"result\":0,\"data\":\"onBtnBack\""));
        assertEquals("the page that keeps the key stays", 1, host.pages().size());

        // The error page is looked up before it is shown, so the same view is checked for both
        // visibilities.
        View errorPage = errorPage(page.getWindow().getDecorView());
        Await.js(host, "jsb://showErrorPage/4/cb?isVisible=1");
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        Await.js(host, "jsb://showErrorPage/5/cb?isVisible=0");
        assertEquals(View.GONE, errorPage.getVisibility());
        // the error page's image is loaded on a background thread and set on the main thread
        ImageView image = (ImageView) ((ViewGroup) new SDKErrorPage2(page).getChildAt(0)).getChildAt(0);
        // Sleeps up to 50 × 20 ms = 1 s on this thread only; the drawable stays null because it
        // can only be set on the main thread, which Await.until then lets run.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
        }
        assertNull(image.getDrawable());
        Await.until("the error page's image", () -> image.getDrawable() != null);

        // An empty url is refused with code -2.
        assertTrue(Await.js(host, "jsb://openNewWindow/6/cb?url=").contains("\"code\":-2"));
        Await.js(host, "jsb://openNewWindow/7/cb?url=" + java.net.URLEncoder.encode(host.backend.url() + "/wall?second", "UTF-8"));
        assertEquals(2, host.pages().size());
        assertTrue(host.pages().get(1) instanceof HomeActivity);

        String event = Await.js(host, "jsb://dispatchEvent/8/cb?name=coins&data=5");
        // Counts the pages that got the event by its initEvent("coins" scripts; at least 2 means
        // both windows received it.
        int pages = event.split("initEvent\\(\"coins\"").length - 1;
        assertTrue(event, pages >= 2 && event.contains("event.data = 5;"));

        // finish closes the second window, leaving only the first.
        Await.js(host, "jsb://finish/9/cb");
        assertEquals(1, host.pages().size());
        Await.js(host, "jsb://openNewWindow/10/cb?url=" + java.net.URLEncoder.encode(host.backend.url() + "/wall?third", "UTF-8"));
        // The third window never set interception, so back closes it.
        Await.js(host, "back");
        assertEquals("back closes a page that does not keep the key", 1, host.pages().size());

        Await.js(host, "jsb://openDownloadCenter/11/cb");
        Activity center = host.pages().get(1);
        assertTrue(center instanceof ContentActivity);
        // This host started no downloads, so the center shows its empty-list text ("no download
        // tasks yet").
        assertTrue(WallHostMain.texts(center.getWindow().getDecorView()).contains("暂无下载任务"));
        host.backend.stop();
    }
}
