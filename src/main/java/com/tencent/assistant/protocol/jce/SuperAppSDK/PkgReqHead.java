/*
 * Header for a request, made of an int requestId, a string mid and a byte array ST, encoded in JCE
 * under tags 0, 1 and 2 in that order. readFrom reads all three as required, using the static
 * one-element cache_ST so tag 2 is decoded as a byte array. equals compares the three fields
 * through JceUtil, while hashCode returns 0 for every instance, so equal and unequal headers hash
 * alike.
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

public final class PkgReqHead extends JceStruct implements Cloneable {

	public PkgReqHead() {
		// references AntiLazyLoad when class verification is on
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		requestId = 0;
		mid = "";
		ST = null;
	}

	/**
	 * Defaults are assigned first and then replaced by the arguments, so null mid or ST values are
	 * kept.
	 */
	public PkgReqHead(int requestId, String mid, byte ST[]) {
		this.requestId = 0;
		this.mid = "";
		this.ST = null;
		this.requestId = requestId;
		this.mid = mid;
		this.ST = ST;
	}

	public final boolean equals(Object obj) {
		if (null == obj)
			return false;
		PkgReqHead other = (PkgReqHead) obj;
		return JceUtil.equals(requestId, other.requestId)
				&& JceUtil.equals(mid, other.mid)
				&& JceUtil.equals(ST, other.ST);
	}

	/**
	 * Always prints a stack trace to standard error and returns 0, whatever the field values.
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
		_os.write(mid, 1);
		_os.write(ST, 2);
	}

	static byte cache_ST[];

	static {
		cache_ST = (new byte[1]);
		cache_ST[0] = 0;
	}

	public final void readFrom(JceInputStream _is) {
		// requestId passes its current value so the int overload is chosen; a missing tag 0, 1 or
		// 2 fails because each read is required.
		requestId = _is.read(requestId, 0, true);
		mid = _is.readString(1, true);
		ST = (byte[]) (_is.read(cache_ST, 2, true));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(requestId, "requestId");
		_ds.display(mid, "mid");
		_ds.display(ST, "ST");
	}

	/**
	 * requestId and mid pass true and ST, the last field, passes false.
	 */
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(requestId, true);
		_ds.displaySimple(mid, true);
		_ds.displaySimple(ST, false);
	}

	public int requestId;
	public String mid;
	public byte ST[];

	public final int getRequestId() {
		return requestId;
	}

	public final void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public final String getMid() {
		return mid;
	}

	public final void setMid(String mid) {
		this.mid = mid;
	}

	public final byte[] getST() {
		return ST;
	}

	public final void setST(byte[] sT) {
		ST = sT;
	}
}
