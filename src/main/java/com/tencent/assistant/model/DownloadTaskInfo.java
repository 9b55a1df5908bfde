package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class DownloadTaskInfo {
	
	public String packageName;
	public int versionCode;
	public long apkId;
	public String filePath;
    public int flag = 0;
	public int state = 0;
	
	public long downloadTime;
	public long fileSize;
	public int startPos;
	public int endPos;
	public int retryCount;
	public long updateTime;
	public int sourceType;
	
	public DownloadTaskInfo(String packageName, int versionCode,int sourceType, long downloadTime,long apkId,
			int startPos, int endPos, int retryCount, String filePath,long updateTime) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.apkId = apkId;
		this.sourceType = sourceType;
		this.downloadTime = downloadTime;
		this.startPos = startPos;
		this.endPos = endPos;
		this.retryCount = retryCount;
		this.filePath = filePath;
		this.updateTime = updateTime;
	}
	public DownloadTaskInfo(){}
}
