/*
 * Turns download lifecycle events into stat models and passes each one to
 * ReportManager.reportTimely as soon as it is built, without caching or batching. Every method
 * copies the app identity fields from the DownloadInfo, folds download type 3 into 2, and copies
 * the six statInfo fields only when statInfo is non-null. The success and fail reports also
 * compute startOffset: the current time passed through FileStorage.addServerTime, minus
 * downloadInfo.startTime. The class holds no state beyond its lazily created singleton.
 */
package com.tencent.assistant.stat;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.st.model.ClickStat;
import com.tencent.assistant.st.model.DownloadStat;
import com.tencent.assistant.st.model.ExposureStat;
import com.tencent.assistant.st.model.PlayStat;
import com.tencent.assistant.st.model.ViewStat;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * Each download event has its own stat model type, filled from the download info and sent at
 * once.
 */
public final class DownloadStReporter {

	/**
	 * Created on the first getInstance call and never reset.
	 */
	private static DownloadStReporter instance;

	/**
	 * Synchronized so that concurrent first calls share a single instance.
	 */
	public static synchronized DownloadStReporter getInstance() {
		if (DownloadStReporter.instance == null) {
			DownloadStReporter.instance = new DownloadStReporter();
		}
		return DownloadStReporter.instance;
	}

	/**
	 * Construction has no other effect, because the class keeps no per-instance data.
	 */
	private DownloadStReporter() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
			System.out.print(AntiLazyLoad.class);
			return;
		}
	}

	/**
	 * Start keeps downloadInfo.startTime as it is. That same value is later subtracted in the
	 * success and fail reports to form startOffset.
	 */
	public final void reportDownloadStart(final DownloadInfo downloadInfo) {
		final PlayStat stat = new PlayStat();
		stat.apkId = downloadInfo.apkId;
		stat.appId = downloadInfo.appId;
		stat.packageName = downloadInfo.packageName;
		stat.startTime = downloadInfo.startTime;
		stat.versionCode = downloadInfo.versionCode;
		stat.reported = false;
		stat.version = downloadInfo.downloadType;
		// download type 3 is reported as type 2
		if (stat.version == 3) {
			stat.version = 2;
		}
		// statInfo may be null. The module, session, referer, item, source and extra fields then
		// keep the model's defaults.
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

	/**
	 * Pause and resume differ only in the model type, ViewStat versus ExposureStat. For the same
	 * DownloadInfo at the same moment, they fill identical field values.
	 */
	public final void reportDownloadPause(final DownloadInfo downloadInfo) {
		final ViewStat stat = new ViewStat();
		stat.apkId = downloadInfo.apkId;
		stat.appId = downloadInfo.appId;
		stat.packageName = downloadInfo.packageName;
		// Pause and resume use the current normalized time as startTime, while the start
		// event uses the download's own start time.
		stat.startTime = FileStorage.addServerTime(System
				.currentTimeMillis());
		stat.version = downloadInfo.downloadType;
		if (stat.version == 3) {
			stat.version = 2;
		}
		stat.versionCode = downloadInfo.versionCode;
		stat.reported = false;
		if (downloadInfo.statInfo != null) {
			stat.sessionId = downloadInfo.statInfo.sessionId;
			stat.moduleName = downloadInfo.statInfo.moduleName;
			stat.refererId = downloadInfo.statInfo.refererId;
			stat.itemId = downloadInfo.statInfo.itemId;
			stat.sourceName = downloadInfo.statInfo.sourceName;
			stat.extraInfo = downloadInfo.statInfo.h5AppendStatData;
		}
		ReportManager.getInstance().reportTimely(stat);
	}

	public final void reportDownloadResume(final DownloadInfo downloadInfo) {
		final ExposureStat stat = new ExposureStat();
		stat.apkId = downloadInfo.apkId;
		stat.appId = downloadInfo.appId;
		stat.packageName = downloadInfo.packageName;
		stat.startTime = FileStorage.addServerTime(System
				.currentTimeMillis());
		stat.versionCode = downloadInfo.versionCode;
		stat.reported = false;
		stat.version = downloadInfo.downloadType;
		if (stat.version == 3) {
			stat.version = 2;
		}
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

	/**
	 * startOffset is elapsed time. For example, if addServerTime(now) yields 1,500,000 and
	 * startTime is 1,200,000, startOffset is 300,000. Unlike failure, this stat keeps the
	 * download's own start time as startTime.
	 */
	public final void reportDownloadSuccess(final DownloadInfo downloadInfo) {
		final DownloadStat stat = new DownloadStat();
		stat.apkId = downloadInfo.apkId;
		stat.appId = downloadInfo.appId;
		// apkUrlList is collapsed into a single comma-joined string.
		stat.apkUrls = FileStorage.joinWithComma(downloadInfo.apkUrlList);
		stat.startOffset = FileStorage.addServerTime(System.currentTimeMillis())
				- downloadInfo.startTime;
		stat.version = downloadInfo.downloadType;
		if (stat.version == 3) {
			stat.version = 2;
		}
		// response is read without a check, so it must be non-null when success is reported.
		stat.endOffset = downloadInfo.response.endOffset;
		stat.packageName = downloadInfo.packageName;
		stat.startTime = downloadInfo.startTime;
		stat.versionCode = downloadInfo.versionCode;
		stat.reported = false;
		if (downloadInfo.statInfo != null) {
			stat.moduleName = downloadInfo.statInfo.moduleName;
			stat.sessionId = downloadInfo.statInfo.sessionId;
			stat.refererId = downloadInfo.statInfo.refererId;
			stat.itemId = downloadInfo.statInfo.itemId;
			stat.sourceName = downloadInfo.statInfo.sourceName;
			stat.extraInfo = downloadInfo.statInfo.h5AppendStatData;
		}
		ReportManager.getInstance().reportTimely(stat);
		d.b("TASK_Ming", "\u4e0a\u62a5\u4e0b\u8f7d\u6210\u529f");
	}

	/**
	 * Failure adds errorMsg and errorCode from downloadInfo.result, so both result and response
	 * must be non-null. startTime here is the current time, while startOffset is still measured
	 * from downloadInfo.startTime.
	 */
	public final void reportDownloadFail(final DownloadInfo downloadInfo) {
		final ClickStat stat = new ClickStat();
		stat.apkId = downloadInfo.apkId;
		stat.apkUrls = FileStorage.joinWithComma(downloadInfo.apkUrlList);
		stat.appId = downloadInfo.appId;
		stat.startOffset = FileStorage.addServerTime(System
				.currentTimeMillis()) - downloadInfo.startTime;
		stat.version = downloadInfo.downloadType;
		if (stat.version == 3) {
			stat.version = 2;
		}
		stat.errorMsg = downloadInfo.result.errorMsg;
		stat.errorCode = downloadInfo.result.errorCode;
		stat.endOffset = downloadInfo.response.endOffset;
		stat.startTime = FileStorage.addServerTime(System
				.currentTimeMillis());
		stat.packageName = downloadInfo.packageName;
		stat.reported = false;
		stat.versionCode = downloadInfo.versionCode;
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
}
