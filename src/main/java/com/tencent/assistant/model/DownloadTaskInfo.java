/*
 * Describes one download task for a package and version, with its task ids, reward and play times.
 * The full constructor fills ten fields; failCode, retryTimes and realPlayTime keep their defaults
 * until set later, and the no-argument constructor leaves every field at its default.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class DownloadTaskInfo {
	
	public String packageName;
	public int versionCode;
	public long appId;
	public String moneyUnit;
    /**
     * Both counters start at zero, and neither constructor changes them.
     */
    public int failCode = 0;
	public int retryTimes = 0;
	
	public long taskId;
	public long realPlayTime;
	public int taskGroup;
	public int taskIndex;
	public int totalReward;
	public long setPlayTime;
	public int taskType;
	
	public DownloadTaskInfo(String packageName, int versionCode,int taskType, long taskId,long appId,
			int taskGroup, int taskIndex, int totalReward, String moneyUnit,long setPlayTime) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.appId = appId;
		this.taskType = taskType;
		this.taskId = taskId;
		this.taskGroup = taskGroup;
		this.taskIndex = taskIndex;
		this.totalReward = totalReward;
		this.moneyUnit = moneyUnit;
		this.setPlayTime = setPlayTime;
	}
	/**
	 * Skips the AntiLazyLoad check and leaves packageName and moneyUnit null and the numbers at
	 * zero.
	 */
	public DownloadTaskInfo(){}
}
