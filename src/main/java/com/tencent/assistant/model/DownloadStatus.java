/*
 * Carries the outcome of a download task: success flag, result code, app and task ids, task group,
 * reward and its money unit, all set once by the constructor.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class DownloadStatus {
    /**
     * The false initializer is always replaced, since the only constructor assigns success.
     */
    public boolean success = false;
    public long appId;
    public int taskGroup;
    public long taskId;
    public int reward;
    public int resultCode;
    public String moneyUnit;

    /**
     * The order is resultCode, appId, taskId, taskGroup; appId and taskId are both long, so
     * swapping them compiles without error.
     */
    public DownloadStatus(boolean success, int resultCode, long appId, long taskId, int taskGroup, int reward,
            String moneyUnit) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.success = success;
        this.resultCode = resultCode;
        this.taskId = taskId;
        this.taskGroup = taskGroup;
        this.appId = appId;
        this.reward = reward;
        this.moneyUnit = moneyUnit;

    }
}
