/*
 * Response header holding only an int requestId, encoded in JCE under tag 0 and read back from
 * that tag as a required field. display and displaySimple print that one value, and equals
 * compares it through JceUtil.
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

public final class PkgRspHead extends JceStruct implements Cloneable {

	public PkgRspHead() {
		// references AntiLazyLoad when class verification is on
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		requestId = 0;
	}

	/**
	 * Assigns 0 and then the argument; the AntiLazyLoad check of the no-argument constructor is
	 * not made here.
	 */
	public PkgRspHead(int requestId) {
		this.requestId = 0;
		this.requestId = requestId;
	}

	public final boolean equals(Object obj) {
		if (null == obj)
			return false;
		PkgRspHead other = (PkgRspHead) obj;
		return JceUtil.equals(requestId, other.requestId);
	}

	/**
	 * Prints a stack trace and returns 0 on every call, so two headers with different requestId
	 * values still hash the same.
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
		_os.write(requestId, 0);
	}

	public final void readFrom(JceInputStream _is) {
		// Passing the current requestId picks the int overload; the true flag makes tag 0
		// required.
		requestId = _is.read(requestId, 0, true);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(requestId, "requestId");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// With a single field the separator flag is false.
		_ds.displaySimple(requestId, false);
	}

	public int requestId;

	public final int getRequestId() {
		return requestId;
	}

	public final void setRequestId(int requestId) {
		this.requestId = requestId;
	}
}
