/*
 * Runs one update check against the server and applies the reply. The request asks for setting
 * type 3 and carries name and version entries: type 0 for each locally held photon file, and type
 * 1 for the current patch. sendRequest builds it through getPhotonUpdateReq. On success the first
 * setting item is decoded into a PhotonFileList. updatePhotonFile writes each full and append file
 * to a temp path, checks its MD5, and hands the batch to PhotonFileManager. updatePatch then
 * downloads at most one patch, and a one-shot broadcast receiver verifies and applies it through
 * PatchConfig. A failed request is only logged.
 */
package com.tencent.photon.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.db.table.PhotonFileTable;
import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.manager.AppDownloader;
import com.tencent.assistant.module.JceRequest;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFile;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileCheck;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileCheckList;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileList;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SettingItem;
import com.tencent.assistant.utils.Md5Util;
import com.tencent.photon.utils.PhotonFileManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotonUpdateEngine extends JceRequest<Object> {
    public PhotonUpdateEngine() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * The request is rebuilt on every call, so it reflects the local files and patch state at that
     * moment.
     */
    public int sendRequest() {
        Log.i("PhotonUpdateEngine", "patchCheck sendRequest");
        return send(getPhotonUpdateReq());
    }

    /**
     * Adds the single type-1 entry only when patch info exists, has a positive version and a file
     * name, and is marked valid; otherwise the list is left unchanged.
     */
    private void reqAddPatch(PhotonFileCheckList photonFileCheckList) {
        if (photonFileCheckList != null) {
            PhotonFileCheck photonFileCheck = new PhotonFileCheck();
            if (PatchConfig.getInstance().patchInfo == null || PatchConfig.getInstance().patchInfo.version <= 0 || PatchConfig.getInstance().patchInfo.fileName == null || !PatchConfig.getInstance().patchInfo.valid) {
                return;
            }
            photonFileCheck.name = PatchConfig.getInstance().patchInfo.fileName;
            photonFileCheck.version = PatchConfig.getInstance().patchInfo.version;
            photonFileCheck.type = 1;
            photonFileCheckList.fileCheckList.add(photonFileCheck);
        }
    }

    /**
     * Adds one type-0 entry per local record, in the order getLocalFiles returns them; the raw
     * list elements are cast to PhotonFileRecord.
     */
    private void reqAddPhotonFile(PhotonFileCheckList photonFileCheckList) {
        if (photonFileCheckList != null) {
            List localFiles = PhotonFileManager.getInstance().getLocalFiles();
            for (int i = 0; i < localFiles.size(); i++) {
                PhotonFileCheck photonFileCheck = new PhotonFileCheck();
                photonFileCheck.name = ((PhotonFileTable.PhotonFileRecord) localFiles.get(i)).name;
                photonFileCheck.version = ((PhotonFileTable.PhotonFileRecord) localFiles.get(i)).version;
                photonFileCheck.type = 0;
                photonFileCheckList.fileCheckList.add(photonFileCheck);
            }
        }
    }

    /**
     * Photon file entries are added before the patch entry. If encoding the check list throws,
     * data is null but the request is still returned and sent.
     */
    public GetSettingReq getPhotonUpdateReq() {
        DebugManager.getInstance().printUILog("开始更新光子文件");
        GetSettingReq getSettingReq = new GetSettingReq();
        getSettingReq.typeList = new ArrayList();
        PhotonFileCheckList photonFileCheckList = new PhotonFileCheckList();
        photonFileCheckList.fileCheckList = new ArrayList();
        getSettingReq.typeList.add(Integer.valueOf(3));
        reqAddPhotonFile(photonFileCheckList);
        reqAddPatch(photonFileCheckList);
        try {
            getSettingReq.data = FileStorage.encodeStructDirect(photonFileCheckList);
        } catch (Exception e) {
            e.printStackTrace();
            getSettingReq.data = null;
        }
        return getSettingReq;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
     * The separator is appended so that "/x/tmp" does not accept "/x/tmp2/f", and the directory
     * itself is rejected. Returns false when a path cannot be resolved.
     */
    private static boolean isWithinDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Handles only entries of type 0. Any entry that escapes the temp directory or fails its
     * checksum ends the method before updateFiles is called. Valid files already collected from
     * both lists are then discarded, not applied.
     */
    private void updatePhotonFile(ArrayList<PhotonFile> allFiles, ArrayList<PhotonFile> appendFiles) {
        int i = 0;
        List fullUpdates = new ArrayList();
        List appendUpdates = new ArrayList();
        String summary = "全量更新文件数：" + (allFiles == null ? "0" : Integer.toString(allFiles.size())) + "  ";
        DebugManager.getInstance().printUILog((summary + "增量更新文件数：") + (appendFiles == null ? "0" : Integer.toString(appendFiles.size())));
        if (allFiles != null) {
            for (int index = 0; index < allFiles.size(); index++) {
                if (allFiles.get(index).type == 0) {
                    String md5 = allFiles.get(index).md5;
                    // The temp name is the file name followed by its MD5, for example "a.js" plus
                    // "9F2C" gives "a.js9F2C" inside the temp dir.
                    String tempPath = FileStorage.getPhotonTmpDir() + allFiles.get(index).name + md5;
                    // A name containing ".." that resolves outside the temp dir stops the whole
                    // update here.
                    if (!isWithinDir(new File(FileStorage.getPhotonTmpDir()), new File(tempPath))) {
                        return;
                    }
                    // Any leftover from an earlier run is removed before writing.
                    FileStorage.deleteFile(tempPath);
                    FileStorage.writeFile(allFiles.get(index).content, tempPath);
                    // The whole update is dropped when a file fails its checksum
                    if (md5.compareTo(Md5Util.fileMd5(new File(tempPath))) != 0) {
                        return;
                    }
                    FileStorage.deleteFile(tempPath);
                    PhotonFileManager.FullFile fullFile = new PhotonFileManager.FullFile();
                    fullFile.name = allFiles.get(index).name;
                    // Full files get their own copy of the content array.
                    fullFile.content = new byte[allFiles.get(index).content.length];
                    System.arraycopy(allFiles.get(index).content, 0, fullFile.content, 0, allFiles.get(index).content.length);
                    fullUpdates.add(fullFile);
                }
            }
        }
        if (appendFiles != null) {
            // Walks every index of appendFiles, from 0 up to the list size.
            while (true) {
                int index = i;
                if (index >= appendFiles.size()) {
                    break;
                }
                if (appendFiles.get(index).type == 0) {
                    String md5 = appendFiles.get(index).md5;
                    String tempPath = FileStorage.getPhotonTmpDir() + appendFiles.get(index).name + md5;
                    if (!isWithinDir(new File(FileStorage.getPhotonTmpDir()), new File(tempPath))) {
                        return;
                    }
                    FileStorage.deleteFile(tempPath);
                    FileStorage.writeFile(appendFiles.get(index).content, tempPath);
                    if (md5.compareTo(Md5Util.fileMd5(new File(tempPath))) != 0) {
                        return;
                    }
                    FileStorage.deleteFile(tempPath);
                    PhotonFileManager.AppendFile appendFile = new PhotonFileManager.AppendFile();
                    appendFile.name = appendFiles.get(index).name;
                    appendFile.version = appendFiles.get(index).version;
                    // Append files keep a reference to the response array rather than a copy,
                    // together with their version.
                    appendFile.content = appendFiles.get(index).content;
                    appendUpdates.add(appendFile);
                }
                i = index + 1;
            }
        }
        // Reached only when every type-0 entry passed; null inputs lead to empty lists being
        // passed.
        PhotonFileManager.getInstance().updateFiles(fullUpdates, appendUpdates);
    }

    /**
     * Acts on the first entry that is type 1 or whose version equals the app's version code. It
     * returns right after scheduling that entry's download, so later entries are ignored.
     */
    private void updatePatch(ArrayList<PhotonFile> patchFiles) {
        DebugManager.getInstance().printUILog("补丁更新数量：" + (patchFiles == null ? "0" : Integer.toString(patchFiles.size())));
        if (patchFiles != null) {
            int i = 0;
            while (true) {
                int index = i;
                if (index >= patchFiles.size()) {
                    return;
                }
                if (patchFiles.get(index).type == 1 || patchFiles.get(index).version == SuperAppInfo.getVersionCode()) {
                    DebugManager.getInstance().printUILog("发现有新patch");
                    // With version 12 and name "fix" this gives "v12_fix"; it does not end in
                    // "dex.jar", so it becomes "v12_fix_dex.jar". A name already ending in
                    // "dex.jar" is kept.
                    String patchName = "v" + Long.toString(patchFiles.get(index).version) + "_" + patchFiles.get(index).name;
                    final String patchMd5 = patchFiles.get(index).md5;
                    final long patchVersion = patchFiles.get(index).version;
                    if (patchName.length() <= 7 || !patchName.substring(patchName.length() - 7, patchName.length()).equals("dex.jar")) {
                        patchName = patchName + "_dex.jar";
                    }
                    // getExternalFilesDir can return null, which the containment check below
                    // tolerates.
                    File externalFilesDir = GlobalManager.self().getContext().getExternalFilesDir("patchcache");
                    if (!Environment.getExternalStorageState().equals("mounted")) {
                        // Without external storage, name the file after the URL's last segment
                        try {
                            // Uses the text after the last "/" of the URL, for example
                            // ".../p/abc.jar" gives "abc.jar", and switches to the download cache
                            // directory. If splitting fails, the earlier name and directory are
                            // kept.
                            patchName = patchFiles.get(index).url.split("/")[patchFiles.get(index).url.split("/").length - 1];
                            externalFilesDir = Environment.getDownloadCacheDirectory();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final String patchFileName = patchName;
                    File file = new File(externalFilesDir, patchFileName);
                    // The containment check is skipped when the directory is null.
                    if (externalFilesDir != null && !isWithinDir(externalFilesDir, file)) {
                        return;
                    }
                    try {
                        file.delete();
                        externalFilesDir.delete();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Reached with an existing file only when the delete above did not remove it;
                    // the download is then skipped.
                    if (file.exists()) {
                        DebugManager.getInstance().printUILog("文件名已存在旧版本，跳过下载补丁");
                        return;
                    }
                    // The returned id is what the receiver uses to recognise its own completion
                    // broadcast.
                    final long patchDownloadId = AppDownloader.getInstance().enqueueDownload("patchcache", patchFileName, patchFiles.get(index).url);
                    DebugManager.getInstance().printUILog("开始下载新patch");
                    // The receiver captures the download id, version, MD5 and file name in its own
                    // fields. It is registered on the application context and unregistered after
                    // it handles its own download.
                    GlobalManager.self().getContext().registerReceiver(new BroadcastReceiver() {
                        private long downloadId = patchDownloadId;
                        private long version = patchVersion;
                        private String md5 = patchMd5;
                        private String fileName = patchFileName;

                        {
                            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
                                System.out.print(AntiLazyLoad.class);
                            }
                        }

                        public final void onReceive(Context context, Intent intent) {
                            if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                                // Completions of other downloads are ignored, and the receiver
                                // stays registered for the next broadcast; a missing extra reads
                                // as -1.
                                if (this.downloadId != intent.getLongExtra("extra_download_id", -1L)) {
                                    return;
                                }
                                DebugManager.getInstance().printUILog("patch下载完毕");
                                try {
                                    // Looks the directory up again and falls back to the download
                                    // cache only when the external dir is null.
                                    File externalFilesDir = context.getExternalFilesDir("patchcache");
                                    if (externalFilesDir == null) {
                                        externalFilesDir = Environment.getDownloadCacheDirectory();
                                    }
                                    if (externalFilesDir.isDirectory()) {
                                        File file = new File(externalFilesDir, this.fileName);
                                        // A missing file, or an MD5 that differs ignoring case, is
                                        // deleted and never applied; both branches return.
                                        if (!file.exists() || this.md5.compareToIgnoreCase(Md5Util.fileMd5(file)) != 0) {
                                            if (!file.delete()) {
                                                DebugManager.getInstance().printUILog("删除不匹配缓存文件失败");
                                                return;
                                            }
                                            return;
                                        } else if (PatchConfig.getInstance().applyPatch(context, file, this.fileName, this.md5, this.version)) {
                                            DebugManager.getInstance().printUILog("patch生效成功");
                                            if (!file.delete()) {
                                                DebugManager.getInstance().printUILog("删除已生效缓存文件失败");
                                            }
                                        } else {
                                            DebugManager.getInstance().printUILog("patch生效失败");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs for every path once the id has matched, including the
                                    // early returns, so each receiver handles at most one
                                    // completion.
                                    GlobalManager.self().getContext().unregisterReceiver(this);
                                }
                            }
                        }
                    }, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                    return;
                }
                i = index + 1;
            }
        }
    }

    @Override
    protected void onRequestSuccessed(int seq, JceStruct request, JceStruct response) {
        Log.i("PhotonUpdateEngine", "patchCheck onRequestSuccessed");
        GetSettingRsp getSettingRsp = (GetSettingRsp) response;
        DebugManager.getInstance().printUILog("光子文件请求完毕");
        try {
            if (getSettingRsp != null && getSettingRsp.ret == 0 && getSettingRsp.settingList != null && getSettingRsp.settingList.size() > 0) {
                SettingItem settingItem = getSettingRsp.settingList.get(0);
                if (!(settingItem == null || settingItem.configuration == null)) {
                    PhotonFileList photonFileList = (PhotonFileList) FileStorage.decodeStruct(settingItem.configuration, PhotonFileList.class);
                    com.tencent.bugly.crashreport.crash.jni.d.c("PhotonUpdateEngine", "patchCheck onRequestSuccessed list=" + photonFileList.getAppendFileUrlList());
                    // Photon files are processed before the patch; an early return inside
                    // updatePhotonFile does not stop updatePatch from running.
                    updatePhotonFile(photonFileList.getAllFileConfigList(), photonFileList.getAppendFileConfigList());
                    updatePatch(photonFileList.getAppendFileUrlList());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRequestFailed(int seq, int errorCode, JceStruct request, JceStruct response) {
        Log.i("PhotonUpdateEngine", "patchCheck onRequestFailed");
        DebugManager.getInstance().printUILog("光子文件请求失败errorCode：" + Integer.toString(errorCode));
    }
}
