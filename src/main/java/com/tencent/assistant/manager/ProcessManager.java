/*
 * Collects running app processes through native code and keeps both the latest and the previous
 * result. getInstance creates the singleton, whose constructor loads libps, and then runs init
 * once. init chooses the compat path from the API level, the ROM check and a probe of running
 * processes. On that path it reads adj levels from the system ProcessList by reflection and passes
 * adj and score tables to initNative. getRunningAppProcessInfo first copies the current set into
 * mOldProcessInfos, then calls native code. mProcessInfos is filled only through addProcessInfo.
 */
package com.tencent.assistant.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.model.ProcessInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.DeviceUtils;
import com.tencent.assistant.utils.SoLibInstaller;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 
 *@title: 启动进程管理
 */
public class ProcessManager {
	private static final String TAG = "ProcessManager";
	private static ProcessManager sInstance;
	//get方法加锁
	public static synchronized ProcessManager getInstance(Context context){
		if (sInstance == null) {
			sInstance = new ProcessManager(context);
			// init runs after the constructor has tried to load libps, and while the class lock is
			// still held, so the native setup happens once.
			init();
		}
		return sInstance;
	}
	
	private Set<ProcessInfo> mProcessInfos;
	private Set<ProcessInfo> mOldProcessInfos;
	
	/**
	 * Set while holding the instance lock but cleared without it. volatile makes the reset visible
	 * to the next caller's check.
	 */
	volatile boolean isRunning;

	/**
	 * Calling either native method without its implementation loaded throws UnsatisfiedLinkError.
	 * That is an Error, not an Exception.
	 */
	private native static  void initNative(int[] adjs, int[] scores);
	private native void getRunningAppProcessInfoNative(boolean naName);
	
	/**
	 * Stays false unless init selects the compat path. In that case oomAdjs and oomScores stay
	 * null.
	 */
	static boolean useCompat = false;
	static int oomAdjs[];
	static int oomScores[];
	
