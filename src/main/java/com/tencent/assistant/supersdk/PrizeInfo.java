/*
 * Bundles the details of one granted reward into public fields that the constructor fills in
 * order, with no checks or copies.
 */
package com.tencent.assistant.supersdk;

/**
 * A reward granted for a finished task, handed to the host.
 */
public class PrizeInfo {
    public String userId;
    public String mid;
    public long appId;
    public long taskId;
    public int taskGroup;
    public int taskIndex;
    public int reward;
    public int totalReward;
    public long issueNum;
    public long issueTime;
    public String moneyUnit;
    public String signature;

    /**
     * The arguments are positional and several share a type, such as appId and taskId or reward
     * and totalReward, so swapping two of them still compiles.
     */
    public PrizeInfo(String userId, String mid, long appId, long taskId, int taskGroup, int taskIndex, int reward,
            int totalReward, long issueNum, long issueTime, String moneyUnit, String signature) {
        this.userId = userId;
        this.mid = mid;
        this.appId = appId;
        this.taskId = taskId;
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
