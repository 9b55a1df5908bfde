/*
 * Sends process-level diagnostic events as serialized ProcessActionStat records through
 * ReportManager.reportBatch with 7, gated by per-process switches from server config. The nested
 * ProcessType and ModuleType map ids to names, and the process name is the key for both the
 * action-code table and the switch table. reportProcess picks a module from the first config id
 * and delegates to reportModule, which sends only when that process's switch equals 1. Switches
 * are loaded when the singleton is created and can be reloaded through the static loadLogSwitches.
 */
package com.tencent.assistant.stat;

import com.tencent.assistant.global.ServerConfigStore;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.LogSwitchConfig;
import com.tencent.assistant.st.model.ProcessActionStat;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.HashMap;
import java.util.List;

public final class StReporter {

	/**
	 * Action codes exist for three processes; any other process gets a null action.
	 */
	private static HashMap<String, String> processCodes;
	private static StReporter instance;
	/**
	 * Entries are added or overwritten but never removed, so a reload keeps switches that are
	 * absent from the new config.
	 */
	private static HashMap<String, Integer> logSwitches;

	static {
		StReporter.instance = null;
		StReporter.processCodes = new HashMap();
		StReporter.logSwitches = new HashMap();
		StReporter.processCodes.put(ProcessType.nameOf(ProcessType.JS_OPEN),
				"-2");
		StReporter.processCodes.put(
				ProcessType.nameOf(ProcessType.OPEN_MONITOR), "-3");
		StReporter.processCodes.put(
				ProcessType.nameOf(ProcessType.GET_REWARD), "-4");
	}

	public static synchronized StReporter getInstance() {
		if (StReporter.instance == null) {
			StReporter.instance = new StReporter();
		}
		return StReporter.instance;
	}

	private StReporter() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
			System.out.print(AntiLazyLoad.class);
		}
		// Switches are loaded once here. A later config change takes effect only through another
		// loadLogSwitches call.
		this.loadLogSwitches();
	}

	public static void loadLogSwitches() {
		final LogSwitchConfig logSwitchConfig;
		// With no config, nothing changes; on the first load this leaves every process switched
		// off.
		if ((logSwitchConfig = ServerConfigStore.getInstance()
				.getLogSwitchConfig()) != null) {
			// Keys are stored under the process's name, the one reportModule looks up.
			for (final Integer processType : logSwitchConfig.logSwitchMap.keySet()) {
				StReporter.logSwitches.put(ProcessType.nameOf(processType),
						logSwitchConfig.logSwitchMap.get(processType));
			}
		}
	}

	/**
	 * The module id becomes a name joined to the process; for example, module 2 with installST
	 * gives pointWall;installST.
	 */
	public final void reportModule(final int module,
			final String process, final String event, final String detail) {
		final ProcessActionStat processActionStat = new ProcessActionStat();
		processActionStat.action = StReporter.processCodes.get(process);
		processActionStat.source = ModuleType.nameOf(module)
				+ ";" + process;
		processActionStat.detail = detail;
		processActionStat.channel = event;
		// only reported when the server switch for this process is on
		if (StReporter.logSwitches.get(process) != null
				&& StReporter.logSwitches.get(process) == 1) {
			ReportManager.getInstance().reportBatch(7,
					processActionStat.serialize());
		}
	}

	/**
	 * Uses the first entry of SuperAppInfo.getConfigIds: 0 selects APP_WALL and 1 selects
	 * POINT_WALL. A null or empty list, or any other id, gives UNKNOWN. Config ids are shifted
	 * from module values; for example, config id 0 becomes module 1.
	 */
	public final void reportProcess(final String process,
			final String event, final String detail) {
		int configId = -1;
		if (SuperAppInfo.getConfigIds() != null) {
			final List<Integer> configIds = SuperAppInfo.getConfigIds();
			if (configIds.size() > 0) {
				configId = configIds.get(0);
			}
		}
		int module;
		if (configId == 0) {
			module = ModuleType.APP_WALL;
		} else if (configId == 1) {
			module = ModuleType.POINT_WALL;
		} else {
			module = ModuleType.UNKNOWN;
		}
		this.reportModule(module, process, event, detail);
	}



	public static final class ModuleType {
		private static final int[] VALUES;
		public static final int APP_WALL = 1;
		public static final int POINT_WALL = 2;
		public static final int UNKNOWN = 3;

		/**
		 * Returns a copy, so callers cannot alter VALUES.
		 */
		public static int[] values() {
			return ModuleType.VALUES.clone();
		}

		/**
		 * UNKNOWN and any unlisted value both map to unknownModule.
		 */
		public static String nameOf(final int n) {
			switch (n) {
			case APP_WALL: {
				return "appWall";
			}

			case POINT_WALL: {
				return "pointWall";
			}

			default: {
				return "unknownModule";
			}
			}
		}

		static {
			VALUES = new int[] { APP_WALL,
					POINT_WALL, UNKNOWN };
		}
	}

	public static final class ProcessType {
		private static final int[] VALUES;
		public static final int JS_OPEN = 1;
		public static final int OPEN_MONITOR = 2;
		public static final int GET_REWARD = 3;
		public static final int INSTALL_ST = 4;
		public static final int APP_MONITOR = 5;
		public static final int JS_BRIDGE = 6;

		public static int[] values() {
			return ProcessType.VALUES.clone();
		}

		/**
		 * Any id outside 1 to 6 maps to unknownProcess, so all unrecognised server switch ids
		 * share that one key.
		 */
		public static String nameOf(final int i) {
			switch (i) {
			case 1: {
				return "jsOpen";
			}

			case 2: {
				return "openMonitor";
			}

			case 3: {
				return "getReward";
			}

			case 4: {
				return "installST";
			}

			case 5: {
				return "appMonitor";
			}

			case 6: {
				return "jsBridge";
			}

			default: {
				return "unknownProcess";
			}
			}
		}

		static {
			VALUES = new int[] { 1, 2, 3, 4,
					5, 6 };
		}
	}
}
