/*
 * Installs an APK silently by writing commands to a su shell. execute may first confirm root once,
 * then starts su and marks the download as installing. It makes files outside external storage
 * readable, runs pm install -r, and treats output containing success as installed. Main-thread
 * events 1033, then 1034 or 1035, report progress, and the download state ends as INSTALLED or
 * COMPLETE. hasRootAccess and ProcessWaiter bound the root probe to 45 seconds, and shellQuote
 * keeps every path literal inside the shell.
 */
package com.tencent.assistant.install;

import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.download.DownloadState;
import com.tencent.assistant.global.ServerConfigStore;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.stat.InstallStManager;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public final class RootInstallTask extends InstallTask {
   /**
    * When false, execute probes root access before installing.
    */
   private boolean rooted;

   public RootInstallTask(String filePath, long appId, long apkId, boolean rootGranted) {
      super(filePath, appId, apkId);
      if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
         System.out.print(AntiLazyLoad.class);
      }

      this.rooted = false;
      this.rooted = true;
   }

   @Override
   public InstallResult execute() {
      // -r replaces an already installed package; the path is single-quoted, so spaces and shell
      // characters stay literal.
      String installCommand = "LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r " + shellQuote(this.filePath) + "\n";
      Process process = null;
      boolean installed = false;
      // last step reached, only used to describe a failure
      int step = 0;
      InstallResult result = new InstallResult();
      // With rooted false, root is probed only until one probe succeeds: that success is stored
      // under root_request so later tasks skip hasRootAccess, while a failed probe returns failure
      // before su starts.
      if(!this.rooted) {
         if(!ServerConfigStore.getInstance().getBoolean("", "root_request", false)) {
            if(!hasRootAccess()) {
               return result;
            }

            ServerConfigStore.getInstance().putValue("root_request", Boolean.TRUE);
         }
      }

      // A null process means su could not be started, so failure is returned with no events
      // posted.
      process = startSuProcess(false);
      if(process == null) {
         return result;
      } else {
         DownloadInfo info = DownloadProxy.getInstance().getDownloadInfo(String.valueOf(this.apkId));

         boolean savedOnSdcard;
         try {
            if(info != null) {
               // The state change and event 1033 go out before any command is written; the event
               // is dispatched on the main thread.
               info.downloadState = DownloadState.INSTALLING;
               final DownloadInfo installingInfo = info;
               HandlerUtils.getMainHandler().post(new Runnable() {
                  {
                     if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
                        System.out.print(AntiLazyLoad.class);
                     }
                  }

                  @Override
                  public void run() {
                     Message message = GlobalManager.self().getEventDispatcher().obtainMessage(1033, installingInfo);
                     GlobalManager.self().getEventDispatcher().dispatchMessage(message);
                  }
               });
               // Automatic installs of downloadType 3 return failure here, after 1033 and without
               // 1034 or 1035; the finally block still destroys the su process.
               if(info.downloadType == 3 && info.isAutoInstall) {
                  result.success = false;
                  return result;
               }
            }

            DataOutputStream stream = new DataOutputStream(process.getOutputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            if(TextUtils.isEmpty(this.filePath)) {
               savedOnSdcard = false;
            } else {
               String path = this.filePath;
               // A file counts as on external storage when its path starts with the external
               // storage directory path.
               boolean startsWith = path.startsWith(Environment.getExternalStorageDirectory().getPath());
               if(SuperAppInfo.isEnabled()) {
                  com.tencent.bugly.crashreport.crash.jni.d.b("million", "InstallUninstallUtils.isFileSavedSdcard(" + path + ")=" + startsWith);
               }

               savedOnSdcard = startsWith;
            }

            // files outside external storage must be readable for the package manager
            if(!savedOnSdcard) {
               // The same three ancestors as in the chmod queue: for /data/a/b/c/x.apk, x.apk gets
               // 644 and c, b and a get 755, all run in this su shell ahead of pm install.
               File file = new File(this.filePath);
               String parent = file.getParent();
               String grandparent = (new File(parent)).getParent();
               String greatGrandparent = (new File(grandparent)).getParent();
               String chmodFile = "chmod 644 " + shellQuote(file.getAbsolutePath()) + "\n";
               ++step;
               stream.write(chmodFile.getBytes());
               ++step;
               stream.flush();
               ++step;
               stream.writeBytes("chmod 755 " + shellQuote(parent) + "\n");
               ++step;
               stream.flush();
               ++step;
               stream.writeBytes("chmod 755 " + shellQuote(grandparent) + "\n");
               ++step;
               stream.flush();
               ++step;
               stream.writeBytes("chmod 755 " + shellQuote(greatGrandparent) + "\n");
               ++step;
               stream.flush();
            }

            ++step;
            stream.write(installCommand.getBytes());
            ++step;
            stream.flush();
            ++step;
            // Closing stdin ends the shell's input, so su exits after pm finishes and the read
            // below reaches end of stream instead of waiting.
            stream.close();
            char[] buffer = new char[1024];
            // Reaching the read makes step 12 for a file outside external storage and 4 for one on
            // it, so a read failure logs "12:<message>" or "4:<message>".
            ++step;
            // All of stdout is read, so pm's result line after its progress lines is checked too.
            int read = reader.read(buffer);
            StringBuilder builder = new StringBuilder();
            for(int n = read; n != -1; n = reader.read(buffer)) {
               builder.append(buffer, 0, n);
            }
            reader.close();
            String output;
            // With no stdout at all, at most 1024 bytes of stderr are read once; if stderr is
            // empty too, read returns -1 and the String constructor throws, which the catch turns
            // into failure.
            if(read != -1) {
               ++step;
               output = builder.toString();
            } else {
               byte[] errorBuffer = new byte[1024];
               InputStream errorStream = process.getErrorStream();
               ++step;
               int errorRead = errorStream.read(errorBuffer);
               errorStream.close();
               ++step;
               output = new String(errorBuffer, 0, errorRead);
            }

            // Any output containing success in any letter case counts as installed; everything
            // else is failure.
            if(!TextUtils.isEmpty(output) && output.toLowerCase().contains("success")) {
               installed = true;
            }

            result.success = installed;
         } catch (Exception e) {
            result.success = false;
            // Any exception on the shell streams yields failure, logged as the step reached, a
            // colon and the message.
            String failure = step + ":" + e.getMessage();
            com.tencent.bugly.crashreport.crash.jni.d.b("InstallUninstall", "root install failed at step " + failure);
         } finally {
            if(process != null) {
               // The su process is destroyed on every path that started it, including the early
               // return for downloadType 3.
               process.destroy();
            }

         }

         // 1034 reports success and 1035 failure; both are dispatched only when a download record
         // exists.
         final int resultEvent;
         if(result.success) {
            resultEvent = 1034;
         } else {
            resultEvent = 1035;
         }

         if(info != null) {
            if(result.success) {
               info.downloadState = DownloadState.INSTALLED;
            } else {
               // On failure the state goes back to COMPLETE rather than staying INSTALLING.
               info.downloadState = DownloadState.COMPLETE;
            }

            final DownloadInfo finishedInfo = info;
            HandlerUtils.getMainHandler().post(new Runnable() {
               {
                  if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
                     System.out.print(AntiLazyLoad.class);
                  }
               }

               @Override
               public void run() {
                  Message message = GlobalManager.self().getEventDispatcher().obtainMessage(resultEvent, finishedInfo);
                  GlobalManager.self().getEventDispatcher().dispatchMessage(message);
               }
            });
            if(result.success) {
               // Install statistics are recorded only for a success that has a download record.
               InstallStManager.getInstance().onInstallSuccess(info.packageName, info.versionCode, true);
            }
         }

         return result;
      }
   }

   // wraps a value in single quotes for the root shell
   private static String shellQuote(String value) {
      // Single quotes stop the shell from expanding anything, and each embedded quote becomes '\''
      // : a'b turns into 'a'\''b'. A null value becomes the quoted text null.
      return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
   }

   /**
    * Starts a bare su shell with stderr kept separate so callers can read it as a fallback;
    * returns null when su cannot be started, for example when no su binary exists.
    */
   private static Process startSuProcess(boolean redirectErrors) {
      ProcessBuilder builder = new ProcessBuilder(new String[]{"su"});
      builder.redirectErrorStream(false);
      Process process = null;

      try {
         process = builder.start();
      } catch (IOException e) {
         e.printStackTrace();
      }

      return process;
   }

   /**
    * Probes root by running id in a su shell: true only when the shell exits within 45 seconds and
    * the first chunk of stdout, or of stderr when stdout is empty, contains uid=0. A timeout, an
    * exception or any other output gives false.
    */
   private static boolean hasRootAccess() {
      boolean rootAccess = false;
      Process process = null;

      try {
         ProcessBuilder builder = new ProcessBuilder(new String[]{"su"});
         process = builder.redirectErrorStream(false).start();
         DataOutputStream stream = new DataOutputStream(process.getOutputStream());
         BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
         stream.flush();
         stream.writeBytes("id\n");
         stream.flush();
         stream.writeBytes("exit\n");
         stream.flush();
         RootInstallTask.ProcessWaiter waiter = new RootInstallTask.ProcessWaiter(process);
         waiter.start();
         // join bounds the wait: a shell still running after 45 seconds leaves exitCode null,
         // which throws TimeoutException into the catch.
         waiter.join(45000L);
         if(waiter.exitCode == null) {
            throw new TimeoutException();
         }

         stream.close();
         char[] buffer = new char[1024];
         int read = reader.read(buffer);
         StringBuilder builder2 = new StringBuilder();
         String output;
         if(read != -1) {
            // Only the first read of up to 1024 characters is checked, unlike execute, which reads
            // stdout to the end.
            output = builder2.append(buffer, 0, read).toString();
         } else {
            byte[] errorBuffer = new byte[1024];
            InputStream errorStream = process.getErrorStream();
            int errorRead = errorStream.read(errorBuffer);
            output = new String(errorBuffer, 0, errorRead);
         }

         boolean isRoot;
         if(!TextUtils.isEmpty(output) && output.contains("uid=0")) {
            isRoot = true;
         } else {
            isRoot = false;
         }

         rootAccess = isRoot;
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(process != null) {
            process.destroy();
         }

      }

      return rootAccess;
   }

   /**
    * Thread that waits for a process to exit and stores its exit code, letting the caller bound
    * the wait with a timed join.
    */
   public static final class ProcessWaiter extends Thread {
      /**
       * Stays null until waitFor returns, so null after join means the process had not exited or
       * the wait was interrupted.
       */
      public Integer exitCode;
      private Process process;

      public ProcessWaiter(Process process) {
         if(NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
            System.out.print(AntiLazyLoad.class);
         }

         this.process = process;
      }

      @Override
      public void run() {
         try {
            this.exitCode = this.process.waitFor();
         } catch (InterruptedException e) {
         }

      }
   }
}
