/*
 * Chooses the directory where APK files are saved and keeps it in static fields that
 * getApkStorageDir reads. Class loading seeds the choice with the app data "/apk" subdirectory,
 * then queues a background refresh, and every mount or unmount event queues another. Each refresh,
 * in updateStorageDir, first weighs the external storage root, then has findBestStorage rank the
 * other FAT mounts and internal storage. It then publishes the winner together with every
 * candidate path and storage root it considered. A directory only counts as writable when it holds
 * a writable ".bao" marker file.
 */
package com.tencent.assistant.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.manager.DeviceStateManager;
import com.tencent.assistant.manager.SdCardMonitor;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ApkStorageSelectorUtil
{
    /**
     * Starts as the app data fallback, so callers get a usable path before the first background
     * refresh finishes.
     */
    private static String apkStorageDir = FileStorage.getAppDataSubDir("/apk");
    /**
     * Every candidate save directory from the last refresh, whether or not it was chosen; until a
     * refresh completes it holds only the fallback.
     */
    private static List<String> apkSaveRootList = new ArrayList(1);
    /**
     * Storage roots seen during the last refresh; empty until one completes.
     */
    private static Set<String> storageRootSet = new HashSet(0);

    static
    {
        apkSaveRootList.add(apkStorageDir);
        refreshPathAsync();
        // A mount change can add or remove candidate volumes, so both events rerun the same
        // selection.
        DeviceStateManager.getInstance().addSdCardListener(new SdCardMonitor.SdCardListener()
        {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled)
                    System.out.print(AntiLazyLoad.class);
            }

            @Override
            public void onMounted()
            {
                ApkStorageSelectorUtil.refreshPathAsync();
            }

            @Override
            public void onUnmounted()
            {
                ApkStorageSelectorUtil.refreshPathAsync();
            }
        });
    }

    /**
     * Runs the selection on the TaskExecutor rather than on the caller's thread, because it probes
     * files and queries free space on several volumes.
     */
    public static void refreshPathAsync()
    {
        if (SuperAppInfo.isEnabled())
            d.a("ApkStorageSelectorUtil", "refreshPathAsync", "storage.txt");
        TaskExecutor.getInstance().execute(new Runnable()
        {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled)
                    System.out.print(AntiLazyLoad.class);
            }

            @Override
            public void run()
            {
                ApkStorageSelectorUtil.updateStorageDir();
            }
        });
    }

    /**
     * Does the actual selection and may also be called directly. An exception while probing keeps
     * whatever was chosen so far and then falls through to the fallback directory.
     */
    public static void updateStorageDir()
    {
        // Free bytes on external storage; stays 0 when external storage is not writable, which
        // lets any candidate from findBestStorage win below.
        long availableSpace = 0L;
        // preferredDir is the writable external candidate regardless of free space; selectedDir is
        // set early only when that candidate also has more than 100 MB.
        String preferredDir = null;
        String selectedDir = null;
        List<String> saveRootList = new ArrayList(4);
        Set<String> rootSet = new HashSet(4);
        try
        {
            if (FileStorage.isExternalStorageWritable())
            {
                String sdCardRoot = Environment.getExternalStorageDirectory().getPath();
                rootSet.add(sdCardRoot);
                String superAppDir = sdCardRoot + "/tencent/super_app/apk";
                long sdCardSpace;
                if ("mounted".equals(Environment.getExternalStorageState()))
                {
                    // Four blocks are subtracted before multiplying: 4096-byte blocks with 30000
                    // available give 4096 * 29996 = 122,863,616 bytes, which clears the 100 MB
                    // threshold. A negative result, when fewer than four blocks are free, is
                    // clamped to 0.
                    StatFs statFs = new StatFs(new File(Environment.getExternalStorageDirectory().getPath()).getPath());
                    // four blocks are kept in reserve
                    long space = statFs.getBlockSize() * (statFs.getAvailableBlocks() - 4L);
                    sdCardSpace = space < 0L ? 0L : space;
                }
                else
                {
                    sdCardSpace = 0L;
                }
                availableSpace = sdCardSpace;
                // Recorded as a candidate even when it turns out not to be writable.
                saveRootList.add(superAppDir);
                if (isStorageWritable(superAppDir))
                {
                    preferredDir = superAppDir;
                    // more than 100 MB free
                    if (availableSpace > 104857600L)
                        selectedDir = preferredDir;
                }
                else
                {
                    // Fallback on the same root, tried only if the super_app directory lacks a
                    // writable marker; unlike that branch, it also requires some free space.
                    String baoDownloadDir = sdCardRoot + "/BaoDownload";
                    if ((availableSpace > 0L) && (isStorageWritable(baoDownloadDir)))
                    {
                        preferredDir = baoDownloadDir;
                        if (availableSpace > 104857600L)
                            selectedDir = preferredDir;
                    }
                }
                // Added whichever branch ran, so this path is always in the candidate list when
                // external storage is writable.
                saveRootList.add(sdCardRoot + "/BaoDownload");
            }
            // Called even when selectedDir is already set, because it also fills saveRootList and
            // rootSet with the other volumes.
            Pair<String, Long> bestStorage = findBestStorage(preferredDir, saveRootList, rootSet);
            if (selectedDir == null)
            {
                // The external candidate wins when nothing else qualified or when it has more free
                // space; for example, 50 MB external against a mount with 80 MB picks the mount.
                if ((preferredDir != null) && ((bestStorage.first == null) || (bestStorage.second.longValue() < availableSpace)))
                    selectedDir = preferredDir;
                else
                    selectedDir = bestStorage.first;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached when no candidate qualified or an exception interrupted probing.
        if (selectedDir == null)
            selectedDir = FileStorage.getAppDataSubDir("/apk");
        // The fresh collections replace the static references one assignment each, instead of the
        // shared collections being changed in place.
        storageRootSet = rootSet;
        apkSaveRootList = saveRootList;
        apkStorageDir = selectedDir;
        String fileStorageDir;
        // Derives a sibling "file" directory: ".../super_app/apk" becomes ".../super_app/file",
        // while ".../BaoDownload" becomes ".../BaoDownload/file".
        if (selectedDir.endsWith("/apk"))
            fileStorageDir = selectedDir.substring(0, selectedDir.lastIndexOf("/apk")) + "/file";
        else
            fileStorageDir = selectedDir + "/file";
        if (isStorageWritable(fileStorageDir))
        {
            String writableFileDir = fileStorageDir;
        }
        if (SuperAppInfo.isEnabled())
            d.a("ApkStorageSelectorUtil", "apkStorageDir:" + apkStorageDir + ",apkSaveRootList:" + apkSaveRootList + ",storageRootSet:" + storageRootSet, "storage.txt");
    }

    /**
     * Ranks secondary storage. Each FAT mount other than one equal to preferredDir adds a
     * BaoDownload candidate, and the writable one with the most usable space wins. Internal
     * storage is taken only if that best has under 100 MB and internal storage has more free
     * bytes. Both passed-in collections are filled as side effects. Returns the chosen directory,
     * or null, paired with its free bytes.
     */
    private static Pair<String, Long> findBestStorage(String preferredDir, List<String> saveRootList, Set<String> rootSet)
    {
        long bestSpace = 0L;
        String bestDir = null;
        List<String> storageRoots = FileStorage.listFatMounts();
        if (storageRoots.size() > 0)
        {
            for (String root : storageRoots)
            {
                rootSet.add(root);
                if (!root.equals(preferredDir))
                {
                    String baoDownloadDir = root + "/BaoDownload";
                    saveRootList.add(baoDownloadDir);
                    if (isStorageWritable(baoDownloadDir))
                    {
                        // Space is measured on the mount root, with the same four-block reserve
                        // and clamping to 0 as for external storage.
                        StatFs statFs = new StatFs(new File(root).getPath());
                        long space = statFs.getBlockSize() * (statFs.getAvailableBlocks() - 4L);
                        long usableSpace = space < 0L ? 0L : space;
                        if (usableSpace > bestSpace)
                        {
                            bestDir = baoDownloadDir;
                            bestSpace = usableSpace;
                        }
                    }
                }
            }
        }
        String internalDir = GlobalManager.self().getContext().getFilesDir().getAbsolutePath() + "/super_app/apk";
        if (!TextUtils.isEmpty(internalDir))
        {
            rootSet.add(Environment.getDataDirectory().getPath());
            long internalSpace = DeviceUtils.getAvailableInternalMemorySize();
            saveRootList.add(internalDir);
            if ((bestSpace < 104857600L) && (internalSpace > bestSpace) && (isStorageWritable(internalDir)))
            {
                bestSpace = internalSpace;
                bestDir = internalDir;
            }
        }
        return Pair.create(bestDir, Long.valueOf(bestSpace));
    }

    public static String getApkStorageDir()
    {
        return apkStorageDir;
    }

    /**
     * Requires a ".bao" marker file inside the directory that exists and can be written; a
     * directory without the marker counts as not writable even if the directory itself is
     * writable.
     */
    private static boolean isStorageWritable(String path)
    {
        if (TextUtils.isEmpty(path))
            return false;
        File markerFile = new File(path + File.separator + ".bao");
        if (markerFile.exists())
            return markerFile.canWrite();
        return false;
    }
}
