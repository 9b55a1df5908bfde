/*
 * Wraps the system DownloadManager behind a lazily created singleton. The constructor fetches the
 * service from the global context and registers a receiver for download-complete broadcasts.
 * enqueueDownload builds a request that may use mobile or Wi-Fi networks. It places the file in
 * the app's external files directory only when external storage is mounted, and returns the id the
 * download manager assigns. When a download finishes, the receiver logs that id and shows it in a
 * toast.
 */
package com.tencent.assistant.manager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * 对DownloadManager的使用封装
 */
public final class AppDownloader {

    /**
     * Set by getInstance while holding the class lock, and null until the first call.
     */
    private static AppDownloader instance = null;
    private DownloadManager downloadManager;

    /**
     * The constructor is public, so it can be called directly and not only through getInstance.
     * Each construction registers another DownloadCompleteReceiver, so two instances give two
     * toasts for every finished download.
     */
    public AppDownloader() {
        // 引用 hack 类，防止类被打上预校验标记
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        downloadManager = (DownloadManager) GlobalManager.self().getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        GlobalManager.self().getContext().registerReceiver(new DownloadCompleteReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 获取一个AppDownloader的实例
     */
    public synchronized static AppDownloader getInstance() {
        if (instance == null) {
            instance = new AppDownloader();
        }

        return instance;
    }

    /**
     * Enqueue a new download. The download will start automatically once the download manager is ready to execute it and connectivity is available.
     *
     * @param uriString    要下载的资源的uri
     * @param destDir      下载文件存放的目录
     * @param destFileName 下载文件存放的文件名
     * @return 下载任务的 id
     */
    public final long enqueueDownload(String destDir, String destFileName, String uriString) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(uriString));
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);

        // When external storage is not mounted, no destination is set and the download manager
        // uses its default location.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 设置文件存放目录
            request.setDestinationInExternalFilesDir(GlobalManager.self().getContext(), destDir, destFileName);
        }

        // 执行该请求
        Long downId = downloadManager.enqueue(request);
        // The boxed Long from enqueue is unboxed here. This id is the value the completion
        // broadcast later carries in EXTRA_DOWNLOAD_ID.
        return downId;
    }


    final class DownloadCompleteReceiver extends BroadcastReceiver {

        DownloadCompleteReceiver() {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
                System.out.print(AntiLazyLoad.class);
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // getLongExtra returns -1 when the extra is absent, and that -1 is logged and
                // shown as is.
                long downloadCompleteId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                Log.v(DownloadManager.class.getSimpleName(), "下载完成 id = " + downloadCompleteId);

                String tmpStr = intent.getAction();

                // The action string and the id are joined with no space between them. For example,
                // id 42 gives the text "<action>id : 42".
                Toast.makeText(context, tmpStr + "id : " + downloadCompleteId, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
