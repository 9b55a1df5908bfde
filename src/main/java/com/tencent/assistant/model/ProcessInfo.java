/*
 * Plain holder for a process's pid, uid, name and importance value, each copied unchanged from the
 * constructor arguments.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class ProcessInfo {
	
	public int pid;
	
	public int uid;
	
	public String processName;
	
	public int importance;
	
	public ProcessInfo(int pid, int uid, String processName, int importance) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		this.pid = pid;
		this.uid = uid;
		this.processName = processName;
		this.importance = importance;
	}

}
