/*
 * Carries a request as a PkgReqHead plus a raw byte body, encoded in JCE with the head under tag 0
 * and the body under tag 1. readFrom decodes both tags as required fields, passing the static
 * cache objects so the stream knows which types to build. writeTo and readFrom must keep the same
 * tag numbers, since the tags, not field order in the class, link the two sides.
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

public final class PkgReq extends JceStruct implements Cloneable {

	public PkgReq() {
		// references AntiLazyLoad when class verification is on
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		head = null;
		body = null;
	}

	/**
	 * Stores both arguments as given, including null, without the AntiLazyLoad check of the
	 * no-argument constructor.
	 */
	public PkgReq(PkgReqHead head, byte body[]) {
		this.head = null;
		this.body = null;
		this.head = head;
		this.body = body;
	}

	public final boolean equals(Object obj) {
		if (null == obj)
			return false;
		PkgReq other = (PkgReq) obj;
		return JceUtil.equals(head, other.head)
				&& JceUtil.equals(body, other.body);
	}

	/**
	 * Every call prints a fresh stack trace and returns 0, so all PkgReq instances share one hash
	 * value.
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
		_os.write(head, 0);
		_os.write(body, 1);
	}

	static PkgReqHead cache_head;
	static byte cache_body[];

	static {
		cache_head = new PkgReqHead();
		cache_body = (new byte[1]);
		cache_body[0] = 0;
	}

	public final void readFrom(JceInputStream _is) {
		// Both reads are required; the casts must match the types of cache_head and cache_body,
		// which select the overload used.
		head = (PkgReqHead) _is.read(cache_head, 0, true);
		body = (byte[]) (_is.read(cache_body, 1, true));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(head, "head");
		_ds.display(body, "body");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The head gets true and the body, as the last field, gets false.
		_ds.displaySimple(head, true);
		_ds.displaySimple(body, false);
	}

	public PkgReqHead head;
	public byte body[];

	public final PkgReqHead getHead() {
		return head;
	}

	public final void setHead(PkgReqHead head) {
		this.head = head;
	}

	public final byte[] getBody() {
		return body;
	}

	public final void setBody(byte[] body) {
		this.body = body;
	}
}
