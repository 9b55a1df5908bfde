/*
 * Starts a download carrying install-task fields (task 31, reward 20 gems), waits for its COMPLETE
 * push, then reports the package installed. The reward is claimed only after the install, and the
 * test checks that the prize handed to WallHostApp carries the task's id, reward and money unit.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import static org.junit.Assert.assertEquals;

import com.example.wallhost.WallHostApp;
import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An install-type task: the reward is claimed once the downloaded app is installed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class InstallRewardTest {

    @Test
    public void installTaskIsRewardedAfterInstall() throws Exception {
        WallHostMain host = new WallHostMain();
        host.start();
        // taskId, totalReward and moneyUnit in this line are the values the prize is checked
        // against.
        host.line("jsb://startDownload/1/cb?appid=300&apkid=301&packageName=com.example.shop&versionCode=2&versionName=1.2"
                + "&downloadUrls=[\"${backend}/file/shop.apk?size=50000\"]&openType=2&taskType=1&taskId=31&taskGroup=2"
                + "&totalReward=20&moneyUnit=gems");
        Await.until("the download", () -> WebViewEngine.scripts.toString().contains("\\\"apkid\\\":301,\\\"appstate\\\":\\\"COMPLETE\\\""));
        // Version 2 matches the versionCode=2 of the download, which is what lets the install
        // count for the task.
        host.line("installed com.example.shop 2");
        Await.until("the prize", () -> !WallHostApp.prizes.isEmpty());
        assertEquals(31, WallHostApp.prizes.get(0).taskId);
        assertEquals(20, WallHostApp.prizes.get(0).reward);
        assertEquals("gems", WallHostApp.prizes.get(0).moneyUnit);
        host.backend.stop();
    }
}
