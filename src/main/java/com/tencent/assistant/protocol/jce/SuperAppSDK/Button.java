/*
 * Describes a button as a JCE struct holding its display text under tag 0 and its action url under
 * tag 1. Both start as empty strings, both are required on read, and equals compares them with
 * JceUtil in the same order they are written.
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

public final class Button extends JceStruct implements Cloneable {

	public Button() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enableHack)
			System.out.print(AntiLazyLoad.class);
		displayText = "";
		actionUrl = "";
	}

	/**
	 * Defaults are assigned and then replaced by the arguments, so the result is exactly the
	 * arguments, null included.
	 */
	public Button(String displayText, String actionUrl) {
		this.displayText = "";
		this.actionUrl = "";
		this.displayText = displayText;
		this.actionUrl = actionUrl;
	}

	/**
	 * button上显示的文字
	 */
	public String displayText;

	/**
	 * button点击action scheme
	 */
	public String actionUrl;

	/**
	 * button上显示的文字
	 */
	public final String getDisplayText() {
		return displayText;
	}

	/**
	 * button上显示的文字
	 */
	public final void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	/**
	 * button点击action scheme
	 */
	public final String getActionUrl() {
		return actionUrl;
	}

	/**
	 * button点击action scheme
	 */
	public final void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		Button that = (Button) obj;

		return (JceUtil.equals(this.displayText, that.displayText))
				&& (JceUtil.equals(this.actionUrl, that.actionUrl));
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
		// Text goes under tag 0 and the action url under tag 1; readFrom must read the same tags
		// for data to round-trip.
		_os.write(displayText, 0);
		_os.write(actionUrl, 1);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		displayText = _is.readString(0, true);
		actionUrl = _is.readString(1, true);
	}

	/**
	 * Writes each value labelled with its field name at the given level, in tag order.
	 */
	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(displayText, "displayText");
		_ds.display(actionUrl, "actionUrl");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		// Prints the same two values without their names, in the same order as display.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(displayText, true);
		_ds.displaySimple(actionUrl, false);
	}
}
