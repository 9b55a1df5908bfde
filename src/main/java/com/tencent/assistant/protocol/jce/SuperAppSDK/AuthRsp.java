/*
 * Carries an authentication response as a JCE struct: an int ret, the ST and skey byte arrays and
 * an int randNum, under tags 0 to 3. writeTo and readFrom use the same tag for each field, with
 * every field required on read, and the static cache_ST and cache_skey arrays serve as type
 * prototypes for the two byte-array reads. equals, display and displaySimple walk the fields in
 * the same tag order.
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

public final class AuthRsp extends JceStruct implements Cloneable {

	public AuthRsp() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack)
			System.out.print(AntiLazyLoad.class);
		ret = 0;
		ST = null;
		skey = null;
		randNum = 0;
	}

	/**
	 * Defaults are assigned before the arguments, so the final state is just the arguments, and
	 * the byte arrays are kept by reference.
	 */
	public AuthRsp(int ret, byte st[], byte skey[], int randNum) {
		this.ret = 0;
		ST = null;
		this.skey = null;
		this.randNum = 0;
		this.ret = ret;
		ST = st;
		this.skey = skey;
		this.randNum = randNum;
	}

	/**
	 * 错误码
	 */
	public int ret;

	/**
	 * Encoded under tag 1, between ret and skey.
	 */
	public byte ST[];

	/**
	 * Skey
	 */
	public byte skey[];

	/**
	 * 远程验证随机数
	 */
	public int randNum;

	/**
	 * 错误码
	 */
	public final int getRet() {
		return ret;
	}

	/**
	 * 错误码
	 */
	public final void setRet(int ret) {
		this.ret = ret;
	}

	public final byte[] getST() {
		return ST;
	}

	public final void setST(byte st[]) {
		ST = st;
	}

	/**
	 * Skey
	 */
	public final byte[] getSkey() {
		return skey;
	}

	/**
	 * Skey
	 */
	public final void setSkey(byte skey[]) {
		this.skey = skey;
	}

	/**
	 * 远程验证随机数
	 */
	public final int getRandNum() {
		return randNum;
	}

	/**
	 * 远程验证随机数
	 */
	public final void setRandNum(int randNum) {
		this.randNum = randNum;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		AuthRsp that = (AuthRsp) obj;

		return (JceUtil.equals(this.ret, that.ret))
				&& (JceUtil.equals(this.ST, that.ST))
				&& (JceUtil.equals(this.skey, that.skey))
				&& (JceUtil.equals(this.randNum, that.randNum));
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
		_os.write(ret, 0);
		_os.write(ST, 1);
		_os.write(skey, 2);
		_os.write(randNum, 3);
	}

	static byte cache_ST[];

	static {
		// A one-byte prototype, there only so that the read at tag 1 knows to decode a byte array.
		cache_ST = (new byte[1]);
		cache_ST[0] = 0;
	}

	static byte cache_skey[];

	static {
		cache_skey = (new byte[1]);
		cache_skey[0] = 0;
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// ret and randNum pass their current values as type hints for int reads; a missing
		// required tag fails the read rather than keeping 0.
		ret = _is.read(ret, 0, true);
		ST = (byte[]) _is.read(cache_ST, 1, true);
		skey = (byte[]) _is.read(cache_skey, 2, true);
		randNum = _is.read(randNum, 3, true);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(ret, "ret");
		_ds.display(ST, "ST");
		_ds.display(skey, "skey");
		_ds.display(randNum, "randNum");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The flag is true for every field but randNum, the last one; keep that pattern when
		// adding a field after it.
		_ds.displaySimple(ret, true);
		_ds.displaySimple(ST, true);
		_ds.displaySimple(skey, true);
		_ds.displaySimple(randNum, false);
	}
}
