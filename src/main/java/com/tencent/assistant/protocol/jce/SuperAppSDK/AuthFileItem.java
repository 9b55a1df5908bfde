/*
 * Holds a single file name as a JCE struct so it can be written to and read from a JCE stream
 * under tag 0, compared field by field, cloned and printed. The no-argument constructor starts the
 * name as an empty string, so a new instance writes an empty name, not null, unless a caller sets
 * null.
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

public final class AuthFileItem extends JceStruct implements Cloneable {

	public AuthFileItem() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack)
			System.out.print(AntiLazyLoad.class);
		fileName = "";
	}

	/**
	 * Assigns the empty default first and then the given name, so passing null leaves the field
	 * null.
	 */
	public AuthFileItem(String fileName) {
		this.fileName = "";
		this.fileName = fileName;
	}

	/**
	 * 文件名称
	 */
	public String fileName;

	/**
	 * 文件名称
	 */
	public final String getFileName() {
		return fileName;
	}

	/**
	 * 文件名称
	 */
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		AuthFileItem that = (AuthFileItem) obj;

		return (JceUtil.equals(this.fileName, that.fileName));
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
		// Tag 0 here must match the tag read in readFrom; changing either one alone breaks
		// decoding of data written by the other.
		_os.write(fileName, 0);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// The required flag is true, so a stream that lacks tag 0 fails to decode rather than
		// keeping the empty default.
		this.fileName = _is.readString(0, true);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(fileName, "fileName");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(fileName, false);
	}
}
