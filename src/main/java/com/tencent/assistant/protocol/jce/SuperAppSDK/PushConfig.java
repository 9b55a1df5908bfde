/*
 * Holds a long pushGetInterval and two ints, pushShowDayLimit and uploadPushIdNum, and carries
 * them through JCE under tags 0, 1 and 2. writeTo and readFrom use the same tags in the same
 * order, and each read is required, so input missing any tag fails. display prints each value with
 * its field name, while displaySimple prints the bare values, and equals compares all three
 * fields.
 */
package com.tencent.assistant.protocol.jce.SuperAppSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class PushConfig extends JceStruct implements Cloneable {

	public PushConfig() {
		// references AntiLazyLoad when class verification is on
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		pushGetInterval = 0L;
		pushShowDayLimit = 0;
		uploadPushIdNum = 0;
	}

	/**
	 * Defaults are assigned and then overwritten by the three arguments, with no AntiLazyLoad
	 * check on this path.
	 */
	public PushConfig(long pushGetInterval, int pushShowDayLimit,
			int uploadPushIdNum) {
		this.pushGetInterval = 0L;
		this.pushShowDayLimit = 0;
		this.uploadPushIdNum = 0;
		this.pushGetInterval = pushGetInterval;
		this.pushShowDayLimit = pushShowDayLimit;
		this.uploadPushIdNum = uploadPushIdNum;
	}

	public final boolean equals(Object obj) {
		if (null == obj)
			return false;
		PushConfig other = (PushConfig) obj;
		return JceUtil.equals(pushGetInterval, other.pushGetInterval)
				&& JceUtil.equals(pushShowDayLimit, other.pushShowDayLimit)
				&& JceUtil.equals(uploadPushIdNum, other.uploadPushIdNum);
	}

	/**
	 * Prints a new stack trace to standard error every time and returns 0, so all instances hash
	 * alike.
	 */
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		// pushGetInterval is written as a long and the two limits as ints; readFrom must keep
		// these types to read the tags back.
		_os.write(pushGetInterval, 0);
		_os.write(pushShowDayLimit, 1);
		_os.write(uploadPushIdNum, 2);
	}

	public final void readFrom(JceInputStream _is) {
		// The current field value picks the overload: the long one for pushGetInterval, the int
		// one for the other two; for tags 0 to 2 holding 3600, 5 and 10, the fields become 3600, 5
		// and 10.
		pushGetInterval = _is.read(pushGetInterval, 0, true);
		pushShowDayLimit = _is.read(pushShowDayLimit, 1, true);
		uploadPushIdNum = _is.read(uploadPushIdNum, 2, true);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(pushGetInterval, "pushGetInterval");
		_ds.display(pushShowDayLimit, "pushShowDayLimit");
		_ds.display(uploadPushIdNum, "uploadPushIdNum");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Only uploadPushIdNum, the last field, passes false.
		_ds.displaySimple(pushGetInterval, true);
		_ds.displaySimple(pushShowDayLimit, true);
		_ds.displaySimple(uploadPushIdNum, false);
	}

	public long pushGetInterval;
	public int pushShowDayLimit;
	public int uploadPushIdNum;

	public final long getPushGetInterval() {
		return pushGetInterval;
	}

	public final void setPushGetInterval(long pushGetInterval) {
		this.pushGetInterval = pushGetInterval;
	}

	public final int getPushShowDayLimit() {
		return pushShowDayLimit;
	}

	public final void setPushShowDayLimit(int pushShowDayLimit) {
		this.pushShowDayLimit = pushShowDayLimit;
	}

	public final int getUploadPushIdNum() {
		return uploadPushIdNum;
	}

	public final void setUploadPushIdNum(int uploadPushIdNum) {
		this.uploadPushIdNum = uploadPushIdNum;
	}
}
