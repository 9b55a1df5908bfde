/*
 * Queues APK installs and runs them one at a time on a worker thread. Event 1010 or
 * installManually feeds addInstallTask, which builds a RootInstallTask when the app holds
 * INSTALL_PACKAGES and an IntentInstallTask otherwise. It skips a file path already queued and
 * wakes the worker through lock. The worker started by startInstallWorker hands each task's path
 * to a static chmod daemon thread, pauses briefly, runs the task and only then removes it.
 * Listening for 1010 begins when getInstance first builds the singleton, while installs run only
 * after startInstallWorker has been called.
 */
package com.tencent.assistant.install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.stat.InstallStManager;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.PriorityBlockingQueue;

public final class InstallQueueManager implements UIEventListener {
   /**
    * Holds tasks that are waiting or running; a task stays here while it executes, so isQueued
    * rejects a second request for the same file.
    */
   private ConcurrentLinkedQueue<InstallTask> taskQueue;
   /**
    * Monitor for queue checks, adds and the worker's wait/notify handshake; the worker holds it
    * through a whole install, so addInstallTask blocks until the current task finishes.
    */
   private Object lock;
   private static InstallQueueManager instance = null;
   private static Thread chmodThread;
   /**
    * Shared by every instance; it is built and started in the static initializer before any
    * constructor runs.
    */
   private static InstallQueueManager.ChmodQueue chmodQueue;

   private InstallQueueManager() {
      if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
         System.out.print(AntiLazyLoad.class);
      }

