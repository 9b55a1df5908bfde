/*
 * Checks, on the looper it is given, whether the store package is installed but has no running
 * process. If so, it starts a service in that package and reports the wake-up. requestCheck posts
 * the first message, carrying pollInterval. handleMessage does one check and, if the carried
 * interval is non-zero, posts another message after that many milliseconds, so checks repeat for
 * as long as the looper runs. On API levels above 20 the process list comes from ProcessManager;
 * on lower levels it comes from ActivityManager.getRunningAppProcesses.
 */
package com.tencent.assistant.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.model.ProcessInfo;
import com.tencent.assistant.stat.ReportManager;
import com.tencent.assistant.st.model.StatModel;
import com.tencent.bugly.crashreport.crash.jni.d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class YybWakeHandler extends Handler {
    /** The store app this handler wakes, and DownloadProxy can hand downloads to. */
    public static final String STORE_PACKAGE = "com.tencent.android.qqdownloader";
    /**
     * Copied into each message, so a chain of checks keeps the interval it started with.
     */
    private long pollInterval = 0;

    /**
     * pollInterval is the repeat interval in milliseconds. 0 means one check and no repeat.
     */
    public YybWakeHandler(long pollInterval, Looper looper) {
        super(looper);
        this.pollInterval = pollInterval;
    }

    /**
     * Each call starts its own chain of checks. Two calls with a non-zero interval give two
     * interleaved polling chains.
     */
    public final void requestCheck() {
        Message obtain = Message.obtain(this);
        obtain.obj = Long.valueOf(this.pollInterval);
        obtain.what = 1;
        sendMessage(obtain);
    }

    @Override
    public final void handleMessage(Message message) {
        // Only messages with what equal to 1 are handled; any other message is ignored and is not
        // rescheduled.
        if (message.what == 1) {
            if (FileStorage.isPackageInstalled(STORE_PACKAGE)) {
                boolean running = false;
                Context context2 = GlobalManager.self().getContext();
                if (context2 != null) {
                    ActivityManager activityManager = (ActivityManager) context2.getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager != null) {
                        // Process names are matched by substring, so any process whose name
                        // contains the package, such as a suffixed sub-process, counts as running.
                        if (Build.VERSION.SDK_INT > 20) {
                            ProcessManager instance = ProcessManager.getInstance(context2);
                            Set<ProcessInfo> runningAppProcessInfo = instance.getRunningAppProcessInfo(context2, false);
                            ArrayList<ProcessInfo> arrayList = new ArrayList<>(runningAppProcessInfo);
                            Iterator<ProcessInfo> it = arrayList.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                } else if (it.next().processName.contains(STORE_PACKAGE)) {
                                    running = true;
                                    break;
                                }
                            }
                        } else {
                            // A null process list leaves running false, so the service start is
                            // attempted.
                            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                            if (runningAppProcesses != null) {
                                Iterator<ActivityManager.RunningAppProcessInfo> it2 = runningAppProcesses.iterator();
                                while (true) {
                                    if (!it2.hasNext()) {
                                        break;
                                    } else if (it2.next().processName.contains(STORE_PACKAGE)) {
                                        running = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // running stays false when the context or ActivityManager is null, so the service start
                // is still attempted in that case.
                if (!running) {
                    d.c("YYBCALL", "应用宝已安装但是进程不存在，执行拉活");
                    // setPackage limits the intent to that one package. Any exception from
                    // startService is caught and printed, and the report below is sent whether or
                    // not the start succeeded.
                    Intent intent = new Intent("android.intent.action.DeafaultLauncherService");
                    intent.setPackage(STORE_PACKAGE);
                    Context context3 = GlobalManager.self().getContext();
                    if (context3 != null) {
                        try {
                            context3.startService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sends a type 16 stat whose serialized body is the current time after it
                        // passes through FileStorage.addServerTime.
                        ReportManager.getInstance().reportTimely(new StatModel() {
                            @Override
                            public final int getType() {
                                return 16;
                            }

                            @Override
                            public final String serialize() {
                                return new StatModel.PipeJoiner().append(Long.valueOf(FileStorage.addServerTime(System.currentTimeMillis()))).build();
                            }
                        });
                    }
                } else {
                    d.c("YYBCALL", "没安装应用宝或者应用宝进程已经存在，不执行拉活");
                }
            } else {
                d.c("YYBCALL", "没安装应用宝或者应用宝进程已经存在，不执行拉活");
            }
            // The interval is read from the message, not from the field, and 0 ends the chain
            // after this check. Example: with 60000, the next check runs one minute later, and so
            // does every check after it.
            long longValue = ((Long) message.obj).longValue();
            if (longValue == 0) {
                d.c("YYBCALL", "轮询时间为零，只做一遍检查");
                return;
            }
            Message obtain = Message.obtain(this);
            obtain.obj = Long.valueOf(longValue);
            obtain.what = 1;
            sendMessageDelayed(obtain, longValue);
        }
    }
}
