package com.tencent.assistant.module.callback;

/**
 * The outcome of one reward request: the status, whether it succeeded and was granted locally, the
 * task, and the reward the server issued.
 */
public interface StatCallback extends Callback {
   void onGetReward(int errorCode, boolean success, boolean localType, long appId, long taskId, int taskGroup,
         int taskIndex, int reward, int totalReward, long issueNum, long issueTime, String moneyUnit, String signature);
}
