package com.tencent.assistant.stat;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.st.model.DownloadFailStat;
import com.tencent.assistant.st.model.DownloadSuccessStat;
import com.tencent.assistant.st.model.DownloadResumeStat;
import com.tencent.assistant.st.model.DownloadStartStat;
import com.tencent.assistant.st.model.DownloadPauseStat;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * Each download event has its own stat model type, filled from the download info and sent at
 * once.
 */
public final class DownloadStReporter {

	private static DownloadStReporter instance;

	public static synchronized DownloadStReporter getInstance() {
		if (DownloadStReporter.instance == null) {
			DownloadStReporter.instance = new DownloadStReporter();
		}
		return DownloadStReporter.instance;
	}

	private DownloadStReporter() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
			System.out.print(AntiLazyLoad.class);
			return;
		}
	}

	public final void reportDownloadStart(final DownloadInfo downloadInfo) {
		final DownloadStartStat stat = new DownloadStartStat();
		stat.apkId = downloadInfo.apkId;
		stat.appId = downloadInfo.appId;
		stat.packageName = downloadInfo.packageName;
		stat.startTime = downloadInfo.startTime;
		stat.versionCode = downloadInfo.versionCode;
		// Every stat starts as not yet reported.
		stat.reported = false;
		stat.version = downloadInfo.downloadType;
		// download type 3 is reported as type 2
		if (stat.version == 3) {
			stat.version = 2;
		}
		// Without stat info the source fields keep their defaults; the download still gets
		// reported.
		if (downloadInfo.statInfo != null) {
			stat.moduleName = downloadInfo.statInfo.moduleName;
			stat.sessionId = downloadInfo.statInfo.sessionId;
			stat.refererId = downloadInfo.statInfo.refererId;
			stat.itemId = downloadInfo.statInfo.itemId;
			stat.sourceName = downloadInfo.statInfo.sourceName;
			stat.extraInfo = downloadInfo.statInfo.h5AppendStatData;
		}
		ReportManager.getInstance().reportTimely(stat);
	}

	public final void reportDownloadPause(final DownloadInfo downloadInfo) {
		final DownloadPauseStat viewStat = new DownloadPauseStat();
		viewStat.apkId = downloadInfo.apkId;
		viewStat.appId = downloadInfo.appId;
		viewStat.packageName = downloadInfo.packageName;
		// Pause and resume use the current normalized time as startTime, while the start
		// event uses the download's own start time.
		viewStat.startTime = FileStorage.addServerTime(System
				.currentTimeMillis());
		viewStat.version = downloadInfo.downloadType;
		if (viewStat.version == 3) {
			viewStat.version = 2;
		}
		viewStat.versionCode = downloadInfo.versionCode;
		viewStat.reported = false;
		if (downloadInfo.statInfo != null) {
			viewStat.sessionId = downloadInfo.statInfo.sessionId;
			viewStat.moduleName = downloadInfo.statInfo.moduleName;
			viewStat.refererId = downloadInfo.statInfo.refererId;
			viewStat.itemId = downloadInfo.statInfo.itemId;
			viewStat.sourceName = downloadInfo.statInfo.sourceName;
			viewStat.extraInfo = downloadInfo.statInfo.h5AppendStatData;
		}
		ReportManager.getInstance().reportTimely(viewStat);
	}

	public final void reportDownloadResume(final DownloadInfo downloadInfo) {
		final DownloadResumeStat exposureStat = new DownloadResumeStat();
		exposureStat.apkId = downloadInfo.apkId;
		exposureStat.appId = downloadInfo.appId;
		exposureStat.packageName = downloadInfo.packageName;
		exposureStat.startTime = FileStorage.addServerTime(System
				.currentTimeMillis());
		exposureStat.versionCode = downloadInfo.versionCode;
		exposureStat.reported = false;
		exposureStat.version = downloadInfo.downloadType;
		if (exposureStat.version == 3) {
			exposureStat.version = 2;
		}
		if (downloadInfo.statInfo != null) {
			exposureStat.moduleName = downloadInfo.statInfo.moduleName;
			exposureStat.sessionId = downloadInfo.statInfo.sessionId;
			exposureStat.refererId = downloadInfo.statInfo.refererId;
			exposureStat.itemId = downloadInfo.statInfo.itemId;
			exposureStat.sourceName = downloadInfo.statInfo.sourceName;
			exposureStat.extraInfo = downloadInfo.statInfo.h5AppendStatData;
		}
		ReportManager.getInstance().reportTimely(exposureStat);
	}

	public final void reportDownloadSuccess(final DownloadInfo downloadInfo) {
		final DownloadSuccessStat ds = new DownloadSuccessStat();
		ds.apkId = downloadInfo.apkId;
		ds.appId = downloadInfo.appId;
		ds.apkUrls = FileStorage.joinWithComma(downloadInfo.apkUrlList);
		// Elapsed time is the current normalized time minus the download start, so both must use
		// the same time unit.
		ds.startOffset = FileStorage.addServerTime(System.currentTimeMillis())
				- downloadInfo.startTime;
		ds.version = downloadInfo.downloadType;
		if (ds.version == 3) {
			ds.version = 2;
		}
		// Reads response without a null check, so a download with no response throws here.
		ds.endOffset = downloadInfo.response.endOffset;
		ds.packageName = downloadInfo.packageName;
		ds.startTime = downloadInfo.startTime;
		ds.versionCode = downloadInfo.versionCode;
		ds.reported = false;
		if (downloadInfo.statInfo != null) {
			ds.moduleName = downloadInfo.statInfo.moduleName;
			ds.sessionId = downloadInfo.statInfo.sessionId;
			ds.refererId = downloadInfo.statInfo.refererId;
			ds.itemId = downloadInfo.statInfo.itemId;
			ds.sourceName = downloadInfo.statInfo.sourceName;
			ds.extraInfo = downloadInfo.statInfo.h5AppendStatData;
		}
		ReportManager.getInstance().reportTimely(ds);
		d.b("TASK_Ming", "\u4e0a\u62a5\u4e0b\u8f7d\u6210\u529f");
	}

	public final void reportDownloadFail(final DownloadInfo downloadInfo) {
		final DownloadFailStat clickStat = new DownloadFailStat();
		clickStat.apkId = downloadInfo.apkId;
		clickStat.apkUrls = FileStorage.joinWithComma(downloadInfo.apkUrlList);
		clickStat.appId = downloadInfo.appId;
		clickStat.startOffset = FileStorage.addServerTime(System
				.currentTimeMillis()) - downloadInfo.startTime;
		clickStat.version = downloadInfo.downloadType;
		if (clickStat.version == 3) {
			clickStat.version = 2;
		}
		// Needs both result and response to be set.
		clickStat.errorMsg = downloadInfo.result.errorMsg;
		clickStat.errorCode = downloadInfo.result.errorCode;
		clickStat.endOffset = downloadInfo.response.endOffset;
		clickStat.startTime = FileStorage.addServerTime(System
				.currentTimeMillis());
		clickStat.packageName = downloadInfo.packageName;
		clickStat.reported = false;
		clickStat.versionCode = downloadInfo.versionCode;
		if (downloadInfo.statInfo != null) {
			clickStat.moduleName = downloadInfo.statInfo.moduleName;
			clickStat.sessionId = downloadInfo.statInfo.sessionId;
			clickStat.refererId = downloadInfo.statInfo.refererId;
			clickStat.itemId = downloadInfo.statInfo.itemId;
			clickStat.sourceName = downloadInfo.statInfo.sourceName;
			clickStat.extraInfo = downloadInfo.statInfo.h5AppendStatData;
		}
		ReportManager.getInstance().reportTimely(clickStat);
	}
}
