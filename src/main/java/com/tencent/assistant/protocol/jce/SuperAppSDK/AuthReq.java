/*
 * Carries an authentication request as a JCE struct: certificate bytes, a random number, a list of
 * AuthFileItem entries, a signature string and an ST byte array, written and read under tags 0 to
 * 4 in that order. writeTo and readFrom must keep the same tag for each field, and readFrom relies
 * on the static cache_ prototypes to learn the type of each byte array and of the list's elements.
 * equals compares all five fields through JceUtil, and display and displaySimple print them in tag
 * order.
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

import java.util.ArrayList;

public final class AuthReq extends JceStruct implements Cloneable {

	public AuthReq() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack)
			System.out.print(AntiLazyLoad.class);
		certData = null;
		randNum = 0;
		keyFileList = null;
		signature = "";
		ST = null;
	}

	/**
	 * Fields are first set to the same defaults as the no-argument constructor and then
	 * overwritten by the arguments, so the arrays and the list are stored as given, not copied.
	 */
	public AuthReq(byte certData[], int randNum,
			ArrayList<AuthFileItem> keyFileList, String signature, byte st[]) {
		this.certData = null;
		this.randNum = 0;
		this.keyFileList = null;
		this.signature = "";
		ST = null;
		this.certData = certData;
		this.randNum = randNum;
		this.keyFileList = keyFileList;
		this.signature = signature;
		ST = st;
	}

	/**
	 * 证书数据
	 */
	public byte certData[];

	/**
	 * 生成密钥后的远程验证随机数
	 */
	public int randNum;

	/**
	 * RFile列表
	 */
	public ArrayList<AuthFileItem> keyFileList;

	/**
	 * 文件内容的签名
	 */
	public String signature;

	/**
	 * Written and read under tag 4, the last field of the struct.
	 */
	public byte ST[];

	/**
	 * 证书数据
	 */
	public final byte[] getCertData() {
		return certData;
	}

	/**
	 * 证书数据
	 */
	public final void setCertData(byte certData[]) {
		this.certData = certData;
	}

	/**
	 * 生成密钥后的远程验证随机数
	 */
	public final int getRandNum() {
		return randNum;
	}

	/**
	 * 生成密钥后的远程验证随机数
	 */
	public final void setRandNum(int randNum) {
		this.randNum = randNum;
	}

	/**
	 * RFile列表
	 */
	public final ArrayList<AuthFileItem> getKeyFileList() {
		return keyFileList;
	}

	/**
	 * RFile列表
	 */
	public final void setKeyFileList(ArrayList<AuthFileItem> keyFileList) {
		this.keyFileList = keyFileList;
	}

	public final String getSignature() {
		return signature;
	}

	public final void setSignature(String signature) {
		this.signature = signature;
	}

	public final byte[] getST() {
		return ST;
	}

	public final void setST(byte st[]) {
		ST = st;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		AuthReq that = (AuthReq) obj;

		return (JceUtil.equals(this.certData, that.certData))
				&& (JceUtil.equals(this.randNum, that.randNum))
				&& (JceUtil.equals(this.keyFileList, that.keyFileList))
				&& (JceUtil.equals(this.signature, that.signature))
				&& (JceUtil.equals(this.ST, that.ST));
	}

	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		_os.write(certData, 0);
		_os.write(randNum, 1);
		_os.write(keyFileList, 2);
		_os.write(signature, 3);
		_os.write(ST, 4);
	}

	/**
	 * Prototype passed to read for tag 0; its single zero byte only tells read that this tag holds
	 * a byte array.
	 */
	static byte cache_certData[];

	static {
		cache_certData = (new byte[1]);
		cache_certData[0] = 0;
	}

	static ArrayList<AuthFileItem> cache_keyFileList;

	static {
		// The single empty AuthFileItem tells read which struct type to decode each element of tag
		// 2 into.
		cache_keyFileList = new ArrayList<AuthFileItem>();
		AuthFileItem item = new AuthFileItem();
		cache_keyFileList.add(item);
	}

	static byte cache_ST[];

	static {
		cache_ST = (new byte[1]);
		cache_ST[0] = 0;
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		certData = (byte[]) _is.read(cache_certData, 0, true);
		// randNum's current value is passed only as the type hint for an int read at tag 1.
		randNum = _is.read(randNum, 1, true);
		// The cast to raw ArrayList is unchecked; the element type comes from the
		// cache_keyFileList prototype.
		keyFileList = (ArrayList) _is.read(cache_keyFileList, 2, true);
		signature = _is.readString(3, true);
		ST = (byte[]) _is.read(cache_ST, 4, true);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(certData, "certData");
		_ds.display(randNum, "randNum");
		_ds.display(keyFileList, "keyFileList");
		_ds.display(signature, "signature");
		_ds.display(ST, "ST");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(certData, true);
		_ds.displaySimple(randNum, true);
		_ds.displaySimple(keyFileList, true);
		_ds.displaySimple(signature, true);
		_ds.displaySimple(ST, false);
	}
}
