package com.example.wallhost;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The device's clock for the host: SystemClock.sleep waits for real, as on a device, where
 * Robolectric's clock only moves its time on and returns at once. The rest is Robolectric's clock,
 * which the host moves on with real time.
 */
@Implements(SystemClock.class)
public class DeviceClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