	@SuppressWarnings("rawtypes")
	private static void initAdj(){
		// 从系统 ProcessList 读取各等级的 adj 值，读取失败时保留默认值
		// UNKNOWN_ADJ 16	绝对空的进程
        //CACHED_APP_MAX_ADJ 15
        //CACHED_APP_MIN_ADJ 9	后台进程开始(隐藏应用-回收)
		//service_b_adj	8 service
        //PREVIOUS_APP_ADJ 7	
        //HOME_APP_ADJ 6	launch进程
        //SERVICE_ADJ 5	已开启service服务
        //HEAVY_WEIGHT_APP_ADJ 4	单用户重量级进程（看不到进程切换对话框）
        //BACKUP_APP_ADJ 3	
        //PERCEPTIBLE_APP_ADJ 2	用户感知的(如搜狗输入服务)
        //VISIBLE_APP_ADJ 1	可见的进程
        //FOREGROUND_APP_ADJ 0	前台进程(正在使用)
		
        Class cls = null;
        
        try {
            // If the class is absent, cls stays null and every lookup below throws
            // NullPointerException. Each is caught, so all defaults survive.
            cls = Class.forName("com.android.server.am.ProcessList");
        } catch (ClassNotFoundException e1) {

        }
		
		try {
			Field field = cls.getDeclaredField("UNKNOWN_ADJ");
			field.setAccessible(true);
			UNKNOWN_ADJ = field.getInt(null);
		} catch (Exception e) {
		}
		try {
			Field field = cls.getDeclaredField("CACHED_APP_MIN_ADJ");
			field.setAccessible(true);
			CACHED_APP_MIN_ADJ = field.getInt(null);
		} catch (Exception e) {
		}
		
		try {
			// getField finds only public fields, unlike the getDeclaredField calls around it. If
			// SERVICE_B_ADJ is not public, the default 8 is kept.
			Field field = cls.getField("SERVICE_B_ADJ");
			field.setAccessible(true);
			SERVICE_B_ADJ = field.getInt(null);
		} catch (Exception e) {
		}
		try {
			Field field = cls.getDeclaredField("HOME_APP_ADJ");
			field.setAccessible(true);
			HOME_APP_ADJ = field.getInt(null);
		} catch (Exception e) {
		}
		try {
			Field field = cls.getDeclaredField("SERVICE_ADJ");
			field.setAccessible(true);
			SERVICE_ADJ = field.getInt(null);
		} catch (Exception e) {
		}
		try {
			Field field = cls.getDeclaredField("PERCEPTIBLE_APP_ADJ");
			field.setAccessible(true);
			PERCEPTIBLE_APP_ADJ = field.getInt(null);
		} catch (Exception e) {
		}
		try {
			Field field = cls.getDeclaredField("VISIBLE_APP_ADJ");
			field.setAccessible(true);
			VISIBLE_APP_ADJ = field.getInt(null);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Defaults used whenever reflection fails; initAdj overwrites them from the system class when
	 * it can.
	 */
	static int UNKNOWN_ADJ                 = 16;
	/**
	 * CACHED_APP_MAX_ADJ, PREVIOUS_APP_ADJ, HEAVY_WEIGHT_APP_ADJ, BACKUP_APP_ADJ and
	 * FOREGROUND_APP_ADJ are never read by reflection and always keep these values.
	 */
	static int CACHED_APP_MAX_ADJ          = 15;
	static int CACHED_APP_MIN_ADJ          =  9;
	static int SERVICE_B_ADJ               =  8;
	static int PREVIOUS_APP_ADJ            =  7;
	static int HOME_APP_ADJ                =  6;
	static int SERVICE_ADJ                 =  5;
	static int HEAVY_WEIGHT_APP_ADJ        =  4;
	static int BACKUP_APP_ADJ              =  3;
	static int PERCEPTIBLE_APP_ADJ         =  2;
	static int VISIBLE_APP_ADJ             =  1;
	static int FOREGROUND_APP_ADJ          =  0;
	
	private static void init() {
		useCompat = shouldCallCompatMethod();
		
		if (!useCompat) {
			return;
		}
		initAdj();
		// With the defaults, this array holds the ascending levels 1, 2, 5, 6, 8, 9, 16. Reflected
		// values may replace any of them.
		oomAdjs = new int[] {
				VISIBLE_APP_ADJ,
				PERCEPTIBLE_APP_ADJ,
				SERVICE_ADJ,
				HOME_APP_ADJ,
				SERVICE_B_ADJ,
				CACHED_APP_MIN_ADJ,
				UNKNOWN_ADJ
				};
		oomScores = new int[] {
				100,
				200,
				130,
				300,
				400,
				500
		};
		
		try {
			// Any failure is swallowed, including a missing native method, and init still returns
			// normally.
			initNative(oomAdjs, oomScores);
		} catch (Throwable ex) {
    		
    	}
	}
	
	private ProcessManager(Context context){
		// 引用 hack 类，防止类被打上预校验标记
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		mProcessInfos = new CopyOnWriteArraySet<ProcessInfo>();
		mOldProcessInfos = new CopyOnWriteArraySet<ProcessInfo>();
		isRunning = false;
		try {
			// On failure, the bundled native libraries are installed and libps.so is loaded from
			// superApp_lib under the app data directory. If that also fails, only a log entry
			// remains, and native calls throw later.
			System.loadLibrary("ps");
		} catch (Throwable e) {
			try {
				SoLibInstaller.installNativeLibs(true);
				Context cxt = GlobalManager.self().getContext();
				System.load(cxt.getApplicationInfo().dataDir + "/superApp_lib/libps.so");
			} catch (Throwable e1) {
				Log.e(TAG, "load libps.so failed : ", e1);
			}
		}
	}
	
	public Set<ProcessInfo> getRunningAppProcessInfo(Context context, boolean requireFresh){
		try {
			synchronized (this) {
				// A caller arriving during a query gets the previous snapshot at once instead of
				// waiting.
				if (isRunning) {
					return mOldProcessInfos;
				}
				isRunning = true;
			}
			
			// Copy-on-write sets give every iterator a snapshot. An earlier caller that is already
			// iterating the returned set is not disturbed by this clear and refill.
			mOldProcessInfos.clear();
			mOldProcessInfos.addAll(mProcessInfos);
			mProcessInfos.clear();
			
			try {
				// An UnsatisfiedLinkError is not caught here. It goes to the outer Throwable
				// handler, which releases memory and reports the error.
				getRunningAppProcessInfoNative(requireFresh);
			} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
		} catch (Throwable t) {
			DeviceStateManager.getInstance().releaseMemory();
			com.tencent.bugly.crashreport.crash.jni.d.a(TAG, "getRunningAppProcessInfo", t);
		}
        // Reached on both the normal path and the Throwable path, so the flag is always cleared
        // after a real query.
        isRunning = false;
		// Returns the live set, which may be empty or only partly filled if the native call
		// failed.
		return mProcessInfos;
	}
	
	/**
	 * 判断是否调用 底层兼容性方法
	 */
	private static boolean shouldCallCompatMethod() {
		// API 22 and above always use compat. From API 21 the compat path is also taken when
		// DeviceUtils.isMiRom() is true. Otherwise API 20 or 21 depends on testCompat; for
		// example, API 21 with isMiRom false runs the probe. Below 20 the compat path is never
		// used.
		if (Build.VERSION.SDK_INT >= 22) {
			return true;
		}
		
		if (DeviceUtils.isMiRom()) {
			if (Build.VERSION.SDK_INT >= 21) {
				return true;
			}
		}
		
		if(Build.VERSION.SDK_INT >= 20){
			return testCompat();
		}
		return false;
	}
	
	/**
	 * Returns false if any process with importance above foreground (a larger number) is neither a
	 * launcher nor this app. A name like "pkg:remote" is cut to "pkg" before that check. With no
	 * context or no process list, it returns true.
	 */
	private static boolean testCompat(){
		boolean chkRet = true;
		Context cxt=GlobalManager.self().getContext();
		if(cxt!=null){
			List<String> pkgsList=getLauncherPkgs(cxt);
			ActivityManager mAm = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProList = mAm.getRunningAppProcesses();
			if(appProList!=null){
				ActivityManager.RunningAppProcessInfo runningProcressInfo;
				for (int i = 0; i < appProList.size(); i++) {
					runningProcressInfo = appProList.get(i);
					String processName;
					if (runningProcressInfo.processName.indexOf(":") == -1) {
						processName = runningProcressInfo.processName;
					}else{
						String tArr[] = runningProcressInfo.processName.split(":");
						processName = tArr[0];
					}
					if(runningProcressInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && !pkgsList.contains(processName) && !processName.equals(cxt.getPackageName())){
						chkRet = false;
					}
				}
			}
		}
		return chkRet;
	}
	
	public static List<String> getLauncherPkgs(Context context){
		List<String> laucherPkgs=new ArrayList<String>();
		if(context!=null){
			PackageManager packageManager = context.getPackageManager();

			// 生成类别为 CATEGORY_HOME 的意图 Intent
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// Every package with an activity resolving MAIN/HOME counts as a launcher. A null
			// context gives an empty list.
			List<ResolveInfo> list=packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : list) {
				laucherPkgs.add(resolveInfo.activityInfo.packageName);
				Log.i(TAG, "packageName ="+resolveInfo.activityInfo.packageName);
			}
		}
		return laucherPkgs;
	} 

	private void addProcessInfo(ProcessInfo pi) {
		mProcessInfos.add(pi);
	}
}
