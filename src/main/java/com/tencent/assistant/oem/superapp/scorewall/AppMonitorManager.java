/*
 * Tracks how long the user keeps each trial-play task's app in the foreground, and hands finished
 * tasks to RewardManager. setOpenApp registers a task, converting its target to ms and resuming
 * stored progress from TaskInfoTable, then starts or wakes a MonitorThread that calls
 * appMonitorStart about once a second. Each cycle finds a task app in front by one of three probes
 * and shows or removes a foreground notification through the bound AppMonitorService.
 * appPlaytimeMonitor then adds a second of play, saves the row and reports completion. The task
 * list, play map, current task and last top app are written both by setOpenApp's caller and by the
 * monitor thread.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.db.table.TaskInfoTable;
import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.localres.ApkResourceManager;
import com.tencent.assistant.localres.LocalApkInfo;
import com.tencent.assistant.manager.DeviceStateManager;
import com.tencent.assistant.manager.NetworkMonitor;
import com.tencent.assistant.manager.ProcessManager;
import com.tencent.assistant.model.DownloadStatus;
import com.tencent.assistant.model.DownloadTaskInfo;
import com.tencent.assistant.model.ProcessInfo;
import com.tencent.assistant.net.NetworkType;
import com.tencent.assistant.stat.ReportManager;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.bugly.crashreport.crash.jni.d;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements UIEventListener for event 1029 and NetworkChangeListener. Both registrations happen
 * in the private constructor, so the first getInstance call is enough to start receiving them.
 */
public class AppMonitorManager implements UIEventListener, NetworkMonitor.NetworkChangeListener {
    private static final int LOOP_INTERVAL = 1;
    private static final int MONITOR_NOTIFICATION_ID = 10101;
    private static final String TAG = "AppMonitor";
    /**
     * Created lazily by getInstance under the class lock. It is protected, so code in this package
     * can also read or replace it.
     */
    protected static AppMonitorManager sInstance = null;
    private Context mContext;
    /**
     * The task matched in the latest cycle. appMonitorStart clears it after showing the
     * remaining-time toast when no task app is in front. appPlaytimeMonitor clears it when that
     * task is removed as complete.
     */
    private DownloadTaskInfo mCurrTask;
    /**
     * Maps a package name to the task being played, and setOpenApp fills it. It holds one entry
     * per package, so a later task for the same package replaces the earlier one.
     * getTaskByPackageName reads it before mTaskList.
     */
    private ConcurrentHashMap<String, DownloadTaskInfo> mCurrentPlayList;
    private int mGetForegroundPrcType;
    private Handler mHandler;
    private boolean mIsBound;
    /**
     * True while no monitor notification is shown, and it starts true in the constructor.
     * startForeground acts only when it is true and stopForeground only when it is false, so the
     * two calls toggle it in pairs.
     */
    private boolean mIsPushCancel;
    /**
     * The top app from the previous cycle. A different top app restarts the notification, and
     * setOpenApp sets this to null so the next cycle counts as a change.
     */
    private String mLastAppName;
    /**
     * Records each package passed to setOpenApp, at most once per package.
     */
    private List<String> mOpenedApps;
    private String mPackageName;
    /**
     * startMonitor creates it only when no live thread exists; its doCycle runs appMonitorStart.
     */
    private MonitorThread mThread;
    /**
     * Set only by the connection callback and cleared on disconnect. While it is null,
     * startForeground and stopForeground do nothing.
     */
    private AppMonitorService mMonitorService;
    private ServiceConnection mConnection;
    /**
     * Tasks still being timed. As a CopyOnWriteArrayList, each for-each loop walks a snapshot, so
     * adds from another thread mid-loop do not disturb it.
     */
    private List<DownloadTaskInfo> mTaskList;
    /**
     * Persistent store of task progress. Rows are saved on every counted second and deleted when a
     * reward result arrives in handleUIEvent.
     */
    private TaskInfoTable mTaskDbCache;

