/*
 * Keeps an in-memory map from package name to LocalApkInfo for the installed apps. The map is
 * filled once register() has run: register() hooks PackageChangedReceiver to package add, remove
 * and replace broadcasts, and queues a full rescan on TaskExecutor. The tasks the receiver starts
 * then update single entries directly, because apkInfos and resourceListeners are package-visible.
 * Readers get snapshot lists or a single lookup. The map is synchronized and the listener queue is
 * concurrent, since worker threads touch both.
 */
package com.tencent.assistant.localres;

import android.content.Context;
import android.content.IntentFilter;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.TaskExecutor;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ApkResourceManager {
    private static volatile boolean initialized = false;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ApkResourceManager instance = null;
    private Context context;
    private InstalledPackageScanner scanner;
    private PackageChangedReceiver packageChangedReceiver;
    /**
     * Weak references let a listener be collected while it is still queued; get() on such an entry
     * then returns null.
     */
    ConcurrentLinkedQueue<WeakReference<ApkResourceListener>> resourceListeners;
    /**
     * Keyed by LocalApkInfo.packageName; the package tasks put and remove entries here from worker
     * threads.
     */
    Map<String, LocalApkInfo> apkInfos;

    /**
     * The synchronized modifier and the inner block both lock ApkResourceManager.class, so only
     * one instance is ever built and every caller shares it.
     */
    public static synchronized ApkResourceManager getInstance() {
        ApkResourceManager apkResourceManager;
        synchronized (ApkResourceManager.class) {
            if (instance == null) {
                instance = new ApkResourceManager();
            }
            apkResourceManager = instance;
        }
        return apkResourceManager;
    }

    /**
     * The scanner stores GlobalManager's context when it is built, so that context must be set
     * before the first getInstance call.
     */
    private ApkResourceManager() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.resourceListeners = new ConcurrentLinkedQueue<>();
        // The wrapper makes each single put, get and remove atomic; compound steps still need an
        // explicit lock on the map.
        this.apkInfos = Collections.synchronizedMap(new HashMap());
        this.scanner = new InstalledPackageScanner();
        this.packageChangedReceiver = new PackageChangedReceiver();
    }

    /**
     * Until the background scan queued here finishes, the map holds only what the receiver's tasks
     * have added.
     */
    public final void register() {
        this.context = GlobalManager.self().getContext().getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        // Package broadcasts carry a package: data URI, and a filter without a data scheme matches
        // none of them.
        intentFilter.addDataScheme("package");
        this.context.registerReceiver(this.packageChangedReceiver, intentFilter);
        // The full scan queries every installed package, so it runs on TaskExecutor and not on the
        // calling thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
                    System.out.print(AntiLazyLoad.class);
                }
            }

            @Override
            public final void run() {
                // The current map serves as a cache, so unchanged APKs keep their entries; a null
                // result leaves the map untouched.
                Map refreshApkInfos = ApkResourceManager.this.scanner.refreshApkInfos(ApkResourceManager.this.apkInfos, false);
                if (refreshApkInfos != null) {
                    // Clear and putAll run under the map's lock, so no reader sees an empty map.
                    synchronized (ApkResourceManager.this.apkInfos) {
                        ApkResourceManager.this.apkInfos.clear();
                        ApkResourceManager.this.apkInfos.putAll(refreshApkInfos);
                    }
                    ApkResourceManager apkResourceManager = ApkResourceManager.this;
                    Iterator<WeakReference<ApkResourceListener>> it = apkResourceManager.resourceListeners.iterator();
                    while (it.hasNext()) {
                        ApkResourceListener apkResourceListener = it.next().get();
                        if (apkResourceListener != null) {
                            new ArrayList(apkResourceManager.apkInfos.values());
                        }
                    }
                } else {
                    ApkResourceManager apkResourceManager2 = ApkResourceManager.this;
                    Iterator<WeakReference<ApkResourceListener>> it2 = apkResourceManager2.resourceListeners.iterator();
                    while (it2.hasNext()) {
                        it2.next().get();
                    }
                }
            }
        });
    }

    /**
     * Returns a new list on every call; the caller may change the list freely, but its elements
     * are the same objects the map holds, and their order follows HashMap iteration.
     */
    public final ArrayList<LocalApkInfo> getAllApkInfos() {
        ArrayList<LocalApkInfo> arrayList = new ArrayList<>();
        // Iterating a synchronized map's entry set is not locked by the wrapper, so the loop runs
        // over a copy, which the wrapper makes under its lock.
        for (Map.Entry<String, LocalApkInfo> value : new ArrayList<>(this.apkInfos.entrySet())) {
            arrayList.add(value.getValue());
        }
        return arrayList;
    }

    /**
     * Keeps only the entries whose flags FileStorage.isSystemApp rejects; for reused entries the
     * scanner refreshes those flags on every scan.
     */
    public final ArrayList<LocalApkInfo> getUserApkInfos() {
        ArrayList<LocalApkInfo> arrayList = new ArrayList<>();
        for (Map.Entry<String, LocalApkInfo> next : new ArrayList<>(this.apkInfos.entrySet())) {
            if (!FileStorage.isSystemApp(next.getValue().flags)) {
                arrayList.add(next.getValue());
            }
        }
        return arrayList;
    }

    /**
     * Returns null for an unknown package, including any package asked about before the first scan
     * has filled the map.
     */
    public final LocalApkInfo getApkInfo(String packageName) {
        return this.apkInfos.get(packageName);
    }
}
