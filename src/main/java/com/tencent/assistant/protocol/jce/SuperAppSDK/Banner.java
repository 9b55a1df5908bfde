/*
 * Describes one banner as a JCE struct: an image url, an action url, a title and a linked app id,
 * carried under tags 0 to 3. The no-argument constructor gives empty strings and an app id of -1,
 * and writeTo, readFrom, equals and the two display methods all take the fields in the same tag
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

public final class Banner extends JceStruct implements Cloneable {

	public Banner() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack)
			System.out.print(AntiLazyLoad.class);
		url = "";
		actionUrl = "";
		title = "";
		// -1 is the default app id, so a banner that never had one set still writes -1 under tag
		// 3.
		appId = -1L;
	}

	/**
	 * Arguments overwrite the defaults set just before them, so passing null for a string stores
	 * null.
	 */
	public Banner(String url, String actionUrl, String title, long appId) {
		this.url = "";
		this.actionUrl = "";
		this.title = "";
		this.appId = -1L;
		this.url = url;
		this.actionUrl = actionUrl;
		this.title = title;
		this.appId = appId;
	}

	/**
	 * banner图片地址
	 */
	public String url;

	/**
	 * banner点击action scheme
	 */
	public String actionUrl;

	/**
	 * banner主题
	 */
	public String title;

	/**
	 * banner点击关联appid
	 */
	public long appId;

	/**
	 * banner图片地址
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * banner图片地址
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * banner点击action scheme
	 */
	public final String getActionUrl() {
		return actionUrl;
	}

	/**
	 * banner点击action scheme
	 */
	public final void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	/**
	 * banner主题
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * banner主题
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * banner点击关联appid
	 */
	public final long getAppId() {
		return appId;
	}

	/**
	 * banner点击关联appid
	 */
	public final void setAppId(long appId) {
		this.appId = appId;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		Banner that = (Banner) obj;

		return (JceUtil.equals(this.url, that.url))
				&& (JceUtil.equals(this.actionUrl, that.actionUrl))
				&& (JceUtil.equals(this.title, that.title))
				&& (JceUtil.equals(this.appId, that.appId));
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
		// Tags 0 to 3 here must match readFrom one for one; swapping two tags would decode, for
		// example, the title into actionUrl.
		_os.write(url, 0);
		_os.write(actionUrl, 1);
		_os.write(title, 2);
		_os.write(appId, 3);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// All four reads are required, so the -1 and empty-string defaults last only until a
		// readFrom succeeds.
		url = _is.readString(0, true);
		actionUrl = _is.readString(1, true);
		title = _is.readString(2, true);
		// appId passes its current value as the type hint for a long read, and the value read
		// replaces it.
		appId = _is.read(appId, 3, true);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(url, "url");
		_ds.display(actionUrl, "actionUrl");
		_ds.display(title, "title");
		_ds.display(appId, "appId");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(url, true);
		_ds.displaySimple(actionUrl, true);
		_ds.displaySimple(title, true);
		_ds.displaySimple(appId, false);
	}
}