      this.taskQueue = new ConcurrentLinkedQueue();
      this.lock = new Object();
      // Subscribes to event 1010, which handleUIEvent turns into an automatic install.
      GlobalManager.self().getEventController().registerListener(1010, this);
   }

   /**
    * Builds the singleton lazily; synchronized, so concurrent first calls still create only one
    * instance.
    */
   public static synchronized InstallQueueManager getInstance() {
      if(instance == null) {
         instance = new InstallQueueManager();
      }

      return instance;
   }

   /**
    * Each call starts a further thread that consumes the same queue and never exits.
    */
   public void startInstallWorker() {
      (new Thread(new Runnable() {
         {
            if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
               System.out.print(AntiLazyLoad.class);
            }
         }

         @Override
         public void run() {
            while(true) {
               synchronized(InstallQueueManager.this.lock) {
                  // Waits only when the queue is empty; after a wake-up with nothing queued, peek
                  // gives null and the loop checks again.
                  if(InstallQueueManager.this.taskQueue.size() == 0) {
                     try {
                        InstallQueueManager.this.lock.wait();
                     } catch (InterruptedException e) {
                        e.printStackTrace();
                     }
                  }

                  // peek rather than poll keeps the task visible to isQueued until it has
                  // finished.
                  InstallTask task = InstallQueueManager.this.taskQueue.peek();
                  if(task != null) {
                     // Hands the file to the chmod thread and gives it 600 ms before the task
                     // starts; the pause is not tied to the chmod commands finishing.
                     if(InstallQueueManager.chmodQueue != null) {
                        InstallQueueManager.chmodQueue.addPath(task.filePath);

                        try {
                           Thread.sleep(600L);
                        } catch (InterruptedException e) {
                           e.printStackTrace();
                        }
                     }

                     // Runs synchronously on this thread while lock is held.
                     InstallResult result = task.execute();
                     // fall back to the system installer when the root install fails
                     if(!result.success && task instanceof RootInstallTask) {
                        // The fallback's result is not checked, and the failed task is removed
                        // either way.
                        IntentInstallTask fallbackTask = new IntentInstallTask(task.filePath, task.appId, task.apkId);
                        fallbackTask.execute();
                     }

                     InstallQueueManager.this.taskQueue.remove(task);
                  }
               }
            }
         }
      })).start();
   }

   /**
    * Queues the download as a user-started install by clearing isAutoInstall first.
    */
   public void installManually(DownloadInfo info) {
      if(info != null) {
         com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", ">>cancelDownload(" + info.packageName + ")");
         info.isAutoInstall = false;
         this.addInstallTask(info);
      }

   }

   /**
    * Linear scan comparing file paths with equals; task.filePath must be non-null, which
    * addInstallTask checks before calling.
    */
   private boolean isQueued(InstallTask task) {
      Iterator iterator = this.taskQueue.iterator();

      InstallTask queuedTask;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         queuedTask = (InstallTask)iterator.next();
      } while(!task.filePath.equals(queuedTask.filePath));

      return true;
   }

   @Override
   public void handleUIEvent(Message message) {
      // Only 1010 is handled; its case falls through into an empty default.
      switch(message.what) {
      case 1010:
         DownloadInfo info = (DownloadInfo)message.obj;
         // The flag is set before autoInstall() is asked, so that check runs with isAutoInstall
         // true.
         info.isAutoInstall = true;
         if(info != null && info.autoInstall()) {
            this.addInstallTask(info);
         }
      default:
      }
   }

   private void addInstallTask(DownloadInfo info) {
      String filePath = info.getAbsoluteFilePath();
      long apkId = info.apkId;
      long appId = info.appId;
      File file = new File(filePath);
      // A missing file is not queued: the stored record, found by apkId as a string, goes to
      // cancelIfIncomplete and a short toast is posted to the main thread.
      if(!file.exists()) {
         DownloadInfo storedInfo = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(apkId));
         DownloadProxy.getInstance().cancelIfIncomplete(storedInfo);
         HandlerUtils.getMainHandler().post(new Runnable() {
            {
               if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
                  System.out.print(AntiLazyLoad.class);
               }
            }

            @Override
            public void run() {
               Toast.makeText(GlobalManager.self().getContext(), "安装包已被删除，请重新下载", Toast.LENGTH_SHORT).show();
            }
         });
      } else {
         Context context = GlobalManager.self().getContext();
         boolean canInstallPackages;
         // The root path is chosen only when the package manager reports INSTALL_PACKAGES granted
         // to this package; a null context leads to the intent path.
         if(context != null && PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission("android.permission.INSTALL_PACKAGES", context.getPackageName())) {
            canInstallPackages = true;
         } else {
            canInstallPackages = false;
         }

         InstallTask task;
         if(canInstallPackages) {
            task = new RootInstallTask(filePath, appId, apkId, true);
         } else {
            task = new IntentInstallTask(filePath, appId, apkId);
         }

         synchronized(this.lock) {
            // Empty paths and paths already in the queue are dropped without any report.
            if(!TextUtils.isEmpty(task.filePath) && !this.isQueued(task)) {
               this.taskQueue.add(task);
               // Wakes the worker if it is waiting on an empty queue.
               this.lock.notify();
               // Only a queued install is reported as started.
               InstallStManager.getInstance().reportInstallStart(info);
            }
         }
      }
   }

   static {
      // The chmod thread starts when the class loads and is a daemon, so it does not keep the
      // process alive.
      chmodQueue = new InstallQueueManager.ChmodQueue();
      chmodThread = new Thread(chmodQueue, "chmod-thread");
      chmodThread.setDaemon(true);
      chmodThread.start();
   }

   /**
    * Blocking queue of file paths that is also its own consumer: run takes each path and loosens
    * permissions on the file and three parent directories. As a priority queue it releases paths
    * in String order, not arrival order; 10 is only the initial capacity.
    */
   static final class ChmodQueue extends PriorityBlockingQueue<String> implements Runnable {
      public ChmodQueue() {
         super(10);
         if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
            System.out.print(AntiLazyLoad.class);
         }

      }

      @Override
      public void run() {
         while(true) {
            try {
               while(true) {
                  // take blocks until a path is available.
                  String path = this.take();
                  if(!TextUtils.isEmpty(path)) {
                     File file = new File(path);
                     String parent = file.getParent();
                     String grandparent = (new File(parent)).getParent();
                     String greatGrandparent = (new File(grandparent)).getParent();
                     if(SuperAppInfo.isEnabled()) {
                        com.tencent.bugly.crashreport.crash.jni.d.b("InstallUninstall", "sytemInstall chmod.file path:" + path);
                     }

                     try {
                        // The file gets 644 and each ancestor 755, each command awaited before the
                        // next; for /data/a/b/c/x.apk these are x.apk, then directories c, b and
                        // a.
                        Runtime.getRuntime().exec("chmod 644 " + file.getAbsolutePath()).waitFor();
                        Runtime.getRuntime().exec("chmod 755 " + parent).waitFor();
                        Runtime.getRuntime().exec("chmod 755 " + grandparent).waitFor();
                        Runtime.getRuntime().exec("chmod 755 " + greatGrandparent).waitFor();
                        if(SuperAppInfo.isEnabled()) {
                           com.tencent.bugly.crashreport.crash.jni.d.b("InstallUninstall", "sytemInstall chmod finish.file path:" + path);
                        }
                     } catch (IOException e) {
                        // An IOException from exec skips the remaining commands for this path, and
                        // the loop goes on to the next one.
                        e.printStackTrace();
                     }
                  }
               }
            } catch (InterruptedException e) {
               // An interrupt while taking is logged, and the outer loop resumes taking.
               e.printStackTrace();
            }
         }
      }

      /**
       * Empty or null paths are ignored and the result is true in every case; put does not block
       * because the queue is unbounded.
       */
      public boolean addPath(String path) {
         if(!TextUtils.isEmpty(path)) {
            super.put(path);
         }

         return true;
      }

      @Override
      public boolean add(String path) {
         // Routes add through addPath so empty paths are filtered there as well.
         return this.addPath(path);
      }
   }
}
