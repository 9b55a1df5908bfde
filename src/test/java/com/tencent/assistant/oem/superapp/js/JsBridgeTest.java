package com.tencent.assistant.oem.superapp.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import android.content.Intent;
import android.net.Uri;

import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bridge's dispatch and the jobs that answer from the device: apps, data, memory, clipboard, signature. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class JsBridgeTest {

    private static void assertAnswer(String expected, String scripts) {
        // Every call uses the callback name cb, so an answer shows up as cb(json).
        assertTrue(scripts, scripts.contains("cb(" + expected + ")"));
    }

    private static long agentData() {
        // Each device-data injection adds one script that starts with window.agentData, so this
        // count goes up by one per page that receives it.
        return WebViewEngine.scripts.stream().filter(script -> script.startsWith("window.agentData")).count();
    }

    @Test
    public void dispatchAndDeviceJobs() throws Exception {
        WallHostMain host = new WallHostMain();
        host.start();
        assertAnswer("{\"result\":-1,\"code\":-3,\"method\":\"noSuchMethod\",\"seqid\":1}", Await.js(host, "jsb://noSuchMethod/1/cb"));
        // "[{" is not a valid array, so the batch is refused with code -10.
        assertAnswer("{\"result\":-1,\"code\":-10,\"method\":\"callBatch\",\"seqid\":2}", Await.js(host, "jsb://callBatch/2/cb?param=[{"));
        // The inner calls have their own seqids 31 and 32; getting "3" back for 32 shows saveData
        // ran before getData.
        String batch = Await.js(host, "jsb://callBatch/3/cb?param=[{\"method\":\"saveData\",\"seqid\":31,\"callback\":\"cb\","
                + "\"args\":{\"key\":\"level\",\"value\":\"3\"}},{\"method\":\"getData\",\"seqid\":32,\"callback\":\"cb\",\"args\":{\"key\":\"level\"}}]");
        assertAnswer("{\"result\":0,\"data\":\"{\\\"level\\\":\\\"3\\\"}\",\"method\":\"getData\",\"seqid\":32}", batch);
        // A key that was never saved comes back with an empty string value.
        assertAnswer("{\"result\":0,\"data\":\"{\\\"none\\\":\\\"\\\"}\",\"method\":\"getData\",\"seqid\":4}",
                Await.js(host, "jsb://getData/4/cb?key=none"));

        host.line("installed com.example.game 3");
        String apps = Await.js(host, "jsb://getUserAppList/5/cb");
        // The list order is not fixed, so both orders of the host and the game are accepted.
        assertTrue(apps, apps.contains("{\\\"packageName\\\":[\\\"com.example.wallhost\\\",\\\"com.example.game\\\"]}")
                || apps.contains("{\\\"packageName\\\":[\\\"com.example.game\\\",\\\"com.example.wallhost\\\"]}"));
        assertAnswer("{\"result\":0,\"data\":\"{\\\"userCount\\\":2,\\\"systemCount\\\":0}\",\"method\":\"getAppCount\",\"seqid\":6}",
                Await.js(host, "jsb://getAppCount/6/cb"));
        String info = Await.js(host, "jsb://getAppInfo/7/cb?packageNames=com.example.game,com.no.such&noupdateinfo=1");
        // A package that is not installed is answered with install:0 and nothing else.
        assertTrue(info, info.contains("{\\\"com.example.game\\\":{\\\"install\\\":1,\\\"appName\\\":\\\"game\\\",\\\"verCode\\\":3,"
                + "\\\"verName\\\":\\\"1.3\\\",\\\"manifestMd5\\\":\\\"\\\"},\\\"com.no.such\\\":{\\\"install\\\":0}}"));
        // an update: the system's removal flagged as replacing, then the new version's add
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        String update = Await.js(host, "installed com.example.game 4");
        // The replacing removal must not push UNINSTALLED; only the new version's INSTALLED is
        // expected.
        assertTrue(update, !update.contains("UNINSTALLED") && update.contains("\\\"appstate\\\":\\\"INSTALLED\\\""));
        assertAnswer("{\"result\":0,\"data\":\"\",\"method\":\"open\",\"seqid\":8}", Await.js(host, "jsb://open/8/cb?packageName=com.example.game"));

        String agent = Await.js(host, "jsb://getAgentData/9/cb");
        assertTrue(agent, agent.contains("\\\"apn\\\":\\\"WIFI\\\"") && agent.contains("\\\"appKey\\\":\\\"host-app-key\\\"")
                && agent.contains("\\\"versionCode\\\":10600") && agent.contains("\\\"apiLevel\\\":35"));
        // Adds MemFree, Buffers and Cached from kB into bytes; a row of 1000 kB adds 1000 << 10 =
        // 1024000.
        long memory = 0;
        for (String row : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (row.matches("(MemFree|Buffers|Cached):.*")) {
                memory += Long.parseLong(row.replaceAll("\\D", "")) << 10;
            }
        }
        // Takes the digits after availMem\": in the escaped JSON.
        long availMem = Long.parseLong(agent.replaceAll("(?s).*availMem\\\\\":([0-9]+).*", "$1"));
        // memory / 50 allows 2% drift, since /proc/meminfo is read at a different moment.
        assertTrue(availMem + " for free, buffers and cached " + memory, Math.abs(availMem - memory) < memory / 50);
        // a page from another host that starts loading in the view gets no device data; the wall's page does
        ViewGroup content = (ViewGroup) ((ViewGroup) host.pages().get(0).findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) content.getChildAt(0);
        long injected = agentData();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://example.org/page", null);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, host.backend.url() + "/wall", null);
        Await.until("the wall page's device data", () -> agentData() > injected);
        // After a 300 ms pause the count must be exactly one more, so the foreign page got
        // nothing.
        Await.idle(300);
        assertEquals(injected + 1, agentData());

        Await.js(host, "jsb://setClipboard/10/cb?content=hello");
        assertAnswer("{\"result\":0,\"data\":\"{\\\"content\\\":\\\"hello\\\"}\",\"method\":\"getClipboard\",\"seqid\":11}",
                Await.js(host, "jsb://getClipboard/11/cb"));

        // a%3D1 is "a=1" URL-encoded, which is the message used in the recomputed digest.
        String signature = Await.js(host, "jsb://getSignature/12/cb?message=a%3D1");
        // t and n are read back from the reply; n may be negative.
        String t = signature.replaceAll(".*&t=([0-9]+)&n=(-?[0-9]+).*", "$1");
        String n = signature.replaceAll(".*&t=([0-9]+)&n=(-?[0-9]+).*", "$2");
        // The expected signature is SHA1 of the message, random=n, the host's app secret and
        // timeStamp=t joined with &.
        String sig = com.tencent.assistant.utils.HashUtils.digest("SHA1", "a=1&random=" + n + "&appSecret=host-app-secret&timeStamp=" + t);
        assertTrue(signature, signature.contains("\"data\":\"sig=" + sig + "&t=" + t + "&n=" + n + "\""));
        host.backend.stop();
    }
}
