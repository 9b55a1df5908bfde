/*
 * Runs a full init against a WallBackend, then opens the wall page while offline so that the error
 * page shows. It then goes back online and clicks the error page's button to reload. The static
 * results list and callback() are shared with SdkInitFailureTest. results is never cleared, so
 * each test reads its entries by position.
 */
package com.tencent.assistant.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import backend.WallBackend;

import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.ServerAddress;
import com.tencent.assistant.oem.superapp.activity.HomeActivity;
import com.tencent.assistant.oem.superapp.js.component.SDKErrorPage2;
import com.tencent.assistant.supersdk.impl.SuperSdkImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class SdkInitTest {
    // Each onInitFinished result is appended in arrival order.
    static final List<SDKInitResult> results = new ArrayList<SDKInitResult>();

    static InitCallback callback() {
        return new InitCallback() {
            public void onInitFinished(SDKInitResult result) {
                results.add(result);
            }

            // Task completion plays no part in these tests, so this callback does nothing.
            public void onUserTaskCompleted(PrizeInfo prizeInfo) {
            }
        };
    }

    // Searches depth-first: it returns view itself if it is an instance of type, otherwise the
    // first match found among its children in child order, or null when there is none.
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void initOpensTheWallAndTheErrorPageRetriesOnceOnline() throws Exception {
        WallBackend backend = new WallBackend();
        ServerAddress.ADDRESS_DEFAULT = backend.url();
        WallHostMain.setOnline(RuntimeEnvironment.getApplication(), true);
        // Before any init, launch is expected to refuse this URL and return false.
        assertFalse(HomeActivity.launch("http://127.0.0.1/none"));

        TADownloadSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "key", "secret", "user", callback());
        Await.until("the init callback", () -> !results.isEmpty());
        assertEquals(0, results.get(0).code);
        assertEquals("初始化成功", results.get(0).msg);
        assertEquals(SuperSdkImpl.SdkState.INITED, SuperSdkImpl.getInstance().getState());

        // Going offline before the page opens makes its load fail, which is what brings up the
        // error page.
        WallHostMain.setOnline(RuntimeEnvironment.getApplication(), false);
        Await.idle(200);
        assertTrue(HomeActivity.launch(GlobalManager.self().getPageUrl(1)));
        // Robolectric records activity starts instead of performing them, so the test builds
        // HomeActivity itself from the recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Await.idle(200);
        SDKErrorPage2 errorPage = find(page.get().getWindow().getDecorView(), SDKErrorPage2.class);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        // ready holds the size of WebViewEngine.scripts before the retry, so a reload is detected
        // by that list growing.
        int ready = WebViewEngine.scripts.size();

        // Going back online before the click lets the retry's load succeed.
        WallHostMain.setOnline(RuntimeEnvironment.getApplication(), true);
        Await.idle(200);
        // Clicks the first Button found inside the error page.
        find(errorPage, Button.class).performClick();
        Await.until("the page loaded again", () -> WebViewEngine.scripts.size() > ready);
        assertEquals(View.GONE, errorPage.getVisibility());
        backend.stop();
    }
}
