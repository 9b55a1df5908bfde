/*
 * Routes app download requests either to an external assistant app or to an in-process downloader,
 * and keeps one DownloadInfo record per ticket in an in-memory store backed by a database table.
 * startDownload validates and fills a record, drops older versions of the same package, then
 * either hands it to the assistant (tracked by package in packageTickets) or creates a downloader
 * task with this object as listener (tracked by ticket in taskIds). Callbacks from either path
 * look the record up, update its state and lengths, save it, and post numbered events to the main
 * thread through postToMain. Network changes pause downloader work on disconnect or when leaving
 * WiFi, and resume paused downloader records when WiFi connects. The singleton constructor
 * restores saved records on a background thread, so the memory store can be briefly empty after
 * getInstance returns.
 */
package com.tencent.assistant.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zallalio.superapp.mid.api.MidApi;
import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.db.table.DownloadInfoTable;
import com.tencent.assistant.event.EventDispatcher;
import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.localres.ApkResourceManager;
import com.tencent.assistant.localres.LocalApkInfo;
import com.tencent.assistant.manager.DeviceStateManager;
import com.tencent.assistant.manager.NetworkMonitor;
import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.net.NetworkType;
import com.tencent.assistant.stat.DownloadStReporter;
import com.tencent.assistant.stat.StatRecord;
import com.tencent.assistant.utils.ApkStorageSelectorUtil;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.assistant.utils.TaskExecutor;
import com.tencent.halley.DownloaderConfig;
import com.tencent.halley.common.g;
import com.tencent.halley.downloader.DownloaderFactory;
import com.tencent.halley.downloader.b;
import com.tencent.halley.scheduler.a_2;
import com.tencent.tmassistantsdk.ITMAssistantCallBackListener;
import com.tencent.tmassistantsdk.TMAssistantCallYYBParamStruct;
import com.tencent.tmassistantsdk.TMAssistantCallYYBTaskInfo;
import com.tencent.tmassistantsdk.TMAssistantCallYYB_V2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadProxy extends BaseDownloadTaskListener implements UIEventListener, NetworkMonitor.NetworkChangeListener,
		ITMAssistantCallBackListener {
	/**
	 * Created lazily by getInstance; the synchronized accessor keeps a single instance even when
	 * first called from several threads.
	 */
	private static DownloadProxy instance = null;

	/** 记录下载信息map */
	private DownloadInfoStore infoStore;
	/** 记录任务 */
	private com.tencent.halley.downloader.a downloader;
	/** ticket到halley任务id的映射 */
	private Map<String, String> taskIds;
	/** 是否已初始化唤起应用宝下载模块 */
	private boolean callThreadStarted;
	/**
	 * Receives the records that startDownload hands to the external assistant once
	 * startAssistantCall has run init with this proxy.
	 */
	private AssistantCaller assistantCaller;
	/** 包名到ticket的映射（应用宝下载任务） */
	private Map<String, String> packageTickets;

	/**
	 * Persistent copy of every record; most state changes below save to it right after changing
	 * the record in memory, so a restart can restore them.
	 */
	private DownloadInfoTable downloadTable;
	/**
	 * Assigned at the end of the constructor; postToMain and all event messages go through it, so
	 * nothing may post events before construction finishes.
	 */
	private EventDispatcher eventDispatcher;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the singleton; message
	 * 4097 carries a DownloadInfo and performs the debounced completion for assistant downloads.
	 */
	private Handler handler = new Handler() {
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case 4097:
					DownloadInfo info = (DownloadInfo) msg.obj;
					Message m = eventDispatcher.obtainMessage(1010, info);
					// State, success report and table save are all done here, after the 500 ms
					// delay, so a repeated completion callback that replaced this message is
					// counted only once.
					info.downloadState = DownloadState.COMPLETE;
					DownloadStReporter.getInstance().reportDownloadSuccess(info);
					downloadTable.save(info);
					postToMain(m);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns the shared proxy, building it on first call; the constructor does the downloader
	 * setup, listener registration and the asynchronous database restore.
	 */
	public static synchronized DownloadProxy getInstance() {
		if (instance == null) {
			instance = new DownloadProxy();
		}
		return instance;
	}

	private DownloadProxy() {
		this.infoStore = new DownloadInfoStore();
		this.taskIds = new ConcurrentHashMap();
		this.callThreadStarted = false;
		this.assistantCaller = new AssistantCaller();
		this.packageTickets = new ConcurrentHashMap();
		// 初始化halley
		try {
			boolean bstat = false;
			boolean bstd = false;
			// The same id string is passed to the reporting setup and to the downloader setup
			// calls below.
			String appId = "YOUR_APP_KEY";
			int versionCode = SuperAppInfo.getVersionCode();
			com.tencent.beaconyybwall.event.a.a(bstat, bstd);
			com.tencent.beaconyybwall.event.a.b(appId);
			com.tencent.beaconyybwall.event.a.a(String.valueOf(versionCode));
			com.tencent.beaconyybwall.event.a.a(GlobalManager.self().getContext());

			// The map passed on carries the device MID under the key "MID".
			HashMap params = new HashMap();
			String mid = SuperAppInfo.getMid();
			params.put("MID", mid);
			com.tencent.beaconyybwall.event.a.a(params);
			String packageName = GlobalManager.self().getContext().getPackageName();
			String midHash = MidApi.getMid(GlobalManager.self().getContext());
			String mid2 = FileStorage.defaultIfEmpty(midHash);
			DownloaderConfig config = new DownloaderConfig(2, 2);
			Context ctx = GlobalManager.self().getContext();
			g mLocalInfo = g.a();
			// The setup calls for g, the scheduler and DownloaderFactory run only when g.a()
			// returns null; otherwise the existing setup is reused and only the downloader is
			// fetched.
			if (mLocalInfo == null) {
				g.a(ctx, appId, packageName, mid2);
				a_2 sched = com.tencent.halley.scheduler.access.b.a(ctx, appId, packageName, mid2);
				if (sched != null) {
					sched.a(null);
				}
				DownloaderFactory.a(config);
			}
			// The handler logs the call and forwards code and params with fixed values true, 0, 0
			// and true, ignoring the isAuto, totalCount, errorCount and sampling arguments it
			// receives.
			FileStorage.appUserActionHandler = new com.tencent.halley.a() {
				public final boolean a(String code, boolean isAuto, long totalCount, long errorCount,
						Map params, boolean sampling) {
					com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", ">> onUserAction " + code + " true 0 0 " + params + " true");
					return com.tencent.beaconyybwall.event.a.a(code, true, 0, 0, params, true);
				}
			};
			this.downloader = DownloaderFactory.getDownloader();
			this.downloader.a(1000);
		} catch (com.tencent.halley.common.a e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.downloadTable = new DownloadInfoTable();
		// Registering this proxy routes connection changes to onConnected, onDisconnected and
		// onConnectivityChanged.
		DeviceStateManager.getInstance().addNetworkListener(this);
		// 读数据库初始化DownloadInfoStore
		TaskExecutor.getInstance().execute(new Runnable() {
			public final void run() {
				// Runs off the caller's thread; until it finishes, infoStore lookups miss and
				// getDownloadInfo falls back to the table.
				List infos = DownloadProxy.this.downloadTable.findAll();
				if (FileStorage.isEmptyList(infos)) {
					return;
				}
				for (Iterator iterator = infos.iterator(); iterator.hasNext();) {
					DownloadInfo info = (DownloadInfo) iterator.next();
					float receiveLen = info.response.receivedLength;
					float totalLen = info.response.totalLength;
					// Nothing is running after a restart, so active, failed or queued records are
					// shown as paused and saved that way.
					if ((info.downloadState == DownloadState.DOWNLOADING)
							|| (info.downloadState == DownloadState.FAIL)
							|| (info.downloadState == DownloadState.QUEUING)) {
						info.downloadState = DownloadState.PAUSED;
						DownloadProxy.this.downloadTable.save(info);
					}
					// A completed record whose file is gone is dropped from the table and never
					// enters memory.
					if ((info.downloadState == DownloadState.COMPLETE) && (!info.isDownloadFileExist())) {
						DownloadProxy.this.downloadTable.deleteByTicket(info.downloadTicket);
						continue;
					}
					// An installed record is kept only if the package is still found, first via
					// the resource manager and then via a direct package lookup; otherwise its row
					// is deleted.
					if (info.downloadState == DownloadState.INSTALLED) {
						LocalApkInfo lai = ApkResourceManager.getInstance().getApkInfo(info.packageName);
						if (lai == null) {
							lai = FileStorage.getLocalPackageInfo(info.packageName, true);
						}
						if (lai == null) {
							DownloadProxy.this.downloadTable.deleteByTicket(info.downloadTicket);
							continue;
						}
					}
					if ((totalLen > 0.0F) && (info.downloadState != DownloadState.COMPLETE)
							&& (info.downloadState != DownloadState.INSTALLED)) {
						// Progress is rebuilt as a whole percent for unfinished records, e.g. 30
						// received of 120 total gives 100 * 30 / 120 = 25; a zero total leaves the
						// stored value untouched.
						info.downloadProgress = (int) (100.0F * receiveLen / totalLen);
					}
					DownloadProxy.this.infoStore.put(info.downloadTicket, info);
				}
			}
		});
		// Events 1012 and 1013 arrive in handleUIEvent, where they match records by package name
		// and version code.
		GlobalManager.self().getEventController().registerListener(1012, this);
		GlobalManager.self().getEventController().registerListener(1013, this);
		this.eventDispatcher = GlobalManager.self().getEventDispatcher();
	}

	/**
	 * Until this is called, startDownload never hands tasks to the external assistant, even when
	 * it is available.
	 */
	public final void startAssistantCall() {
		this.callThreadStarted = true;
		this.assistantCaller.init(this);
		com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", "初始化唤起应用宝下载模块");
	}

	/**
	 * Handles state callbacks for assistant downloads only; the ticket found through
	 * packageTickets links the callback to the record that startDownload stored, and each handled
	 * state updates that record and posts an event.
	 */
	public final void OnDownloadTaskStateChanged(TMAssistantCallYYBParamStruct paramStruct, int state, int errorCode,
			String errorMsg) {
		com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy",
				">>OnDownloadTaskStateChanged state = " + state + " info = " + paramStruct.toString());
		com.tencent.bugly.crashreport.crash.jni.d.a("DownloadProxy >>OnDownloadTaskStateChanged state = " + state + " info = "
				+ paramStruct.toString(), "DOWNLOAD.txt", true);
		String packageName = paramStruct.taskPackageName;
		// Only packages registered by startDownload through the assistant path have a ticket
		// here; callbacks for any other package are ignored.
		String ticket = this.packageTickets.get(packageName);
		if (TextUtils.isEmpty(ticket)) {
			return;
		}
		DownloadInfo info = this.infoStore.get(ticket);
		if (info == null) {
			return;
		}
		// Type 3 marks the record as assistant-managed; onConnected skips such records when
		// resuming.
		info.downloadType = 3;
		Message m;
		TMAssistantCallYYBTaskInfo taskInfo;
		switch (state) {
			case 1:
				break;
			case 2:
				// A record with no progress yet gets event 1002 and a start report, any other gets
				// event 1011 and a resume report.
				if (info.downloadProgress == 0) {
					m = this.eventDispatcher.obtainMessage(1002, info);
					DownloadStReporter.getInstance().reportDownloadStart(info);
				} else {
					m = this.eventDispatcher.obtainMessage(1011, info);
					DownloadStReporter.getInstance().reportDownloadResume(info);
				}
				info.downloadState = DownloadState.DOWNLOADING;
				try {
					taskInfo = TMAssistantCallYYB_V2.getInstance().getDownloadTaskState(paramStruct);
					// The save path is split at its last slash, e.g. "/sdcard/dl/app.apk" gives
					// dir "/sdcard/dl" and file "app.apk"; a path with no slash throws here, and
					// the catch returns without posting the event.
					info.downloadDir = taskInfo.mSavePath.substring(0, taskInfo.mSavePath.lastIndexOf('/'));
					info.downloadFileName = taskInfo.mSavePath.substring(taskInfo.mSavePath.lastIndexOf('/') + 1,
							taskInfo.mSavePath.length());
					info.response.receivedLength = taskInfo.mReceiveDataLen;
					Log.i("DownloadProxy", "mSavePath = " + taskInfo.mSavePath);
					postToMain(m);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				break;
			case 3:
				m = this.eventDispatcher.obtainMessage(1005, info);
				DownloadStReporter.getInstance().reportDownloadPause(info);
				info.downloadState = DownloadState.PAUSED;
				postToMain(m);
				// Returns rather than breaking; the paused state is not saved to the table on this
				// path.
				return;
			case 4:
				try {
					taskInfo = TMAssistantCallYYB_V2.getInstance().getDownloadTaskState(paramStruct);
					if (taskInfo != null) {
						com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", ">>OnDownloadTaskStateChanged 下载完成, taskInfo != null save path= " + taskInfo.mSavePath);
						com.tencent.bugly.crashreport.crash.jni.d.a("DownloadProxy >>OnDownloadTaskStateChanged 下载完成, taskInfo != null save path= " + taskInfo.mSavePath, "DOWNLOAD.txt", true);
						// Same split as above; here a failure is only printed and completion still
						// proceeds with the old dir and file name.
						info.downloadDir = taskInfo.mSavePath.substring(0, taskInfo.mSavePath.lastIndexOf('/'));
						info.downloadFileName = taskInfo.mSavePath.substring(taskInfo.mSavePath.lastIndexOf('/') + 1,
								taskInfo.mSavePath.length());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				com.tencent.bugly.crashreport.crash.jni.d.a("DownloadProxy OnDownloadTaskStateChanged 下载完成, info.packageName = " + info.packageName, "DOWNLOAD.txt", true);
				// 延迟发送完成消息，重复的完成回调只处理最后一次
				this.handler.removeMessages(4097, info);
				// The message object is the record itself, which is what removeMessages matches
				// when the next completion for the same record arrives within 500 ms.
				m = Message.obtain(this.handler, 4097);
				m.obj = info;
				this.handler.sendMessageDelayed(m, 500L);
				break;
			case 6:
				boolean installed = FileStorage.isPackageInstalled(info.packageName);
				com.tencent.bugly.crashreport.crash.jni.d.a("DownloadProxy OnDownloadTaskStateChanged 下载任务删除, UI_EVENT_APP_DOWNLOAD_DELETE info.packageName = " + info.packageName + ",installed=" + installed, "DOWNLOAD.txt", true);
				// A deletion is ignored once the package is installed, so the installed record
				// stays; otherwise the record leaves packageTickets, memory and the table, and
				// event 1009 is posted.
				if (!installed) {
					m = this.eventDispatcher.obtainMessage(1009, info);
					this.packageTickets.remove(info.packageName);
					this.infoStore.remove(info.downloadTicket);
					this.downloadTable.deleteByTicket(info.downloadTicket);
					info.downloadState = DownloadState.INIT;
					postToMain(m);
				}
				break;
			case 5:
			default:
				break;
		}
	}

	public final void OnDownloadTaskProgressChanged(TMAssistantCallYYBParamStruct paramStruct, long receivedLength,
			long totalLength) {
	}

	public final void OnQQDownloaderInvalid() {
		com.tencent.bugly.crashreport.crash.jni.d.d("DownloadProxy", ">>OnQQDownloaderInvalid");
	}

	public final void OnServiceFree() {
		com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", ">>OnServiceFree");
	}

	/**
	 * Scans the memory store for the first record with the same package name and version code as
	 * the local APK; only that one record is changed, then the loop stops.
	 */
	public final void handleUIEvent(Message msg) {
		LocalApkInfo info;
		switch (msg.what) {
			case 1013:
				info = (LocalApkInfo) msg.obj;
				if (info != null) {
					List downloadInfos = this.infoStore.getAll();
					for (Iterator iterator = downloadInfos.iterator(); iterator.hasNext();) {
						DownloadInfo dInfo = (DownloadInfo) iterator.next();
						if ((dInfo.packageName.equals(info.packageName)) && (dInfo.versionCode == info.versionCode)) {
							// For event 1013 a record whose file still exists falls back to
							// COMPLETE; one without a file is removed from memory and the table.
							if (dInfo.isDownloadFileExist()) {
								dInfo.downloadState = DownloadState.COMPLETE;
								this.downloadTable.save(dInfo);
								break;
							}
							this.infoStore.removeInfo(dInfo);
							this.downloadTable.deleteByTicket(dInfo.downloadTicket);
							break;
						}

					}
				}
				break;
			case 1012:
				info = (LocalApkInfo) msg.obj;
				if (info != null) {
					List downloadInfos = this.infoStore.getAll();
					for (Iterator iterator = downloadInfos.iterator(); iterator.hasNext();) {
						DownloadInfo dInfo = (DownloadInfo) iterator.next();
						if ((dInfo.packageName.equals(info.packageName)) && (dInfo.versionCode == info.versionCode)) {
							// For event 1012 the matching record becomes INSTALLED and is saved.
							dInfo.downloadState = DownloadState.INSTALLED;
							this.downloadTable.save(dInfo);
							break;
						}
					}
				}
				break;
		}
	}

	/**
	 * 开始下载：唤起应用宝下载模块可用时交由其下载，否则加入halley下载队列
	 */
	public final void startDownload(DownloadInfo info) {
		// Without a connection the user gets a toast and nothing is stored or queued.
		if (!NetworkMonitor2.isConnected()) {
			Toast.makeText(GlobalManager.self().getContext(), "网络异常，请检查网络是否畅通", Toast.LENGTH_SHORT).show();
			return;
		}
		// A record needs a non-zero apkId and a non-empty URL list; fillDefaults relies on the
		// apkId check when it builds a missing ticket.
		if ((info == null) || (info.apkId == 0L) || (FileStorage.isEmptyList(info.apkUrlList))) {
			com.tencent.bugly.crashreport.crash.jni.d.b("Jdoe", "DownloadProxy>>startDownload info == null || info.apkId == 0 || "
					+ "SDKUtils.isEmpty(info.apkUrlList) failed");
			return;
		}
		com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", ">>startDownload(" + info.packageName + ")");
		// Defaults must be filled before removeOlderVersions and the branches below, which all key
		// on downloadTicket, downloadDir and downloadFileName.
		fillDefaults(info);
		removeOlderVersions(info);
		// The assistant path is taken only after startAssistantCall and while AssistantCaller
		// reports it available; the record is then tracked in memory and by package but not saved
		// to the table.
		if ((this.callThreadStarted) && (AssistantCaller.isAvailable())) {
			this.assistantCaller.enqueue(info);
			info.downloadType = 3;
			// Removing before putting replaces any earlier record under the same ticket or package
			// with this one.
			this.infoStore.remove(info.downloadTicket);
			this.packageTickets.remove(info.packageName);
			this.infoStore.put(info.downloadTicket, info);
			this.packageTickets.put(info.packageName, info.downloadTicket);
			return;
		}
		String downloadUrl = null;
		// The first non-empty URL is used, e.g. a list of "", "u2" picks "u2"; the others are
		// ignored.
		for (String url : info.apkUrlList) {
			if (!TextUtils.isEmpty(url)) {
				downloadUrl = url;
				break;
			}
		}
		if (downloadUrl != null) {
			try {
				b task = this.downloader.a(info.downloadType, info.downloadTicket, downloadUrl,
						info.getDownloadDir(), info.downloadFileName, this, false, -1L);
				// The record must be in memory before the task is added, so callbacks from the
				// downloader can find it by ticket.
				this.infoStore.put(info.downloadTicket, info);
				this.downloader.a(task);
				// taskIds lets cancelDownload, cancelIfIncomplete and removeOlderVersions reach
				// the downloader task by ticket later.
				this.taskIds.put(info.downloadTicket, task.b());
				this.downloadTable.save(info);
				markQueuedAfterDelay(info, task);
			} catch (com.tencent.halley.downloader.exceptions.a e) {
				com.tencent.bugly.crashreport.crash.jni.d.d("Jdoe",
						"DownloadProxy>>startDownload DownloaderAddTaskException msg = " + e.getMessage());
			}
		} else {
			com.tencent.bugly.crashreport.crash.jni.d.b("Jdoe", "DownloadProxy>>startDownload downloadUrl is " + downloadUrl);
			return;
		}
	}

	/**
	 * After 300 ms on the main thread, if task.n() returns true, the record becomes QUEUING, is
	 * saved and event 1008 is posted; otherwise nothing changes.
	 */
	private void markQueuedAfterDelay(final DownloadInfo info, final b task) {
		HandlerUtils.getMainHandler().postDelayed(new Runnable() {
			public final void run() {
				if (task.n()) {
					info.downloadState = DownloadState.QUEUING;
					DownloadProxy.this.downloadTable.save(info);
					Message msg = DownloadProxy.this.eventDispatcher.obtainMessage(1008, info);
					DownloadProxy.this.postToMain(msg);
				}
			}
		}, 300L);
	}

	/**
	 * 移除同一包名下版本低于当前任务的下载任务
	 */
	private void removeOlderVersions(DownloadInfo info) {
		// Matching records are collected first and removed in a second loop, so the key set is not
		// changed while it is being walked.
		String packageName = info.packageName;
		List<DownloadInfo> taskInfos = new ArrayList();
		Set<String> tickets = this.infoStore.keys();
		for (String ticket : tickets) {
			DownloadInfo temp = this.infoStore.get(ticket);
			if ((!TextUtils.isEmpty(packageName)) && (packageName.equals(temp.packageName))) {
				taskInfos.add(temp);
			}
		}
		for (DownloadInfo temp : taskInfos) {
			// Only strictly lower versions go, e.g. with stored versions 3 and 5 and a new 5,
			// version 3 is removed and the stored 5 stays; an empty package name matches nothing.
			if (temp.versionCode < info.versionCode) {
				this.infoStore.removeInfo(temp);
				this.downloadTable.deleteByTicket(temp.downloadTicket);
				if (this.taskIds.containsKey(temp.downloadTicket)) {
					String taskId = this.taskIds.get(temp.downloadTicket);
					// The downloader is called only for records that have a task id;
					// assistant-managed records have none.
					this.downloader.a(taskId, true);
				}
			}
		}
	}

	/**
	 * Fills a missing ticket from apkId, e.g. apkId 12345 gives "12345", a missing dir from the
	 * storage selector, and a missing file name only for type 2 records; other types keep a null
	 * file name.
	 */
	private static void fillDefaults(DownloadInfo info) {
		String ticket;
		if (TextUtils.isEmpty(info.downloadTicket)) {
			ticket = null;
			if ((info != null) && (info.apkId > 0L)) {
				ticket = String.valueOf(info.apkId);
			}
			info.downloadTicket = ticket;
		}
		if (TextUtils.isEmpty(info.downloadDir)) {
			info.downloadDir = ApkStorageSelectorUtil.getApkStorageDir();
		}
		if (TextUtils.isEmpty(info.downloadFileName)) {
			String fileName = null;
			if (info != null) {
				switch (info.downloadType) {
					case 2:
						// The name joins package, version name and the current millisecond time,
						// e.g. "com.example.app" + "1.2" + millis + ".apk", so repeated downloads
						// get distinct files.
						fileName = info.packageName + info.versionName + System.currentTimeMillis() + ".apk";
						break;
					default:
						break;
				}
			}
			info.downloadFileName = fileName;
		}
	}

	/**
	 * Returns true only when a downloader task whose c() equals the ticket is found and k() is
	 * called on it; the record is saved either way, with statRecord attached when given.
	 */
	public final boolean pauseDownload(String ticket, StatRecord statRecord) {
		com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", ">>pauseDownload(" + ticket + ")");
		if (TextUtils.isEmpty(ticket)) {
			return false;
		}
		boolean ispaused = false;
		List tasks = this.downloader.a();
		for (b task : (List<b>) tasks) {
			if (ticket.equals(task.c())) {
				task.k();
				ispaused = true;
				break;
			}
		}
		DownloadInfo info = this.infoStore.get(ticket);
		if (info == null) {
			// Records not loaded into memory are read from the table so the statistics record can
			// still be saved.
			info = this.downloadTable.findByTicket(ticket);
		}
		if (info != null) {
			if (statRecord != null) {
				info.statInfo = statRecord;
			}
			this.downloadTable.save(info);
		}
		return ispaused;
	}

	/**
	 * Calls k() on each task in downloader.a(), passes each task in downloader.b() to
	 * downloader.a(task, true), then turns QUEUING records into PAUSED with event 1005; records in
	 * other states are not changed here.
	 */
	private void pauseAll() {
		if (this.downloader != null) {
			List tasks = this.downloader.a();
			if (!FileStorage.isEmptyList(tasks)) {
				for (b task : (List<b>) tasks) {
					task.k();
				}
			}
			tasks = this.downloader.b();
			if (!FileStorage.isEmptyList(tasks)) {
				for (b task : (List<b>) tasks) {
					this.downloader.a(task, true);
				}
			}
			List infos = this.infoStore.getAll();
			for (Iterator iterator = infos.iterator(); iterator.hasNext();) {
				DownloadInfo info = (DownloadInfo) iterator.next();
				if (info.downloadState == DownloadState.QUEUING) {
					info.downloadState = DownloadState.PAUSED;
					this.downloadTable.save(info);
					postToMain(this.eventDispatcher.obtainMessage(1005, info));
				}
			}
		}
	}

	/**
	 * First tries to resume an existing task for the ticket; if none is resumed, it builds a new
	 * task from the stored record. The return value is the result of l() or true for a new task,
	 * and false on empty ticket, no network, no record, no URL or an exception.
	 */
	public final boolean continueDownload(String ticket, StatRecord statRecord) {
		com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", ">>continueDownload(" + ticket + ")");
		if (TextUtils.isEmpty(ticket)) {
			return false;
		}
		if (!NetworkMonitor2.isConnected()) {
			Toast.makeText(GlobalManager.self().getContext(), "网络异常，请检查网络是否畅通", Toast.LENGTH_SHORT).show();
			return false;
		}
		boolean ok = false;
		boolean resumed = false;
		List tasks = this.downloader.c();
		if (!FileStorage.isEmptyList(tasks)) {
			for (b task : (List<b>) tasks) {
				if (ticket.equals(task.c())) {
					// When o() is true the task is handed to downloader.a(task, true) and the loop
					// ends with resumed still false, so a new task is built below.
					if (task.o()) {
						this.downloader.a(task, true);
						ok = false;
						break;
					}
					// When m() is true the loop also ends without resuming, which likewise leads
					// to the rebuild path.
					if (task.m())
						break;
					try {
						ok = task.l();
						resumed = true;
						DownloadInfo info = this.infoStore.get(ticket);
						if ((info != null) && (statRecord != null)) {
							info.statInfo = statRecord;
							this.downloadTable.save(info);
						}
						// A resumed task with no memory record has nothing to mark as queued.
						if (info != null)
							markQueuedAfterDelay(info, task);
						break;
					} catch (com.tencent.halley.downloader.exceptions.a e) {
						e.printStackTrace();
						ok = false;
					}
				}
			}
		}
		if (!resumed) {
			DownloadInfo info = this.infoStore.get(ticket);
			if (info == null) {
				info = this.downloadTable.findByTicket(ticket);
			}
			if (info != null) {
				// Kept in memory, so the downloader's callbacks for the new task find it.
				this.infoStore.put(info.downloadTicket, info);
				if (statRecord != null) {
					info.statInfo = statRecord;
				}
				// The record is saved before fillDefaults, so defaults filled here reach the table
				// only on a later save.
				this.downloadTable.save(info);
				fillDefaults(info);
				String downloadUrl = null;
				for (String url : info.apkUrlList) {
					if (!TextUtils.isEmpty(url)) {
						downloadUrl = url;
						break;
					}
				}
				if (!TextUtils.isEmpty(downloadUrl))
					try {
						b task = this.downloader.a(info.downloadType, info.downloadTicket, downloadUrl,
								info.getDownloadDir(), info.downloadFileName, this, false, -1L);
						this.downloader.a(task);
						// Replaces any previous task id for the ticket with the new task's id.
						this.taskIds.put(info.downloadTicket, task.b());
						ok = true;
						markQueuedAfterDelay(info, task);
					} catch (com.tencent.halley.downloader.exceptions.a e) {
						e.printStackTrace();
						ok = false;
					}
			}
		}
		return ok;
	}

	/**
	 * Stops the downloader task, drops the record from memory and table, deletes its file, reports
	 * a failure with code -1001 and posts event 1009; a ticket with no record in memory produces
	 * no event.
	 */
	public final void cancelDownload(String ticket) {
		com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", ">>cancelDownload(" + ticket + ")");
		if (TextUtils.isEmpty(ticket)) {
			return;
		}
		String taskId = this.taskIds.remove(ticket);
		if (!(TextUtils.isEmpty(taskId))) {
			this.downloader.a(taskId, true);
		}
		DownloadInfo info = this.infoStore.remove(ticket);
		if (info != null) {
			// An installed record keeps its INSTALLED state, any other goes back to INIT.
			if (info.downloadState != DownloadState.INSTALLED) {
				info.downloadState = DownloadState.INIT;
			}
			this.downloadTable.deleteByTicket(ticket);
			FileStorage.deleteFile(info.getAbsoluteFilePath());
			info.result.errorCode = -1001;
			info.result.errorMsg = "User cancel download";
			DownloadStReporter.getInstance().reportDownloadFail(info);
			Message m = this.eventDispatcher.obtainMessage(1009, info);
			postToMain(m);
		}
	}

	/**
	 * Cancels only when the record exists but its file is missing; a record whose file exists is
	 * left alone. With no record in memory or table, event 1009 is posted for the passed info so
	 * listeners still get a reply.
	 */
	public final void cancelIfIncomplete(DownloadInfo info) {
		DownloadInfo clone = getDownloadInfo(info.downloadTicket);
		if (clone != null) {
			if (!clone.isDownloadFileExist()) {
				String taskId = this.taskIds.remove(clone.downloadTicket);
				if (!(TextUtils.isEmpty(taskId))) {
					this.downloader.a(taskId, true);
				}
				this.infoStore.remove(clone.downloadTicket);
				clone.downloadState = DownloadState.INIT;
				this.downloadTable.deleteByTicket(clone.downloadTicket);
				FileStorage.deleteFile(clone.getAbsoluteFilePath());
				clone.result.errorCode = -1001;
				clone.result.errorMsg = "User cancel download";
				DownloadStReporter.getInstance().reportDownloadFail(clone);
				Message m = this.eventDispatcher.obtainMessage(1009, clone);
				postToMain(m);
			}
		} else {
			Message m = this.eventDispatcher.obtainMessage(1009, info);
			postToMain(m);
		}
	}

	/**
	 * Lists only type 2 records from memory; records that exist only in the table are not
	 * included.
	 */
	public final List<DownloadInfo> getApkTasks() {
		List all = this.infoStore.getAll();
		List apkTasks = new ArrayList();
		for (Iterator iterator = all.iterator(); iterator.hasNext();) {
			DownloadInfo info = (DownloadInfo) iterator.next();
			if (info.downloadType == 2) {
				apkTasks.add(info);
			}
		}
		return apkTasks;
	}

	/**
	 * Memory first, then the table; a table hit is returned without being added to memory.
	 */
	public final DownloadInfo getDownloadInfo(String ticket) {
		DownloadInfo info = this.infoStore.get(ticket);
		if (info == null) {
			info = this.downloadTable.findByTicket(ticket);
		}
		return info;
	}

	/**
	 * 查找指定包名和版本号的下载任务
	 */
	public final DownloadInfo findDownloadInfo(String packageName, int versionCode) {
		DownloadInfo info;
		if (TextUtils.isEmpty(packageName) || versionCode <= 0) {
			return null;
		}
		for (String key : this.infoStore.keys()) {
			info = this.infoStore.get(key);
			if ((packageName.equals(info.packageName)) && (info.versionCode == versionCode)) {
				return info;
			}
		}
		return null;
	}

	@Override
	public final void a(final b task) {
		com.tencent.bugly.crashreport.crash.jni.d.c("SuperAppSDK", ">>onTaskCompletedSubloop");
		final DownloadInfo info = this.infoStore.get(task.c());
		if (info == null) {
			return;
		}
		HandlerUtils.getThreadHandler("DownloadProxy").postDelayed(new Runnable() {
			public final void run() {
				if (info.isDownloadFileExist()) {
					info.downloadState = DownloadState.COMPLETE;
					info.downloadEndTime = FileStorage.addServerTime(System.currentTimeMillis());
					DownloadProxy.this.downloadTable.save(info);
					DownloadStReporter.getInstance().reportDownloadSuccess(info);
					Message m = DownloadProxy.this.eventDispatcher.obtainMessage(1010, info);
					DownloadProxy.this.postToMain(m);
				} else {
					DownloadProxy.this.cancelDownload(info.downloadTicket);
					DownloadProxy.this.startDownload(info);
				}
			}
		}, 300L);
	}

	@Override
	public final void b(final b task) {
		DownloadInfo info = this.infoStore.get(task.c());
		if (info == null) {
			return;
		}
		info.response.totalLength = task.a_();
		info.response.updateTime = FileStorage.addServerTime(System.currentTimeMillis());
		this.downloadTable.save(info);
	}

	@Override
	public final void c(final b task) {
		com.tencent.bugly.crashreport.crash.jni.d.c("SuperAppSDK", ">>onTaskFailedSubloop failCode = " + task.p() + " failMsg = " + task.q());
		DownloadInfo info = this.infoStore.get(task.c());
		if ((task.p() == -40) || (task.p() == -12)) {
			HandlerUtils.getMainHandler().post(new Runnable() {
				public void run() {
					Toast.makeText(GlobalManager.self().getContext(), "存储空间不足", Toast.LENGTH_SHORT).show();
				}
			});
		}
		this.downloader.a(task, true);
		if (info != null) {
			info.result.errorCode = task.p();
			// Pipes in the message become ampersands, e.g. "net|timeout" is stored as
			// "net&timeout".
			info.result.errorMsg = task.q().replace("|", "&");
			info.downloadState = DownloadState.FAIL;
			this.downloadTable.save(info);
			DownloadStReporter.getInstance().reportDownloadFail(info);
			Message msg = this.eventDispatcher.obtainMessage(1007, info);
			postToMain(msg);
		}
		if (task.p() == -18)
			ApkStorageSelectorUtil.refreshPathAsync();
	}

	@Override
	public final void d(b task) {
		com.tencent.bugly.crashreport.crash.jni.d.c("SuperAppSDK", ">>onTaskPausedSubloop");
		DownloadInfo info = this.infoStore.get(task.c());
		if (info != null) {
			info.downloadProgress = task.g();
			info.response.receivedLength = task.f();
			info.response.totalLength = task.a_();
			info.response.updateTime = System.currentTimeMillis();
			info.downloadState = DownloadState.PAUSED;
			info.result.errorCode = task.p();
			info.result.errorMsg = task.q();
			this.downloadTable.save(info);
			DownloadStReporter.getInstance().reportDownloadPause(info);
			Message msg = this.eventDispatcher.obtainMessage(1005, info);
			postToMain(msg);
		}
	}

	@Override
	public final void e(b task) {
		DownloadInfo info = this.infoStore.get(task.c());
		if (info != null) {
			info.downloadProgress = task.g();
			info.response.receivedLength = task.f();
			info.response.totalLength = task.a_();
			// The speed is r() divided by 1024 with a "KB/S" suffix, e.g. 5120 gives "5KB/S".
			info.response.speed = (Math.round((double) (task.r() / 1024)) + "KB/S");
			info.response.updateTime = FileStorage.addServerTime(System.currentTimeMillis());
			info.downloadState = DownloadState.DOWNLOADING;
			com.tencent.bugly.crashreport.crash.jni.d.c("DownloadProxy", "downloadProgress = " + info.downloadProgress + " receivedLength = "
					+ info.response.receivedLength + " totalLength = " + info.response.totalLength + " speed = "
					+ info.response.speed);
			this.downloadTable.save(info);
			Message msg = this.eventDispatcher.obtainMessage(1003, info);
			postToMain(msg);
		}
	}

	@Override
	public final void f(b task) {
		com.tencent.bugly.crashreport.crash.jni.d.c("SuperAppSDK", ">>onTaskStartedSubloop");
		Message msg;
		DownloadInfo info = this.infoStore.get(task.c());
		if (info != null) {
			info.downloadState = DownloadState.DOWNLOADING;
			if (task.f() > 0L) {
				DownloadStReporter.getInstance().reportDownloadResume(info);
				msg = this.eventDispatcher.obtainMessage(1011, info);
			} else {
				info.startTime = FileStorage.addServerTime(System.currentTimeMillis());
				DownloadStReporter.getInstance().reportDownloadStart(info);
				msg = this.eventDispatcher.obtainMessage(1002, info);
			}
			this.downloadTable.save(info);
			postToMain(msg);
		}
	}

	/**
	 * Callbacks arrive on other threads, so each event is handed to the dispatcher from the main
	 * looper instead.
	 */
	private void postToMain(final Message message) {
		HandlerUtils.getMainHandler().post(new Runnable() {
			public final void run() {
				DownloadProxy.this.eventDispatcher.sendMessage(message);
			}
		});
	}

	/**
	 * Only a WiFi connection resumes records; every PAUSED record not handled by the assistant is
	 * continued with its saved statistics record, including ones the user paused.
	 */
	public final void onConnected(NetworkType networkType) {
		if (networkType == NetworkType.WIFI) {
			List infos = this.infoStore.getAll();
			for (Iterator iterator = infos.iterator(); iterator.hasNext();) {
				DownloadInfo info = (DownloadInfo) iterator.next();
				if ((info.downloadState == DownloadState.PAUSED) && (info.downloadType != 3)) {
					continueDownload(info.downloadTicket, info.statInfo);
				}
			}
		}
	}

	/**
	 * Losing the network pauses all downloader tasks and queued records.
	 */
	public void onDisconnected(NetworkType oldType) {
		pauseAll();
	}

	public void onConnectivityChanged(NetworkType oldType, NetworkType newType) {
		// Only a change away from WiFi pauses; moving onto WiFi does nothing here.
		if ((oldType == NetworkType.WIFI) && (newType != NetworkType.WIFI))
			pauseAll();
	}
}
