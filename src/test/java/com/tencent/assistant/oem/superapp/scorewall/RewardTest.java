/*
 * Installs two apps and starts a 5-unit play task for the game alongside a 600-unit one for chess,
 * so the monitor keeps running after the first task ends. Bringing the game to the foreground
 * leads to one GetReward claim, one prize, a taskCallback push and a toast, and the task's row is
 * then removed. A second run of the same task sends a second claim but grants no new prize and
 * leaves the row finished. Going offline and back online sends the claim a third time, and
 * deleteOverTask clears the row.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.wallhost.WallHostApp;
import com.example.wallhost.WallHostMain;
import com.example.wallhost.DeviceClock;
import com.example.wallhost.WebViewEngine;
import com.tencent.assistant.Await;
import com.tencent.assistant.supersdk.PrizeInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A play-time task: monitored, claimed, granted once, refused after, claimed again when online. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class RewardTest {
    // The game's play task with id 11 and appid 100; it is sent again later to test the refusal.
    static final String TASK = "jsb://open/1/cb?packageName=com.example.game&openType=1&taskType=0&taskId=11&appid=100"
            + "&taskGroup=4&taskIndex=1&versionCode=3&totalReward=50&moneyUnit=coins&setPlayTime=5";
    // Asks for the state of task 11 of app 100; 0 means no row or not done, and 1 a finished row.
    static final String STATE = "jsb://getTaskState/2/cb?param=[{\"taskId\":11,\"appId\":100}]";

    // Each claim is one GetReward command seen by the backend.
    private static int claims(WallHostMain host) {
        return Collections.frequency(host.backend.commands, "GetReward");
    }

    @Test
    public void playedTaskIsRewardedOnceAndRefusedAfter() throws Exception {
        WallHostMain host = new WallHostMain();
        host.start();
        host.line("installed com.example.game 3");
        host.line("installed com.example.chess 2");
        host.line(TASK);
        // a second, longer task keeps the monitor going after the first one is done
        host.line("jsb://open/4/cb?packageName=com.example.chess&openType=1&taskType=0&taskId=12&appid=101"
                + "&taskGroup=4&taskIndex=1&versionCode=2&totalReward=50&moneyUnit=coins&setPlayTime=600");
        assertTrue(Await.js(host, STATE).contains("\\\"state\\\":0"));
        host.line("foreground com.example.game 1");
        // Checked right after the foreground line, before the 5-unit play time can have passed.
        assertEquals("no claim before the play time has passed", 0, claims(host));
        Await.until("the prize", () -> !WallHostApp.prizes.isEmpty());
        PrizeInfo prize = WallHostApp.prizes.get(0);
        // The prize fields are joined with spaces so one assert covers them all: reward and
        // totalReward are both 50, and issueNum is 1.
        assertEquals("host-user-1 100 11 4 1 50 50 coins 1", prize.userId + " " + prize.appId + " " + prize.taskId + " "
                + prize.taskGroup + " " + prize.taskIndex + " " + prize.reward + " " + prize.totalReward + " " + prize.moneyUnit
                + " " + prize.issueNum);
        Await.until("the task callback", () -> WebViewEngine.scripts.toString().contains("taskCallback({\"result\":0,\"data\":"
                + "\"{\\\"appId\\\":100,\\\"taskId\\\":\\\"11\\\",\\\"taskGroup\\\":4,\\\"resultCode\\\":0,\\\"reward\\\":50,\\\"moneyUnit\\\":\\\"coins\\\"}\""));
        Await.until("the reward toast", () -> "您成功获取了50coins".equals(ShadowToast.getTextOfLatestToast()));
        // Gives the monitor time to run again, so a play-more toast for the finished task would
        // have shown by now.
        host.line("wait 1500");
        assertFalse("no play-more toast for a finished task", ShadowToast.showedToast("game:还差一点就能获得积分奖励哦，请回去继续使用吧"));
        assertTrue("the row is removed", Await.js(host, STATE).contains("\\\"state\\\":0"));

        // The same task run again after its prize is granted.
        host.line(TASK);
        host.line("foreground com.example.game 4");
        Await.until("the second claim", () -> claims(host) == 2);
        Await.until("the finished row", () -> Await.js(host, STATE).contains("\\\"state\\\":1"));
        // Still one prize: the second claim is sent but nothing more is granted.
        assertEquals(1, WallHostApp.prizes.size());

        host.line("offline");
        host.line("online");
        // After going back online the claim is sent a third time.
        Await.until("the claim sent again", () -> claims(host) == 3);
        assertTrue(Await.js(host, "jsb://deleteOverTask/3/cb?taskId=11&appId=100").contains("{\\\"delete\\\":\\\"true\\\"}"));
        assertTrue(Await.js(host, STATE).contains("\\\"state\\\":0"));
        // The resent claim grants no prize either.
        assertEquals(1, WallHostApp.prizes.size());
        host.backend.stop();
    }
}
