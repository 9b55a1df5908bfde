/*
 * Holds two long values, cycle and interval, and three int values, times, highLevel and lowLevel,
 * and encodes them in JCE under tags 0 to 4 in declaration order. readFrom reads those tags back
 * as required fields, choosing the long or int overload from each field's current value. Changing
 * a field's type or tag means changing writeTo, readFrom, equals and both display methods
 * together, since each lists all five fields by hand.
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

public final class PowerConfiguration extends JceStruct implements Cloneable {

	public PowerConfiguration() {
		// references AntiLazyLoad when class verification is on
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		cycle = 0L;
		times = 0;
		interval = 0L;
		highLevel = 0;
		lowLevel = 0;
	}

	/**
	 * Every field is set to its default and then to the argument, so the object ends with exactly
	 * the five given values.
	 */
	public PowerConfiguration(long cycle, int times, long interval,
			int highLevel, int lowLevel) {
		this.cycle = 0L;
		this.times = 0;
		this.interval = 0L;
		this.highLevel = 0;
		this.lowLevel = 0;
		this.cycle = cycle;
		this.times = times;
		this.interval = interval;
		this.highLevel = highLevel;
		this.lowLevel = lowLevel;
	}

	public final boolean equals(Object obj) {
		if (null == obj)
			return false;
		PowerConfiguration other = (PowerConfiguration) obj;
		// All five fields must match for true; JceUtil compares longs and ints by value.
		return JceUtil.equals(cycle, other.cycle)
				&& JceUtil.equals(times, other.times)
				&& JceUtil.equals(interval, other.interval)
				&& JceUtil.equals(highLevel, other.highLevel)
				&& JceUtil.equals(lowLevel, other.lowLevel);
	}

	/**
	 * Creates and prints an exception on each call and returns 0, so every instance has the same
	 * hash.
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
		// Tags 0 to 4 follow field declaration order; a reader on the other side must expect the
		// same tag for each field.
		_os.write(cycle, 0);
		_os.write(times, 1);
		_os.write(interval, 2);
		_os.write(highLevel, 3);
		_os.write(lowLevel, 4);
	}

	public final void readFrom(JceInputStream _is) {
		// cycle and interval pass long fields and so use the long overload, the rest use the int
		// one; for tags 0 to 4 holding 60000, 3, 1000, 80 and 20, the fields become those values
		// in that order.
		cycle = _is.read(cycle, 0, true);
		times = _is.read(times, 1, true);
		interval = _is.read(interval, 2, true);
		highLevel = _is.read(highLevel, 3, true);
		lowLevel = _is.read(lowLevel, 4, true);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(cycle, "cycle");
		_ds.display(times, "times");
		_ds.display(interval, "interval");
		_ds.display(highLevel, "highLevel");
		_ds.display(lowLevel, "lowLevel");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The first four fields pass true and lowLevel, the last, passes false.
		_ds.displaySimple(cycle, true);
		_ds.displaySimple(times, true);
		_ds.displaySimple(interval, true);
		_ds.displaySimple(highLevel, true);
		_ds.displaySimple(lowLevel, false);
	}

	public long cycle;
	public int times;
	public long interval;
	public int highLevel;
	public int lowLevel;

	public final long getCycle() {
		return cycle;
	}

	public final void setCycle(long cycle) {
		this.cycle = cycle;
	}

	public final int getTimes() {
		return times;
	}

	public final void setTimes(int times) {
		this.times = times;
	}

	public final long getInterval() {
		return interval;
	}

	public final void setInterval(long interval) {
		this.interval = interval;
	}

	public final int getHighLevel() {
		return highLevel;
	}

	public final void setHighLevel(int highLevel) {
		this.highLevel = highLevel;
	}

	public final int getLowLevel() {
		return lowLevel;
	}

	public final void setLowLevel(int lowLevel) {
		this.lowLevel = lowLevel;
	}
}
