package com.tencent.assistant.oem.superapp.scorewall;

import android.os.Message;

import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.download.DownloadState;
import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.localres.LocalApkInfo;
import com.tencent.assistant.model.ApkTaskInfo;
import com.tencent.assistant.model.DownloadStatus;
import com.tencent.assistant.model.DownloadTaskInfo;
import com.tencent.assistant.module.GetRewardEngine;
import com.tencent.assistant.module.callback.GetRewardCallback;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.stat.StReporter;
import com.tencent.assistant.utils.TaskExecutor;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class RewardManager
  implements UIEventListener
{
  private static final String TAG = "RewardManager";
  private static RewardManager sInstance = null;
  private GetRewardCallback mGetRewardCallback;
  private GetRewardEngine mEngine;
  
  public RewardManager()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
      System.out.print(AntiLazyLoad.class);
    }
    this.mEngine = new GetRewardEngine();
    this.mGetRewardCallback = new GetRewardCallback()
    {
      {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
          System.out.print(AntiLazyLoad.class);
        }
      }
      
      @Override
      public final void onGetReward(int errorCode, boolean success, boolean localType, long appId, long taskId, int taskType, int taskState, int reward, int totalReward, long issueNum, long issueTime, String moneyUnit, String signature)
      {
        if (SuperAppInfo.isEnabled())
        {
          StringBuilder builder = new StringBuilder();
          builder.append(new StringBuilder(" onGetReward : succ = ").append(success).toString());
          builder.append(new StringBuilder(" errorCode = ").append(errorCode).toString());
          builder.append(new StringBuilder(" localType = ").append(localType).toString());
          builder.append(new StringBuilder(" appId = ").append(appId).toString());
          builder.append(new StringBuilder(" taskId = ").append(taskId).toString());
          builder.append(new StringBuilder(" reward = ").append(reward).toString());
          builder.append(new StringBuilder(" totalReward = ").append(totalReward).toString());
          builder.append(new StringBuilder(" issueNum = ").append(issueNum).toString());
          builder.append(new StringBuilder(" issueTime = ").append(issueTime).toString());
          builder.append(new StringBuilder(" signature = ").append(signature).toString());
          builder.append(new StringBuilder(" moneyUnit = ").append(moneyUnit).toString());
          d.c("RewardManager", new StringBuilder(">>onGetReward ").append(builder.toString()).toString());
          d.a(new StringBuilder("RewardManager onGetReward : ").append(builder.toString()).toString(), "GETREWARD.txt", true);
          DebugManager.getInstance().printUILog(builder.toString());
        }
        if (success)
        {
          if (localType)
          {
            d.b("RewardManager", ">>本地发放 发放成功 is over taskId:" + taskId);
            GlobalManager.self().getEventDispatcher().sendMessage(GlobalManager.self().getEventDispatcher().obtainMessage(1028, new ApkTaskInfo(localType, errorCode, taskId, appId, taskType, taskState, reward, totalReward, issueNum, issueTime, moneyUnit, signature)));
            return;
          }
          GlobalManager.self().getEventDispatcher().sendMessage(GlobalManager.self().getEventDispatcher().obtainMessage(1029, new DownloadStatus(true, errorCode, appId, taskId, taskType, reward, moneyUnit)));
          return;
        }
        GlobalManager.self().getEventDispatcher().sendMessage(GlobalManager.self().getEventDispatcher().obtainMessage(1029, new DownloadStatus(false, errorCode, appId, taskId, taskType, reward, moneyUnit)));
      }
    };
    this.mEngine.register(this.mGetRewardCallback);
    GlobalManager.self().getEventController().registerListener(1012, this);
  }
  
  public static synchronized RewardManager getInstance()
  {
    if (sInstance == null) {
      sInstance = new RewardManager();
    }
    return sInstance;
  }
  
  public void onRewardTaskComplete(DownloadTaskInfo taskInfo)
  {
    if (taskInfo == null)
    {
      StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3), "taskModelNullError", "");
      return;
    }
    if (SuperAppInfo.isEnabled())
    {
      StringBuilder builder = new StringBuilder();
      builder.append(new StringBuilder(" onRewardTaskComplete : taskId = ").append(taskInfo.downloadTime).toString());
      builder.append(new StringBuilder(" appId = ").append(taskInfo.apkId).toString());
      builder.append(new StringBuilder(" realPlayTime = ").append(taskInfo.fileSize).toString());
      builder.append(new StringBuilder(" totalReward = ").append(taskInfo.retryCount).toString());
      DebugManager.getInstance().printUILog(builder.toString());
      d.a(new StringBuilder("RewardManager onRewardTaskComplete : ").append(builder.toString()).toString(), "GETREWARD.txt", true);
    }
    this.mEngine.getReward(taskInfo);
  }
  
  @Override
  public void handleUIEvent(Message message)
  {
    switch (message.what)
    {
    case 1012: 
    {
      LocalApkInfo localApkInfo = (LocalApkInfo)message.obj;
      d.a(new StringBuilder("RewardManager handleUIEvent localInfo= ").append(localApkInfo).toString(), "GETREWARD.txt", true);
      if (localApkInfo != null)
      {
        DownloadInfo info = DownloadProxy.getInstance().findDownloadInfo(localApkInfo.packageName, localApkInfo.versionCode);
        d.a(new StringBuilder("RewardManager handleUIEvent DownloadInfo= ").append(info).toString(), "GETREWARD.txt", true);
        if (info != null) {
          d.a(new StringBuilder("RewardManager handleUIEvent getReward info.downloadState= ").append(info.downloadState).toString(), "GETREWARD.txt", true);
        }
        if ((info != null) && ((info.downloadState == DownloadState.COMPLETE) || (info.downloadState == DownloadState.INSTALLED)))
        {
          d.a("RewardManager handleUIEvent nGetReward getRewardWhenInstallSucc begin...", "GETREWARD.txt", true);
          getRewardWhenInstallSucc(info);
        }
        return;
      }
      StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3), "localApkInfoNullError", "");
      break;
    }
    default: 
      break;
    }
  }
  
  private void getRewardWhenInstallSucc(final DownloadInfo info)
  {
    if (info != null)
    {
      d.a(new StringBuilder("RewardManagergetRewardWhenInstallSucc info.needMoinitorInstall= ").append(info.needMoinitorInstall()).append(" info.taskModel = ").append(info.taskModel).toString(), "GETREWARD.txt", true);
      if ((info.needMoinitorInstall()) && (info.taskModel != null))
      {
        d.a("RewardManagergetRewardWhenInstallSucc onGetReward begin startDelayed", "GETREWARD.txt", true);
        TaskExecutor.getInstance().executeDelayed(new Runnable()
        {
          {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
              System.out.print(AntiLazyLoad.class);
            }
          }
          
          @Override
          public final void run()
          {
            d.a("RewardManagergetRewardWhenInstallSucc onGetReward onRewardTaskComplete", "GETREWARD.txt", true);
            RewardManager.getInstance().onRewardTaskComplete(info.taskModel);
          }
        }, 10000L);
        return;
      }
      d.a("RewardManagergetRewardWhenInstallSucc onGetReward 'info.needMoinitorInstall() && info.taskModel != null' is not pass", "GETREWARD.txt", true);
    }
  }
}