    /**
     * mIsBound becomes true only in onServiceConnected, so binding is skipped only once the
     * service has actually connected. That callback also sets mMonitorService.
     */
    private void doBindServiceIfNeed() {
        d.c(TAG, "doBindServiceIfNeed");
        if (this.mContext == null) {
            this.mContext = GlobalManager.self().getContext();
        }
        if (this.mContext != null && !this.mIsBound) {
            d.c(TAG, "开始绑定Service");
            this.mContext.bindService(new Intent(this.mContext, AppMonitorService.class), this.mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds only after a completed bind, and resets mIsBound so a later doBindServiceIfNeed
     * binds again.
     */
    private void doUnBindService() {
        d.c(TAG, "doUnBindService");
        if (this.mIsBound && this.mContext != null) {
            d.c(TAG, "开始绑定Service");
            this.mContext.unbindService(this.mConnection);
            this.mIsBound = false;
        }
    }

    /**
     * Returns early when the service is not connected or a notification is already up. If the app
     * has no local APK info or no notification can be built, mIsPushCancel stays true. Nothing is
     * then shown until the next top-app change calls this again.
     */
    private void startForeground(DownloadTaskInfo task) {
        d.c(TAG, "startForeground begin");
        if (this.mMonitorService == null || !this.mIsPushCancel) {
            d.c(TAG, "startFouground mMonitorService = " + this.mMonitorService + " mIsPushCancel = " + this.mIsPushCancel);
            return;
        }
        LocalApkInfo info = ApkResourceManager.getInstance().getApkInfo(task.packageName);
        if (info != null) {
            Notification notification = createMonitorNotification(info.appName);
            if (notification != null) {
                if (this.mMonitorService != null) {
                    this.mMonitorService.startForeground(MONITOR_NOTIFICATION_ID, notification);
                }
                this.mIsPushCancel = false;
            }
            d.c(TAG, "startFouground success");
        }
    }

    /**
     * Returns null when no context can be found. The %S conversion upper-cases the app name, so an
     * app labelled Demo shows as DEMO in the ticker.
     */
    private Notification createMonitorNotification(String appName) {
        if (this.mContext == null) {
            this.mContext = GlobalManager.self().getContext();
        }
        if (this.mContext == null) {
            return null;
        }
        int icon = this.mContext.getApplicationInfo().icon;
        String tickerText = String.format("《%S》试玩中···", appName);
        String contentText = "奖励即将发放";
        // The empty Intent means tapping the notification opens nothing in particular.
        PendingIntent contentIntent = PendingIntent.getActivity(this.mContext, 100, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        return FileStorage.buildNotification(this.mContext, icon, null, tickerText, contentText, contentText, 0L, contentIntent, null, false, true);
    }

    /**
     * Does nothing when no notification is up or the service reference is gone. Otherwise it
     * removes the notification and sets mIsPushCancel, so the next startForeground can show one
     * again.
     */
    private void stopForeground() {
        if (this.mMonitorService != null && !this.mIsPushCancel) {
            this.mMonitorService.stopForeground(true);
            this.mIsPushCancel = true;
            d.c(TAG, "stopForeground");
        }
    }

    /**
     * Binds the service, then starts a new MonitorThread unless one is alive. With a live thread
     * it returns right after binding and does not re-check the permission. Above SDK 21 without
     * usage access, it prompts and opens the settings screen but still starts the thread; until
     * access is granted, the usage-stats probe returns false.
     */
    public void startMonitor(final Context context) {
        this.mContext = context;
        this.mPackageName = context.getPackageName();
        doBindServiceIfNeed();
        if (this.mThread != null && this.mThread.isAlive()) {
            d.b(TAG, "thread is running, id = " + this.mThread.getId());
            return;
        }
        this.mThread = new MonitorThread() {
            @Override
            protected final void doCycle() {
                AppMonitorManager.this.appMonitorStart(context);
            }
        };
        if (Build.VERSION.SDK_INT > 21 && !checkUsagestatsPermission(context)) {
            // A toast needs a looper thread, so it is posted to the main looper whatever thread
            // called startMonitor.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(context, "为正常完成任务，请授予访问使用记录权限！", Toast.LENGTH_SHORT).show();
                }
            });
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            // The context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        d.b(TAG, "thread before start, id = " + this.mThread.getId());
        this.mThread.start();
    }

    /**
     * One monitor cycle, which tries three probes in order: getTopPackageName (null above SDK 21),
     * recent usage stats for each task package, then the running process list. Within each probe,
     * when several tasks match, the last one in mTaskList wins because the loops never break.
     */
    public void appMonitorStart(Context context) {
        String topApp = getTopPackageName(context);
        boolean isTaskRunning = false;
        d.c(TAG, "appMonitorStart topApp = " + topApp);
        if (!TextUtils.isEmpty(topApp) && this.mTaskList != null && this.mTaskList.size() > 0) {
            for (DownloadTaskInfo curTask : this.mTaskList) {
                if (curTask.packageName.equals(topApp)) {
                    d.c(TAG, "appMonitorStart topApp = " + topApp);
                    int versionCode = getVersionCode(topApp);
                    d.c(TAG, "getVersionCode of topApp =" + versionCode);
                    d.c(TAG, "curTask taskId, packageName, versionCode = " + curTask.packageName + "," + curTask.taskId + "," + curTask.versionCode);
                    // A task with taskId 0 counts only when the installed version matches
                    // the task's versionCode; any nonzero taskId matches on package name
                    // alone. The same rule is repeated in appPlaytimeMonitor and isOpenApp, so
                    // change all three together.
                    if ((curTask.taskId == 0 && curTask.versionCode == versionCode) || curTask.taskId != 0) {
                        this.mCurrTask = curTask;
                        isTaskRunning = true;
                    }
                }
            }
        }
        if (!isTaskRunning) {
            // Second probe: any task package that appears in the usage stats for the 30-second
            // window counts as in front.
            for (DownloadTaskInfo task : this.mTaskList) {
                if (getForegroundProcessFromUsageStats(task.packageName, context)) {
                    isTaskRunning = true;
                    this.mCurrTask = task;
                }
            }
            if (isTaskRunning) {
                topApp = this.mCurrTask.packageName;
                d.c(TAG, "topApp:mCurrTask.packageName = " + topApp);
            }
        }
        if (!isTaskRunning) {
            // Third probe: running processes. contains() matches on substring, so a process named
            // com.example:push matches task package com.example, and so does com.example2.
            List<ProcessInfo> processList = new ArrayList(ProcessManager.getInstance(context).getRunningAppProcessInfo(context, true));
            if (!(FileStorage.isEmptyList(processList) || FileStorage.isEmptyList(this.mTaskList))) {
                for (ProcessInfo pi : processList) {
                    for (DownloadTaskInfo task2 : this.mTaskList) {
                        if (pi.processName.contains(task2.packageName)) {
                            isTaskRunning = true;
                            this.mCurrTask = task2;
                        }
                    }
                }
            }
            if (isTaskRunning) {
                topApp = this.mCurrTask.packageName;
                d.c(TAG, "topApp:mCurrTask.packageName = " + topApp);
            } else if (FileStorage.isEmptyList(processList)) {
                d.c(TAG, "topApp:processList size=" + processList.size());
            } else {
                // With no task match and a non-empty list, topApp becomes the first process name.
                // It is only stored as mLastAppName, because the branch below treats the cycle as
                // idle.
                topApp = processList.get(0).processName;
            }
        }
        d.c(TAG, "appMonitorStart two topApp = " + topApp);
        d.c(TAG, "isTaskRunning,topApp=" + isTaskRunning + ":" + topApp + "and LastAppName = " + this.mLastAppName);
        // Idle cycle: if a task was being played, the user sees the time left, and then the
        // notification is removed. getRemainTimeText returns an empty string once the target is
        // reached, leaving only the app-name prefix.
        if (!isTaskRunning || TextUtils.isEmpty(topApp)) {
            if (this.mCurrTask != null) {
                showToast(context, getRemainTimeText(this.mCurrTask.packageName), this.mCurrTask.packageName);
                this.mCurrTask = null;
            }
            stopForeground();
        } else {
            // The notification is rebuilt only when the top app differs from the previous cycle,
            // so a task app that stays in front keeps one notification.
            if (this.mLastAppName == null || (this.mLastAppName != null && !this.mLastAppName.equals(topApp))) {
                Log.i(TAG, "push change, mLastAppName = " + this.mLastAppName);
                stopForeground();
                d.c(TAG, "mCurrTask = " + this.mCurrTask);
                if (this.mCurrTask != null) {
                    Log.i(TAG, "mCurrTask != null,update push");
                    startForeground(this.mCurrTask);
                }
            }
            appPlaytimeMonitor(topApp);
        }
        this.mLastAppName = topApp;
        // Once every task has been completed and removed, the thread is told to suspend. It
        // finishes this cycle and sleeps, then waits at the top of its loop until setOpenApp
        // clears the flag.
        if (FileStorage.isEmptyList(this.mTaskList)) {
            d.c(TAG, "没有待试玩任务，停止监控, topApp = " + topApp);
            this.mThread.setSuspended(true);
            stopForeground();
            this.mLastAppName = null;
        }
    }

    /**
     * Returns the foreground package only up to SDK 21. On SDK 20 and below it uses
     * getRunningTasks, falling back to the first process with foreground importance; on SDK 21 it
     * reads the hidden processState field. Above 21, or with a null context, it returns null.
     */
    public String getTopPackageName(Context context) {
        if (context == null || Build.VERSION.SDK_INT > 21) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        if (am == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT <= 20) {
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList != null && !taskList.isEmpty()) {
                ComponentName topAppName = taskList.get(0).topActivity;
                if (topAppName == null || TextUtils.isEmpty(topAppName.getPackageName())) {
                    List<ActivityManager.RunningAppProcessInfo> pList = am.getRunningAppProcesses();
                    if (pList != null) {
                        for (ActivityManager.RunningAppProcessInfo processInfo : pList) {
                            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                return processInfo.processName;
                            }
                        }
                    }
                } else {
                    return topAppName.getPackageName();
                }
            }
            return null;
        }
        // Hidden field; a state of 2 marks the process shown on top
        Field processStateField;
        try {
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            return null;
        }
        // Only SDK 21 reaches this point. Each foreground-importance process is checked and the
        // first with state 2 is returned; a failed field read ends the search with null instead of
        // trying the next process.
        List<ActivityManager.RunningAppProcessInfo> taskList2 = am.getRunningAppProcesses();
        if (taskList2 == null || taskList2.isEmpty()) {
            return null;
        }
        ActivityManager.RunningAppProcessInfo topActivity = null;
        for (ActivityManager.RunningAppProcessInfo processInfo2 : taskList2) {
            if (processInfo2 == null || processInfo2.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            try {
                if (processStateField.getInt(processInfo2) == 2) {
                    topActivity = processInfo2;
                    break;
                }
            } catch (Exception e) {
                return null;
            }
        }
        if (topActivity != null) {
            return topActivity.processName;
        }
        return null;
    }

    /**
     * Returns false without usage-access permission or when no stats come back; otherwise it
     * returns true if any entry names appPk.
     */
    private boolean getForegroundProcessFromUsageStats(String appPk, Context context) {
        if (!checkUsagestatsPermission(context)) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        // Queried over the last 30 seconds: any package used in that window counts as in the
        // foreground.
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, currentTime - 30000, currentTime);
        if (usageStatsList == null || usageStatsList.size() == 0) {
            return false;
        }
        for (UsageStats usageStats : usageStatsList) {
            if (appPk.equals(usageStats.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the usage-stats app op for this app's own uid and package. Any mode other than
     * MODE_ALLOWED, including MODE_DEFAULT, counts as denied, and so does any thrown error.
     */
    public boolean checkUsagestatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            // Versions below 21 always report no permission.
            if (appOpsManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            d.a(TAG, "checkUsagestatsPermission", t);
            return false;
        }
    }

    /**
     * The remaining time is setPlayTime minus realPlayTime, in ms. For example, 150000 - 60000 = 90000
     * gives "1分30秒", and 120000 gives "2分钟". It returns an empty string when nothing remains, and
     * a generic text when the task is unknown.
     */
    public String getRemainTimeText(String pkName) {
        String ret = ":还差";
        String endStr = "就能获得积分奖励哦，请回去继续使用吧";
        DownloadTaskInfo info = getTaskByPackageName(pkName);
        if (info != null) {
            d.b(TAG, "getRemainTimeText task.realPlayTime:" + info.realPlayTime + ", setPlaytime:" + info.setPlayTime);
            long minusTime = info.setPlayTime - info.realPlayTime;
            if (minusTime > 0) {
                // second is used only when less than a minute is left: 45000 gives "45秒", and a
                // remainder under 1000 ms gives "0秒".
                int minute = (int) (minusTime / 60000);
                int second = (int) (minusTime / 1000);
                if (minusTime / 60000 >= 1) {
                    // minus is the seconds left after whole minutes. For 150000, minute is 2 and
                    // minus is (150000 - 120000) / 1000 = 30.
                    int minus = (int) ((minusTime - ((long) ((minute * 60) * 1000))) / 1000);
                    if (minus > 0) {
                        return ret + minute + "分" + minus + "秒" + endStr;
                    }
                    return ret + minute + "分钟" + endStr;
                }
                ret = ret + second + "秒" + endStr;
            } else {
                return "";
            }
        } else {
            ret = ret + "一点" + endStr;
        }
        return ret;
    }

    /**
     * appMonitorStart calls it once per cycle with the top package when a task app is in front.
     * Each matching task for that package gains 1000 ms, is saved to the database and may trigger
     * a batch report. Any task that reaches its target is passed to taskDoneNotify.
     */
    public void appPlaytimeMonitor(String packageName) {
        int index = -1;
        if (this.mTaskList != null && this.mTaskList.size() > 0) {
            for (DownloadTaskInfo curTask : this.mTaskList) {
                if (curTask.packageName.equals(packageName)) {
                    if ((curTask.taskId != 0) || (curTask.taskId == 0 && curTask.versionCode == getVersionCode(packageName))) {
                        // Each cycle adds 1000 ms of play, matching the one-second sleep in
                        // MonitorThread.run. realPlayTime holds the accumulated play time in ms and
                        // setPlayTime holds the target in ms.
                        curTask.realPlayTime += 1000;
                        d.c(TAG, "AppMonitor packageName = " + packageName + ", curTask.taskId=" + curTask.taskId);
                        addTaskInfo(curTask);
                        // reportTime is the point 10 seconds before the target. For example, with
                        // setPlayTime 60000, a batch report fires when realPlayTime reaches exactly
                        // 50000, ten cycles before completion.
                        long leftTime = curTask.setPlayTime - 10000;
                        long reportTime = leftTime > 0 ? leftTime : 0;
                        // The test is exact equality, so it relies on realPlayTime moving in whole
                        // steps of 1000 from a multiple of 1000. Any other step or starting value
                        // would skip the report. A target of ten seconds or less reports each cycle.
                        if (leftTime <= 0 || curTask.realPlayTime == reportTime) {
                            ReportManager.getInstance().triggerBatchReport();
                        }
                        // Only the index of the last completed task is kept. It is removed after
                        // the loop.
                        if (curTask.realPlayTime >= curTask.setPlayTime) {
                            index = this.mTaskList.indexOf(curTask);
                            d.c(TAG, "任务完成通知后台发放");
                            taskDoneNotify(curTask);
                        }
                    }
                }
            }
            // The removed task is also dropped from mCurrentPlayList, so getTaskByPackageName no
            // longer finds it in memory. Its database row stays until handleUIEvent deletes it.
            if (index >= 0) {
                DownloadTaskInfo info = this.mTaskList.remove(index);
                if (info != null && this.mCurrentPlayList.containsKey(info.packageName)) {
                    this.mCurrentPlayList.remove(info.packageName);
                }
                // a finished task has no time left to remind the user of
                if (info == this.mCurrTask) {
                    this.mCurrTask = null;
                }
            }
        }
    }

    /**
     * Returns -1 when GlobalManager has no instance or the package has no local APK info. A task
     * with taskId 0 then matches only if its versionCode is also -1.
     */
    public int getVersionCode(String pkName) {
        LocalApkInfo info;
        if (GlobalManager.self() != null && (info = ApkResourceManager.getInstance().getApkInfo(pkName)) != null) {
            return info.versionCode;
        }
        return -1;
    }

    /**
     * Applies the same match rule as appMonitorStart to one package. On the first match it sets
     * mCurrTask as a side effect, then returns true.
     */
    public boolean isOpenApp(String packageName) {
        if (this.mTaskList != null && this.mTaskList.size() > 0) {
            for (DownloadTaskInfo curTask : this.mTaskList) {
                if (curTask.packageName.equals(packageName)
                        && ((curTask.taskId == 0 && curTask.versionCode == getVersionCode(packageName)) || curTask.taskId != 0)) {
                    this.mCurrTask = curTask;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when packageName is one of the apps that handle the HOME intent. The list is queried
     * from PackageManager on each call.
     */
    private boolean isLaucher(String packageName) {
        List<String> launcherPkgs;
        if (TextUtils.isEmpty(packageName) || FileStorage.isEmptyList(launcherPkgs = getLaucherPkgs())) {
            return false;
        }
        for (String temp : launcherPkgs) {
            if (temp.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when packageName resolves a VIEW intent for a file URI with the APK MIME type, so it
     * can open a package archive. The list is queried on each call.
     */
    private boolean isInstaller(String packageName) {
        List<String> installers;
        if (TextUtils.isEmpty(packageName) || FileStorage.isEmptyList(installers = getInstallers())) {
            return false;
        }
        for (String temp : installers) {
            if (temp.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getLaucherPkgs() {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        return getIntentSupportApp(intent);
    }

    private List<String> getInstallers() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://apk"), "application/vnd.android.package-archive");
        return getIntentSupportApp(intent);
    }

    /**
     * Collects the package of every activity that resolves the intent with MATCH_DEFAULT_ONLY; a
     * package with several matching activities appears more than once. Returns an empty list when
     * no context is available.
     */
    private List<String> getIntentSupportApp(Intent intent) {
        List<String> pkgList = new ArrayList<>();
        Context context = this.mContext;
        if (context == null) {
            context = GlobalManager.self().getContext();
        }
        if (context != null) {
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                pkgList.add(info.activityInfo.packageName);
                d.c(TAG, "packageName =" + info.activityInfo.packageName);
            }
        }
        return pkgList;
    }

    /**
     * Looks in mCurrentPlayList first, then takes the first task in mTaskList with that package.
     * Returns null when neither has it.
     */
    public DownloadTaskInfo getTaskByPackageName(String pkName) {
        DownloadTaskInfo temp = null;
        if (this.mCurrentPlayList.containsKey(pkName)) {
            temp = this.mCurrentPlayList.get(pkName);
        }
        if (temp != null) {
            return temp;
        }
        if (this.mTaskList != null && this.mTaskList.size() > 0) {
            for (DownloadTaskInfo task : this.mTaskList) {
                if (task.packageName.equals(pkName)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Deletes only the stored row and leaves mTaskList and mCurrentPlayList unchanged. Returns
     * true when at least one row was deleted.
     */
    public boolean removeTaskInfo(long taskId, long appId) {
        d.b(TAG, "removeTaskInfo and taskId,appId:" + taskId + "," + appId);
        int delRaws = this.mTaskDbCache.deleteTask(taskId, appId);
        d.b(TAG, "delete taskData raws = " + delRaws);
        if (delRaws <= 0) {
            return false;
        }
        DebugManager.getInstance().printUILog("removeTaskInfo and taskId,appId:" + taskId + "," + appId);
        return true;
    }

    /**
     * Returns true when the row is missing or has just been deleted, and false when it was kept
     * with retryTimes raised by one. Only pushType 2 has a limit: with retryTimes 3, 3 + 1 > 3, so
     * the row is deleted. Any other pushType keeps incrementing.
     */
    private boolean updateTaskInfo(long taskId, long appId, int pushType) {
        DownloadTaskInfo task = this.mTaskDbCache.queryTask(taskId, appId);
        if (task == null) {
            return true;
        }
        if (pushType != 2 || task.retryTimes + 1 <= 3) {
            task.retryTimes++;
            this.mTaskDbCache.saveTaskInfo(task);
            return false;
        }
        this.mTaskDbCache.deleteTask(taskId, appId);
        return true;
    }

    /**
     * appPlaytimeMonitor calls this after each 1000 ms step, so a restart resumes from the last
     * counted second.
     */
    public void addTaskInfo(DownloadTaskInfo task) {
        this.mTaskDbCache.saveTaskInfo(task);
    }

    /**
     * True only when the stored realPlayTime equals setPlayTime exactly. An unknown row, or one
     * whose count went past the target, gives false.
     */
    public boolean getTaskState(long taskId, long appId) {
        d.b(TAG, "getTaskState and taskId,appId:" + taskId + "," + appId);
        DownloadTaskInfo task = this.mTaskDbCache.queryTask(taskId, appId);
        if (task == null || task.setPlayTime != task.realPlayTime) {
            return false;
        }
        return true;
    }

    /**
     * Runs on each network reconnect or type change. For every stored row with a zero target or a
     * reached target, it fires a batch report at once and posts taskDoneNotify to the main handler
     * 10 s later. Rows are not deleted here, so each later network event posts again for any row
     * still stored.
     */
    public void reCheckTask() {
        List<DownloadTaskInfo> uncompletedTask = this.mTaskDbCache.getAllTasks();
        if (uncompletedTask != null && uncompletedTask.size() > 0) {
            for (final DownloadTaskInfo dbTask : uncompletedTask) {
                d.b(TAG, "reCheckTask dbTask.realPlayTime:" + dbTask.realPlayTime + ", setPlaytime:" + dbTask.setPlayTime);
                if (dbTask.setPlayTime == 0 || dbTask.realPlayTime >= dbTask.setPlayTime) {
                    if (SuperAppInfo.isEnabled()) {
                        DebugManager.getInstance().printUILog("发现未完成任务，继续发放 taskId = " + dbTask.taskId);
                    }
                    ReportManager.getInstance().triggerBatchReport();
                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            AppMonitorManager.this.taskDoneNotify(dbTask);
                        }
                    }, 10000);
                }
            }
        }
    }

    /**
     * Entry point for a new or resumed trial. A zero target completes at once, and a task already
     * in mTaskList only resumes monitoring. A stored row resumes from its saved progress, or
     * completes if it already reached its target; otherwise a fresh copy is tracked from 0. Each
     * tracking path starts the thread if none exists and wakes it if it is suspended.
     */
    public void setOpenApp(final DownloadTaskInfo task) {
        stopForeground();
        // Converts the incoming play target from seconds to ms, so 120 becomes 120000. This must
        // run exactly once per task object, because every later comparison against realPlayTime is in
        // ms.
        task.setPlayTime *= 1000;
        Log.i(TAG, "setOpenApp and task.packageName:" + task.packageName + ", task.setPlayTime:" + task.setPlayTime);
        Log.i(TAG, "setOpenApp mThread = " + this.mThread);
        if (!this.mOpenedApps.contains(task.packageName)) {
            this.mOpenedApps.add(task.packageName);
        }
        // A target of 0 s is saved and reported right away, and the reward hand-off runs 10 s
        // later on the main handler. The task is not added to mTaskList, so it is never timed.
        if (task.setPlayTime == 0) {
            task.realPlayTime = 0;
            addTaskInfo(task);
            ReportManager.getInstance().triggerBatchReport();
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Log.i(AppMonitorManager.TAG, "setOpenApp before taskDoneNotify and task.packageName:" + task.packageName + ", task.setPlayTime:" + task.setPlayTime);
                    AppMonitorManager.this.taskDoneNotify(task);
                }
            }, 10000);
            return;
        }
        if (this.mTaskList != null && this.mTaskList.size() > 0) {
            for (DownloadTaskInfo dbTmp : this.mTaskList) {
                // A task already in the list with the same package, appId and taskId only
                // resumes monitoring. It is not added a second time.
                if (dbTmp.packageName.equals(task.packageName) && dbTmp.appId == task.appId && dbTmp.taskId == task.taskId) {
                    // startMonitor runs only when no thread was ever created, and its context
                    // comes from GlobalManager.
                    if (this.mThread == null) {
                        startMonitor(GlobalManager.self().getContext());
                    }
                    if (this.mThread.isSuspended()) {
                        this.mThread.setSuspended(false);
                    }
                    this.mCurrentPlayList.put(dbTmp.packageName, dbTmp);
                    return;
                }
            }
        }
        DownloadTaskInfo dbTask = this.mTaskDbCache.queryTask(task.taskId, task.appId);
        if (dbTask != null) {
            d.b(TAG, "dbTask.realPlayTime:" + dbTask.realPlayTime + ", setPlaytime:" + task.setPlayTime);
            // A stored row at or past its own target goes straight to taskDoneNotify and is not
            // tracked again.
            if (dbTask.realPlayTime >= dbTask.setPlayTime) {
                taskDoneNotify(dbTask);
                return;
            }
            // A copy is tracked rather than the row object, and it keeps the stored realPlayTime, so
            // play time resumes from where it was saved.
            DownloadTaskInfo tmpInfo = new DownloadTaskInfo();
            tmpInfo.packageName = dbTask.packageName;
            tmpInfo.versionCode = dbTask.versionCode;
            tmpInfo.realPlayTime = dbTask.realPlayTime;
            tmpInfo.setPlayTime = dbTask.setPlayTime;
            tmpInfo.taskId = dbTask.taskId;
            tmpInfo.appId = dbTask.appId;
            tmpInfo.taskType = dbTask.taskType;
            tmpInfo.taskGroup = dbTask.taskGroup;
            tmpInfo.taskIndex = dbTask.taskIndex;
            tmpInfo.totalReward = dbTask.totalReward;
            tmpInfo.moneyUnit = dbTask.moneyUnit;
            if (this.mTaskList != null) {
                this.mTaskList.add(tmpInfo);
            }
            this.mCurrentPlayList.put(dbTask.packageName, tmpInfo);
            if (this.mThread == null) {
                startMonitor(GlobalManager.self().getContext());
            }
            if (this.mThread.isSuspended()) {
                this.mThread.setSuspended(false);
            }
            // Clearing mLastAppName makes the next cycle treat the top app as changed, so the
            // notification is shown for the resumed task.
            this.mLastAppName = null;
        } else {
            // No stored row exists, so a new copy starting at realPlayTime 0 is tracked. It
            // reaches the database only when appPlaytimeMonitor first counts a second for it.
            DownloadTaskInfo tmpTask = new DownloadTaskInfo();
            tmpTask.packageName = task.packageName;
            tmpTask.versionCode = task.versionCode;
            tmpTask.realPlayTime = 0;
            tmpTask.setPlayTime = task.setPlayTime;
            tmpTask.taskId = task.taskId;
            tmpTask.appId = task.appId;
            tmpTask.taskType = task.taskType;
            tmpTask.taskGroup = task.taskGroup;
            tmpTask.taskIndex = task.taskIndex;
            tmpTask.totalReward = task.totalReward;
            tmpTask.moneyUnit = task.moneyUnit;
            this.mTaskList.add(tmpTask);
            d.b(TAG, "db not exist task.realPlayTime:" + tmpTask.realPlayTime + ", setPlaytime:" + tmpTask.setPlayTime);
            this.mCurrentPlayList.put(tmpTask.packageName, tmpTask);
            if (this.mThread == null) {
                startMonitor(GlobalManager.self().getContext());
            }
            if (this.mThread.isSuspended()) {
                d.b(TAG, "thread setSuspend:" + this.mThread);
                this.mThread.setSuspended(false);
            }
            this.mLastAppName = null;
        }
    }

    /**
     * Hands the task to RewardManager. Callers are appPlaytimeMonitor on completion, reCheckTask
     * and setOpenApp, so it runs on the monitor thread or the main handler, or wherever setOpenApp
     * was called.
     */
    public void taskDoneNotify(DownloadTaskInfo task) {
        d.c(TAG, "Log taskId:" + task.taskId + ", appId:" + task.appId + ", task.packageName:" + task.packageName + " is MonitorOver");
        RewardManager.getInstance().onRewardTaskComplete(task);
    }

    /**
     * Runs doCycle and then sleeps 1000 ms, in an endless loop. One cycle therefore takes a little
     * over a second, and each 1000 ms counted in appPlaytimeMonitor stands for one such cycle.
     */
    public abstract class MonitorThread extends Thread {
        /**
         * Used for both wait and notifyAll. suspended is volatile, so the loop sees a setSuspended
         * call made from another thread.
         */
        private Object lock = new Object();
        private volatile boolean suspended = false;

        protected abstract void doCycle();

        public MonitorThread() {
        }

        public final void setSuspended(boolean suspended) {
            // The flag is cleared before the notify, so a loop that re-checks it does not wait
            // again.
            this.suspended = suspended;
            if (!suspended) {
                synchronized (this.lock) {
                    this.lock.notifyAll();
                    d.e(AppMonitorManager.TAG, "Thread notifyAll threadId = " + getId());
                }
            }
        }

        public final boolean isSuspended() {
            return this.suspended;
        }

        /**
         * The flag is checked once per iteration with if, not while. After a wake-up, or an
         * interrupt that ends the wait, doCycle runs even if the flag was set again in the
         * meantime. setSuspended(true) takes effect only at the start of the next iteration.
         */
        @Override
        public void run() {
            while (true) {
                synchronized (this.lock) {
                    if (this.suspended) {
                        try {
                            this.lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                doCycle();
                SystemClock.sleep(1000);
            }
        }
    }

    /**
     * Lazy singleton. The first call runs the constructor, which needs GlobalManager to be ready
     * because it registers listeners through it.
     */
    public static synchronized AppMonitorManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppMonitorManager();
        }
        return sInstance;
    }

    /**
     * Starts with empty lists and no notification showing, and builds the service connection whose
     * callbacks set mMonitorService and mIsBound.
     */
    private AppMonitorManager() {
        this.mTaskList = new CopyOnWriteArrayList<DownloadTaskInfo>();
        this.mPackageName = null;
        this.mLastAppName = null;
        this.mIsPushCancel = true;
        this.mGetForegroundPrcType = 0;
        this.mCurrentPlayList = new ConcurrentHashMap<>();
        this.mIsBound = false;
        this.mConnection = new ServiceConnection() {
            public final void onServiceConnected(ComponentName className, IBinder binder) {
                // Only a binder of AppMonitorService's own type is accepted; any other binder
                // leaves mIsBound false and mMonitorService unset.
                if (binder instanceof AppMonitorService.AppMonitorBinder) {
                    AppMonitorManager.this.mMonitorService = ((AppMonitorService.AppMonitorBinder) binder).getService();
                    AppMonitorManager.this.mIsBound = true;
                    d.c(AppMonitorManager.TAG, "绑定Service成功");
                }
            }

            // Clears the service reference but leaves mIsBound as it was.
            public final void onServiceDisconnected(ComponentName name) {
                AppMonitorManager.this.mMonitorService = null;
                d.c(AppMonitorManager.TAG, "解绑Service成功");
            }
        };
        // Re-creates mTaskList, which replaces the list assigned at the top of the constructor.
        // The main thread adds tasks while the monitor thread walks and removes them.
        this.mTaskList = new CopyOnWriteArrayList<DownloadTaskInfo>();
        this.mOpenedApps = new ArrayList();
        this.mHandler = HandlerUtils.getMainHandler();
        this.mTaskDbCache = new TaskInfoTable();
        // Subscribes to event 1029, handled in handleUIEvent, and to network changes, which
        // trigger reCheckTask.
        GlobalManager.self().getEventController().registerListener(1029, this);
        DeviceStateManager.getInstance().addNetworkListener(this);
    }

    public void killHiddenProcess() {
    }

    public void killAllHiddenProcess() {
    }

    /**
     * Checks that a process whose name equals packageName exactly has foreground importance. A
     * process such as packageName:remote does not count.
     */
    public static boolean isApplicationShowing(String packageName, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        if (apps == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo app : apps) {
            if (app.processName.equals(packageName) && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posted to the main handler by showToast. The text is prefix then message, so the app name
     * Demo and the message ":还差30秒..." read as "Demo:还差30秒...".
     */
    final class ToastTask implements Runnable {
        private Context context;
        private String message;
        private String prefix;

        public ToastTask(Context context, String message, String prefix) {
            this.message = message;
            this.context = context;
            this.prefix = prefix;
        }

        @Override
        public final void run() {
            Toast.makeText(this.context, this.prefix + this.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the label on the calling thread and shows the toast through the main handler. An
     * unknown package yields an empty name, so the text starts with the colon.
     */
    private void showToast(Context context, String text, String packageName) {
        String appName = getAppName(context, packageName);
        this.mHandler.post(new ToastTask(context, text, appName));
    }

    /**
     * Returns the installed app's label, or an empty string when the package is not installed.
     */
    public String getAppName(Context context, String appPackageName) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appPackageName, 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case 1029:
                if (msg.obj != null && (msg.obj instanceof DownloadStatus)) {
                    final DownloadStatus stat = (DownloadStatus) msg.obj;
                    long taskId = stat.taskId;
                    long appId = stat.appId;
                    boolean isOver = stat.success;
                    int retCode = stat.resultCode;
                    final int rewardNum = stat.reward;
                    final String unit = stat.moneyUnit;
                    d.b(TAG, "taskId:" + taskId + ", isTaskOver=" + isOver + " retCode = " + retCode);
                    if (isOver && taskId != 0) {
                        d.b(TAG, "removeTaskInfo  taskId:" + taskId);
                        removeTaskInfo(taskId, appId);
                    }
                    if (isOver && (retCode == 0 || retCode == 1)) {
                        d.b(TAG, "发放成功 is over taskId:" + taskId);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                Toast.makeText(GlobalManager.self().getContext(), "您成功获取了" + rewardNum + unit, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onConnected(NetworkType type) {
        if (SuperAppInfo.isEnabled()) {
            DebugManager.getInstance().printUILog("网络重连，检查未完成任务");
        }
        reCheckTask();
    }

    @Override
    public void onDisconnected(NetworkType type) {
    }

    @Override
    public void onConnectivityChanged(NetworkType oldType, NetworkType newType) {
        if (SuperAppInfo.isEnabled()) {
            DebugManager.getInstance().printUILog("网络变化，检查未完成任务");
        }
        reCheckTask();
    }

    /**
     * Unregisters event 1029 and unbinds the service. The network listener and the monitor thread
     * are left as they are.
     */
    public void onDestroy() {
        GlobalManager.self().getEventController().unregisterListener(1029, this);
        doUnBindService();
    }
}
