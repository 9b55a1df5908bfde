package com.example.wallhost;

import android.app.Application;
import android.content.Context;

import com.tencent.assistant.supersdk.InitCallback;
import com.tencent.assistant.supersdk.PrizeInfo;
import com.tencent.assistant.supersdk.SDKInitResult;
import com.tencent.assistant.supersdk.TADownloadSdkManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host app's Application: initSuperApp starts the SDK with the host's key, secret and user,
 * and prints what the SDK hands back.
 */
public class WallHostApp extends Application {
    /** The rewards the SDK handed over. */
    public static final List<PrizeInfo> prizes = new CopyOnWriteArrayList<PrizeInfo>();

    public void initSuperApp(Context context) {
        TADownloadSdkManager.getInstance().init(context, "host-app-key", "host-app-secret", "host-user-1", new InitCallback() {
            public void onInitFinished(SDKInitResult result) {
                System.out.println("init: " + result.code + " " + result.msg);
            }

            public void onUserTaskCompleted(PrizeInfo p) {
                prizes.add(p);
                System.out.println("prize: user=" + p.userId + " appId=" + p.appId + " taskId=" + p.taskId + " taskGroup="
                        + p.taskGroup + " taskIndex=" + p.taskIndex + " reward=" + p.reward + " totalReward=" + p.totalReward
                        + " " + p.moneyUnit + " issueNum=" + p.issueNum + " issueTime=" + p.issueTime + " signature=" + p.signature);
            }
        });
    }
}
