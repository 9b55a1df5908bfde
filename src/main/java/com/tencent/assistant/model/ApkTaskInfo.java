/*
 * Holds one task result record: the constructor copies its task, app, reward, issue and signature
 * arguments into public mutable fields, with no checks or conversion.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class ApkTaskInfo {
    public long taskId;
    public long appId;
    public int resultCode;
    public int taskGroup;
    public int taskIndex;
    public int reward;
    public int totalReward;
    public long issueNum;
    public long issueTime;
    public String moneyUnit;
    public String signature;

    /**
     * resultCode comes before taskId and appId, and several long and int arguments sit next to
     * each other, so a call with swapped arguments still compiles and silently stores wrong
     * values.
     */
    public ApkTaskInfo(boolean localType, int resultCode, long taskId, long appId, int taskGroup,
            int taskIndex, int reward, int totalReward, long issueNum, long issueTime, String moneyUnit, String signature) {
        // AntiLazyLoad is printed only when both static flags are true; otherwise the constructor
        // only assigns fields.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.taskId = taskId;
        this.appId = appId;
        this.resultCode = resultCode;
        this.taskGroup = taskGroup;
        this.taskIndex = taskIndex;
        this.reward = reward;
        this.totalReward = totalReward;
        this.issueNum = issueNum;
        this.issueTime = issueTime;
        this.moneyUnit = moneyUnit;
        this.signature = signature;
    }
}
