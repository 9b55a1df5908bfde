package com.tencent.assistant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.wallhost.WallHostMain;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Lets the SDK's threads and the paused main looper run until a condition holds. */
public final class Await {

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // 20000 ms in all, each round idling the looper 20 ms and then sleeping 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The main looper is paused, so its tasks run only when idled here; the sleep lets the
            // SDK's own threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked only after an idle, so even a condition already true idles the looper once.
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Gives the host a line, and returns the scripts the SDK ran for it, one per line. */
    public static String js(WallHostMain host, String line) throws Exception {
        // Only scripts added during this line are returned; subList throws if the list shrinks
        // meanwhile.
        int before = WebViewEngine.scripts.size();
        host.line(line);
        // An empty string when the line ran no script.
        return String.join("\n", WebViewEngine.scripts.subList(before, WebViewEngine.scripts.size()));
    }

    /** The stat types the host's backend received, in order. */
    public static List<Integer> statTypes(WallHostMain host) {
        List<Integer> types = new ArrayList<Integer>();
        for (StatItem item : host.backend.statItems) {
            types.add(item.type);
        }
        return types;
    }

    /** Lets everything run for a while. */
    public static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
