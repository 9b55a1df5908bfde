/*
 * A singleton that turns completed installs into reward requests and turns reward replies into
 * events. Creating it registers a StatCallback with a GetRewardEngine and subscribes to event 1012
 * carrying a LocalApkInfo. When the matching download record is COMPLETE or INSTALLED, is marked
 * for install monitoring and has a task model, that model is passed to onRewardTaskComplete after
 * ten seconds, which asks the engine for the reward. The reply comes back through the callback,
 * which dispatches message 1028 with an ApkTaskInfo for a successful local grant, or 1029 with a
 * DownloadStatus for a successful non-local grant or any failure.
 */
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
import com.tencent.assistant.module.callback.StatCallback;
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
  private StatCallback mGetRewardCallback;
  private GetRewardEngine mEngine;
  
  public RewardManager()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
      System.out.print(AntiLazyLoad.class);
    }
    // Building the singleton is what starts both the reward callback and the 1012 subscription;
    // nothing listens until getInstance is first called.
    this.mEngine = new GetRewardEngine();
    this.mGetRewardCallback = new StatCallback()
    {
      {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
          System.out.print(AntiLazyLoad.class);
        }
      }
      
      @Override
      public final void onGetReward(int errorCode, boolean success, boolean localType, long appId, long taskId, int taskGroup, int taskIndex, int reward, int totalReward, long issueNum, long issueTime, String moneyUnit, String signature)
      {
        // Only the diagnostic output depends on this flag; the dispatch below runs either way.
        if (SuperAppInfo.isEnabled())
        {
          StringBuilder builder = new StringBuilder();
          builder.append(" onGetReward : succ = ").append(success);
          builder.append(" errorCode = ").append(errorCode);
          builder.append(" localType = ").append(localType);
          builder.append(" appId = ").append(appId);
          builder.append(" taskId = ").append(taskId);
          builder.append(" reward = ").append(reward);
          builder.append(" totalReward = ").append(totalReward);
          builder.append(" issueNum = ").append(issueNum);
          builder.append(" issueTime = ").append(issueTime);
          builder.append(" signature = ").append(signature);
          builder.append(" moneyUnit = ").append(moneyUnit);
          d.c("RewardManager", ">>onGetReward " + builder);
          d.a("RewardManager onGetReward : " + builder, "GETREWARD.txt", true);
          DebugManager.getInstance().printUILog(builder.toString());
        }
        if (success)
        {
          // A local grant sends the full reply, including the issue data and signature, as an
          // ApkTaskInfo under 1028.
          if (localType)
          {
            d.b("RewardManager", ">>本地发放 发放成功 is over taskId:" + taskId);
            GlobalManager.self().getEventDispatcher().sendMessage(GlobalManager.self().getEventDispatcher().obtainMessage(1028, new ApkTaskInfo(localType, errorCode, taskId, appId, taskGroup, taskIndex, reward, totalReward, issueNum, issueTime, moneyUnit, signature)));
            return;
          }
          GlobalManager.self().getEventDispatcher().sendMessage(GlobalManager.self().getEventDispatcher().obtainMessage(1029, new DownloadStatus(true, errorCode, appId, taskId, taskGroup, reward, moneyUnit)));
          return;
        }
        // Failures share message 1029 with non-local successes; receivers tell them apart by the
        // boolean passed first to DownloadStatus.
        GlobalManager.self().getEventDispatcher().sendMessage(GlobalManager.self().getEventDispatcher().obtainMessage(1029, new DownloadStatus(false, errorCode, appId, taskId, taskGroup, reward, moneyUnit)));
      }
    };
    this.mEngine.register(this.mGetRewardCallback);
    GlobalManager.self().getEventController().registerListener(1012, this);
  }
  
  /**
   * Synchronized so that concurrent first calls still create a single instance.
   */
  public static synchronized RewardManager getInstance()
  {
    if (sInstance == null) {
      sInstance = new RewardManager();
    }
    return sInstance;
  }
  
  public void onRewardTaskComplete(DownloadTaskInfo taskInfo)
  {
    // A null task is reported as taskModelNullError and no reward is requested.
    if (taskInfo == null)
    {
      StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3), "taskModelNullError", "");
      return;
    }
    if (SuperAppInfo.isEnabled())
    {
      StringBuilder builder = new StringBuilder();
      builder.append(" onRewardTaskComplete : taskId = ").append(taskInfo.taskId);
      builder.append(" appId = ").append(taskInfo.appId);
      builder.append(" realPlayTime = ").append(taskInfo.realPlayTime);
      builder.append(" totalReward = ").append(taskInfo.totalReward);
      DebugManager.getInstance().printUILog(builder.toString());
      d.a("RewardManager onRewardTaskComplete : " + builder, "GETREWARD.txt", true);
    }
    // The result does not come back here; it arrives later through mGetRewardCallback.
    this.mEngine.getReward(taskInfo);
  }
  
  @Override
  public void handleUIEvent(Message message)
  {
    // Only event 1012 is handled; any other code is ignored.
    switch (message.what)
    {
    case 1012: 
    {
      LocalApkInfo localApkInfo = (LocalApkInfo)message.obj;
      d.a("RewardManager handleUIEvent localInfo= " + localApkInfo, "GETREWARD.txt", true);
      if (localApkInfo != null)
      {
        // The download record is looked up by package name and version code of the installed APK.
        DownloadInfo info = DownloadProxy.getInstance().findDownloadInfo(localApkInfo.packageName, localApkInfo.versionCode);
        d.a("RewardManager handleUIEvent DownloadInfo= " + info, "GETREWARD.txt", true);
        if (info != null) {
          d.a("RewardManager handleUIEvent getReward info.downloadState= " + info.downloadState, "GETREWARD.txt", true);
        }
        // For example, a record in COMPLETE or INSTALLED state proceeds, while a missing record or
        // any other state returns without a report.
        if ((info != null) && ((info.downloadState == DownloadState.COMPLETE) || (info.downloadState == DownloadState.INSTALLED)))
        {
          d.a("RewardManager handleUIEvent nGetReward getRewardWhenInstallSucc begin...", "GETREWARD.txt", true);
          getRewardWhenInstallSucc(info);
        }
        return;
      }
      // Reached only when the event carried no LocalApkInfo.
      StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3), "localApkInfoNullError", "");
      break;
    }
    default: 
      break;
    }
  }
  
  private void getRewardWhenInstallSucc(final DownloadInfo info)
  {
    // A null record does nothing.
    if (info != null)
    {
      d.a("RewardManagergetRewardWhenInstallSucc info.needMoinitorInstall= " + info.needMonitorInstall() + " info.taskModel = " + info.taskModel, "GETREWARD.txt", true);
      if ((info.needMonitorInstall()) && (info.taskModel != null))
      {
        d.a("RewardManagergetRewardWhenInstallSucc onGetReward begin startDelayed", "GETREWARD.txt", true);
        // info.taskModel is read when the runnable runs after 10000 ms, not now, so a change made
        // during the delay is what gets passed on.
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
