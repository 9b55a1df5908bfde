/*
 * Watches for system clock and time-zone changes and sends an ActionStat with action -1 through
 * ReportManager.reportBatch, at most once per minute. The singleton registers its receiver once,
 * on the context from GlobalManager, when it is first created. If that context is null, the
 * receiver is never registered.
 */
package com.tencent.assistant.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.st.model.ActionStat;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class TimeChangeMonitor {

	private static TimeChangeMonitor instance = null;
	/**
	 * Wall-clock time of the last report. Starting at 0 lets the first change through.
	 */
	private long lastReportMillis;
	private BroadcastReceiver timeReceiver;

	public static synchronized TimeChangeMonitor getInstance() {
		if (TimeChangeMonitor.instance == null) {
			TimeChangeMonitor.instance = new TimeChangeMonitor();
		}
		return TimeChangeMonitor.instance;
	}

	private TimeChangeMonitor() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
			System.out.print(AntiLazyLoad.class);
		}
		this.lastReportMillis = 0L;
		this.timeReceiver = new BroadcastReceiver() {
			
			{
				if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
					System.out.print(AntiLazyLoad.class);
				}
			}

			@Override
			public void onReceive(final Context context,
					final Intent intent) {
				final String action = intent.getAction();
				if (!TextUtils.isEmpty(action)
						&& ("android.intent.action.TIME_SET".equals(action) || "android.intent.action.TIMEZONE_CHANGED"
								.equals(action))) {

					// at most one report per minute
					if ((System.currentTimeMillis() - TimeChangeMonitor.this.lastReportMillis) <= 60000L) {
						return;
					}
					// The stamp is set before sending, so a second broadcast within the next
					// minute is dropped.
					TimeChangeMonitor.this.lastReportMillis = System
							.currentTimeMillis();
					final ActionStat stat = new ActionStat();
					stat.action = "-1";
					TimeChangeMonitor.reportEvent(stat);
				}
			}
		};
		final Context context = GlobalManager.self().getContext();
		if (context != null) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.TIME_SET");
			filter.addAction("android.intent.action.TIMEZONE_CHANGED");
			context.registerReceiver(this.timeReceiver,
					filter);
		}
	}

	/**
	 * Serializes the stat and passes it to reportBatch with 7, the same call that
	 * StReporter.reportModule makes.
	 */
	public static void reportEvent(final ActionStat stat) {
		ReportManager.getInstance().reportBatch(7, stat.serialize());
	}

}
