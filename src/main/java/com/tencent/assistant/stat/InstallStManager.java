/*
 * Tracks install attempts so that an install-success report can be tied to the start report that
 * preceded it. reportInstallStart sends a ScanStat immediately and also keeps it in a
 * ConcurrentHashMap under packageName_versionCode and in the StCacheTable. onInstallSuccess looks
 * up the download through DownloadProxy and checks its state. For silent installs it reports
 * straight from the DownloadInfo; otherwise it fetches the start model from memory, falling back
 * to the table, and reports only if the install finished within ten minutes. After a silent
 * report, or once the time check has run, the entry is removed from both stores. On construction,
 * a background task sends any rows left in the table as one batch and then deletes them.
 */
package com.tencent.assistant.stat;

import android.util.Pair;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.db.table.StCacheTable;
import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.download.DownloadState;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.st.model.ScanStat;
import com.tencent.assistant.st.model.ShowStat;
import com.tencent.assistant.st.model.StatModel;
import com.tencent.assistant.utils.TaskExecutor;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InstallStManager {

	/**
	 * Database-backed copy of start models. The constructor's task flushes whatever it holds, and
	 * deleteByApkId clears entries once an install is resolved.
	 */
	private StCacheTable cacheTable;
	private static InstallStManager instance;
	// install start models keyed by packageName_versionCode
	private Map<String, ScanStat> pendingStartModels;

	public static synchronized InstallStManager getInstance() {
		if (InstallStManager.instance == null) {
			InstallStManager.instance = new InstallStManager();
		}
		return InstallStManager.instance;
	}

	private InstallStManager() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
			System.out.print(AntiLazyLoad.class);
		}
		// The map and the table are created before the task is submitted, because the task reads
		// cacheTable through InstallStManager.this.
		this.pendingStartModels = new ConcurrentHashMap<String, ScanStat>();
		this.cacheTable = new StCacheTable();
		// Runs on TaskExecutor, so construction does not wait for the table read or the send.
		TaskExecutor.getInstance().execute(new Runnable() {
			
			{
				if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
					System.out.print(AntiLazyLoad.class);
				}
			}

			@Override
			public final void run() {
				d.b("SDKInstallSTManager",
						">>reportCacheData run start");
				// Collects the ids of the rows actually queued for sending, so only those rows are
				// deleted afterwards.
				final List<Long> list = new ArrayList<Long>();
				final List<Pair<Long, StatModel>> loadAll = InstallStManager.this.cacheTable
						.findAllPairs();
				d.b("SDKInstallSTManager",
						">>reportCacheData models = " + loadAll);
				List<StatModel> list2 = null;
				if (!FileStorage.isEmptyList(loadAll)) {
					list2 = new ArrayList<StatModel>();
					final Iterator<Pair<Long, StatModel>> iterator = loadAll
							.iterator();
					while (iterator.hasNext()) {
						final Pair<Long, StatModel> pair = iterator.next();
						// Rows whose model is null are neither sent nor deleted.
						if (pair.second != null) {
							list2.add(pair.second);
							// The log text is chosen by whether the model's getType() equals 4.
							if (SuperAppInfo.isEnabled()) {
								DebugManager
										.getInstance()
										.printUILog(
												"发现未上报安装，安装"
														+ (pair.second
																.getType() == 4 ? "成功"
																: "失败"));
							}
							list.add(pair.first);
						}
					}
				}
				// list2 is null only when the table returned nothing. If every row had a null
				// model, it is an empty list and is still passed to reportTimelyBatch.
				if (list2 != null) {
					ReportManager.getInstance().reportTimelyBatch(list2);
				}
				// Deletion follows the send call, so rows are removed once they are handed to
				// ReportManager.
				if (!FileStorage.isEmptyList(list)) {
					InstallStManager.this.cacheTable.deleteByIds(list);
				}
			}
		});
	}

	/**
	 * The key has the form packageName_versionCode; for example, com.example.app with versionCode
	 * 12 gives com.example.app_12. put, get and remove must all use this same key.
	 */
	private static String buildKey(final DownloadInfo downloadInfo) {
		return new StringBuffer().append(downloadInfo.packageName).append("_")
				.append(downloadInfo.versionCode).toString();
	}

	/**
	 * A null downloadInfo is ignored. statInfo is read without a check, so callers must supply it.
	 * errorCode carries 1 when FileStorage.isPackageEnabled returns true for the package,
	 * otherwise 0.
	 */
	public final void reportInstallStart(final DownloadInfo downloadInfo) {
		if (downloadInfo != null) {
			final ScanStat startStat = new ScanStat();
			startStat.appId = downloadInfo.appId;
			startStat.apkId = downloadInfo.apkId;
			startStat.errorCode = FileStorage
					.isPackageEnabled(downloadInfo.packageName) ? 1 : 0;
			startStat.isSuccess = false;
			startStat.packageName = downloadInfo.packageName;
			startStat.sessionId = downloadInfo.statInfo.sessionId;
			startStat.moduleName = downloadInfo.statInfo.moduleName;
			startStat.refererId = downloadInfo.statInfo.refererId;
			startStat.itemId = downloadInfo.statInfo.itemId;
			startStat.sourceName = downloadInfo.statInfo.sourceName;
			startStat.extraInfo = downloadInfo.statInfo.h5AppendStatData;
			startStat.startTime = FileStorage.addServerTime(System
					.currentTimeMillis());
			startStat.versionCode = downloadInfo.versionCode;
			// The start is sent before it is cached. The map entry under this key replaces any
			// earlier start for the same package and version.
			ReportManager.getInstance().reportTimely(startStat);
			final String key = buildKey(downloadInfo);
			d.b("TASK_Ming", "上报安装开始 startKey = " + key);
			this.pendingStartModels.put(buildKey(downloadInfo), startStat);
			
			// The table copy lets getStartModelFromCache still find the start when the map lacks
			// it.
			long ret = this.cacheTable.insert(startStat); 
			d.b("TASK_Ming", "上报安装开始 ret = " + ret);
		}
	}

	/**
	 * Only downloads in the COMPLETE, INSTALLED or INSTALLING state are reported. A missing
	 * DownloadInfo goes to reportModule with module 1, and any other state goes to reportProcess;
	 * in both cases the cached start is left in place.
	 */
	public final void onInstallSuccess(final String packageName,
			final int versionCode, final boolean isSlientInstall) {
		d.b("TASK_Ming", ">>onInstallSuccess");
		final DownloadInfo findDownloadInfo = DownloadProxy.getInstance()
				.findDownloadInfo(packageName, versionCode);
		if (findDownloadInfo == null) {
			d.b("TASK_Ming", "安装成功上报 downloadInfo为空, packageName = "
					+ packageName + " versionCode = " + versionCode);
			StReporter
					.getInstance()
					.reportModule(1,
							StReporter.ProcessType
									.nameOf(StReporter.ProcessType.INSTALL_ST),
							"onInstallSuccess", "downloadInfo is null");
		} else {
			d.b("TASK_Ming", "info.downloadState = "
					+ findDownloadInfo.downloadState);
		}
		if (findDownloadInfo != null
				&& (findDownloadInfo.downloadState == DownloadState.COMPLETE
						|| findDownloadInfo.downloadState == DownloadState.INSTALLED || findDownloadInfo.downloadState == DownloadState.INSTALLING)) {
			// Silent installs skip the start lookup and the time check, and build the success stat
			// from the DownloadInfo.
			if (isSlientInstall) {

				d.b("TASK_Ming", ">>handleUIEvent 静默安装成功，直接上报");
				this.reportInstallSuccess(findDownloadInfo);

				// Table rows are removed by apkId, while the map entry is removed by the
				// package-and-version key.
				final int delete = this.cacheTable
						.deleteByApkId(findDownloadInfo.apkId);
				d.c("TASK_Ming", "delete db cache result = " + delete);
				this.pendingStartModels.remove(buildKey(findDownloadInfo));
				return;
			}
			final ScanStat startModelFromCache = this
					.getStartModelFromCache(findDownloadInfo);
			d.b("TASK_Ming", ">>handleUIEvent startModel = "
					+ startModelFromCache);

			// With no start model there is nothing to measure against, so the method returns
			// without deleting anything.
			if (startModelFromCache == null) {
				StReporter
						.getInstance()
						.reportProcess(
								StReporter.ProcessType
										.nameOf(StReporter.ProcessType.INSTALL_ST),
								"onInstallSuccess", "startModel is null");
				return;
			}
			// the install must finish within ten minutes of its start
			if (FileStorage.addServerTime(System.currentTimeMillis())
					- startModelFromCache.startTime <= 600000L) {
				d.b("TASK_Ming", ">>handleUIEvent 状态校验通过, appid = "
						+ startModelFromCache.appId);
				this.reportInstallSuccess(startModelFromCache);

			} else {
				d.b("TASK_Ming", ">>handleUIEvent 状态校验不通过, 超过十分钟");
				StReporter.getInstance().reportProcess(
						StReporter.ProcessType.nameOf(StReporter.ProcessType.INSTALL_ST),
						"onInstallSuccess", "10 minutes is over");
			}

			// Deletion runs whether or not the time check passed, so a late install's start is
			// discarded rather than kept for another attempt.
			final int delete2 = this.cacheTable
					.deleteByApkId(findDownloadInfo.apkId);
			d.c("TASK_Ming", "delete db cache result = " + delete2);
			this.pendingStartModels.remove(buildKey(findDownloadInfo));

		} else if (findDownloadInfo != null) {
			d.b("TASK_Ming", "安装成功上报，状态校验不通过，state = "
					+ findDownloadInfo.downloadState);
			StReporter.getInstance().reportProcess(
					StReporter.ProcessType.nameOf(StReporter.ProcessType.INSTALL_ST),
					"onInstallSuccess",
					"downloadInfo is state if wrong, state = "
							+ findDownloadInfo.downloadState);
		}
	}

	/**
	 * Silent-install variant, built from the DownloadInfo and its statInfo, which must be
	 * non-null. version holds 1 or 0 from isPackageEnabled, the same value the start stat put into
	 * errorCode.
	 */
	private void reportInstallSuccess(final DownloadInfo downloadInfo) {
		if (downloadInfo != null) {
			final ShowStat successStat = new ShowStat();
			successStat.appId = downloadInfo.appId;
			successStat.apkId = downloadInfo.apkId;
			successStat.version = FileStorage
					.isPackageEnabled(downloadInfo.packageName) ? 1 : 0;
			successStat.moduleName = downloadInfo.statInfo.moduleName;
			successStat.reported = false;
			successStat.packageName = downloadInfo.packageName;
			successStat.sessionId = downloadInfo.statInfo.sessionId;
			successStat.refererId = downloadInfo.statInfo.refererId;
			successStat.itemId = downloadInfo.statInfo.itemId;
			successStat.sourceName = downloadInfo.statInfo.sourceName;
			successStat.startTime = FileStorage.addServerTime(System
					.currentTimeMillis());
			successStat.versionCode = downloadInfo.versionCode;
			successStat.extraInfo = downloadInfo.statInfo.h5AppendStatData;
			ReportManager.getInstance().reportTimely(successStat);
			d.b("TASK_Ming", "上报静默安装成功");
		}
	}

	/**
	 * Normal-install variant. It copies the identity and source fields from the start model, but
	 * its startTime is the current moment rather than the start's.
	 */
	private void reportInstallSuccess(final ScanStat model) {
		if (model != null) {
			final ShowStat successStat = new ShowStat();
			successStat.appId = model.appId;
			successStat.moduleName = model.moduleName;
			successStat.startTime = FileStorage.addServerTime(System
					.currentTimeMillis());
			successStat.packageName = model.packageName;
			successStat.sessionId = model.sessionId;
			successStat.refererId = model.refererId;
			successStat.itemId = model.itemId;
			successStat.versionCode = model.versionCode;
			successStat.apkId = model.apkId;
			successStat.version = FileStorage.isPackageEnabled(model.packageName) ? 1 : 0;
			successStat.reported = false;
			successStat.sourceName = model.sourceName;
			successStat.extraInfo = model.extraInfo;
			ReportManager.getInstance().reportTimely(successStat);
			d.b("TASK_Ming", "上报普通安装成功");
		}
	}

	/**
	 * Checks the map first and reads the table only on a miss. A null info yields null.
	 */
	private ScanStat getStartModelFromCache(final DownloadInfo info) {
		ScanStat startModel = null;
		if (info != null
				&& (startModel = this.pendingStartModels
						.get(buildKey(info))) == null) {
			d.b("TASK_Ming", ">>getStartModelFromCache memory cache 为空");
			startModel = this.cacheTable.findByPackageAndVersion(info.packageName,
					info.versionCode);
		}
		return startModel;
	}
}
