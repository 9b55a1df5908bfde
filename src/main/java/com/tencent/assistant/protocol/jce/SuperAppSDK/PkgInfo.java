/*
 * Holds a package name, an int version code and an int report type, and moves them to and from the
 * JCE tagged binary format. writeTo emits the fields under tags 0, 1 and 2, and readFrom reads the
 * same tags back, so the two methods must change together to keep the wire layout. display and
 * displaySimple render the same three fields into a StringBuilder, and the getters and setters
 * wrap the public fields.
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

public final class PkgInfo extends JceStruct implements Cloneable {

	public PkgInfo() {
		// references AntiLazyLoad when class verification is on
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		pkgName = "";
		versionCode = 0;
		reportType = 0;
	}

	/**
	 * Assigns the defaults and then the arguments, so a null pkgName is stored as given; this path
	 * skips the AntiLazyLoad check the no-argument constructor makes.
	 */
	public PkgInfo(String pkgName, int versionCode, int reportType) {
		this.pkgName = "";
		this.versionCode = 0;
		this.reportType = 0;
		this.pkgName = pkgName;
		this.versionCode = versionCode;
		this.reportType = reportType;
	}

	public final boolean equals(Object obj) {
		if (null == obj)
			return false;
		PkgInfo other = (PkgInfo) obj;
		return JceUtil.equals(pkgName, other.pkgName)
				&& JceUtil.equals(versionCode, other.versionCode)
				&& JceUtil.equals(reportType, other.reportType);
	}

	public final int hashCode() {
		try {
			// Each call builds an exception, prints its stack trace to standard error and returns
			// 0, so every instance hashes alike in hash-based collections.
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
		_os.write(pkgName, 0);
		_os.write(versionCode, 1);
		_os.write(reportType, 2);
	}

	public final void readFrom(JceInputStream _is) {
		// The true flag marks each tag as required, so input lacking tag 0, 1 or 2 fails rather
		// than keeping the default; the int fields pass their current value to pick the int
		// overload.
		pkgName = _is.readString(0, true);
		versionCode = _is.read(versionCode, 1, true);
		reportType = _is.read(reportType, 2, true);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(pkgName, "pkgName");
		_ds.display(versionCode, "versionCode");
		_ds.display(reportType, "reportType");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(pkgName, true);
		_ds.displaySimple(versionCode, true);
		// Only the last field passes false, so with pkgName "a", versionCode 3 and reportType 1
		// the flag goes true, true, false.
		_ds.displaySimple(reportType, false);
	}

	public String pkgName;
	public int versionCode;

	public final int getReportType() {
		return reportType;
	}

	public final void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public final String getPkgName() {
		return pkgName;
	}

	public final void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public final int getVersionCode() {
		return versionCode;
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int reportType;
}
