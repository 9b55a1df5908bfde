/*
 * Opens an app in the context of a download task: it wraps the given DownloadTaskInfo and always
 * reports OPEN_TYPE_TASK.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.manager.OpenManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class TaskOpenInfo extends AppOpenInfo {
    public DownloadTaskInfo taskInfo = null;

    /**
     * The reference is stored as given, so later changes to the task object show through taskInfo,
     * and a null argument stays null.
     */
    public TaskOpenInfo(DownloadTaskInfo openFromTaskInfo) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.taskInfo = openFromTaskInfo;
    }

    @Override
    public OpenManager.OpenType getOpenType() {
        return OpenManager.OpenType.OPEN_TYPE_TASK;
    }
}
