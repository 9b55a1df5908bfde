/*
 * Defines a fixed set of command constants, each pairing an int code with a name, plus a matching
 * int constant for use where a plain number is needed. Each constant registers itself in the
 * static __values table at its own index when the class initializes, and convert later searches
 * that table by name.
 */
package com.tencent.assistant.protocol.jce.SuperAppSDK;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.Serializable;

public final class CMD implements Serializable {

	// must be initialized before the constants below register themselves
	private static CMD __values[] = new CMD[14];
	private int __value;
	private String __T;

	public static final int _Auth = 0;
	public static final CMD Auth = new CMD(0, 0, "Auth");
	public static final int _StatReport = 1;
	public static final CMD StatReport = new CMD(1, 1, "StatReport");
	public static final int _Initialize = 2;
	public static final CMD Initialize = new CMD(2, 2, "Initialize");
	public static final int _GetReward = 3;
	public static final CMD GetReward = new CMD(3, 3, "GetReward");
	public static final int _GetPkgSignature = 4;
	public static final CMD GetPkgSignature = new CMD(4, 4, "GetPkgSignature");
	public static final int _CheckPkgSignature = 5;
	public static final CMD CheckPkgSignature = new CMD(5, 5,
			"CheckPkgSignature");
	public static final int _GetSetting = 6;
	public static final CMD GetSetting = new CMD(6, 6, "GetSetting");
	public static final int _GetAppList = 7;
	public static final CMD GetAppList = new CMD(7, 7, "GetAppList");
	public static final int _GetPush = 8;
	public static final CMD GetPush = new CMD(8, 8, "GetPush");
	public static final int _GetLegalCopy = 9;
	public static final CMD GetLegalCopy = new CMD(9, 9, "GetLegalCopy");
	public static final int _GetAppUpdate = 10;
	public static final CMD GetAppUpdate = new CMD(10, 10, "GetAppUpdate");
	public static final int _InvokeApi = 10000;
	/**
	 * Codes jump from 10 to 10000 here, so index and value part ways: InvokeApi sits at slot 11,
	 * but value() returns 10000.
	 */
	public static final CMD InvokeApi = new CMD(11, 10000, "InvokeApi");
	public static final int _GetCategoryAppList4API = 10001;
	public static final CMD GetCategoryAppList4API = new CMD(12, 10001,
			"GetCategoryAppList4API");
	public static final int _GetAppDetailBatch4API = 10002;
	public static final CMD GetAppDetailBatch4API = new CMD(13, 10002,
			"GetAppDetailBatch4API");

	/**
	 * Searches by name with case-sensitive String.equals; convert("GetPush") returns GetPush,
	 * while an unknown or null name falls through to return null when assertions are off.
	 */
	public static CMD convert(String s) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(s)) {
				return __values[i];
			}
		}

		assert (false);
		return null;
	}

	public final int value() {
		return __value;
	}

	public final String toString() {
		return __T;
	}

	private CMD(int index, int value, String name) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack)
			System.out.print(AntiLazyLoad.class);
		__T = new String();
		__T = name;
		__value = value;
		// Each index from 0 to 13 is used once, so all 14 slots are filled once the class has
		// initialized and before convert can run.
		__values[index] = this;
	}

}
