/*
 * Carries twelve device values (ten strings and two ints) and converts them to and from the JCE
 * tagged binary form. Fields map to tags 0 to 11 in declaration order: writeTo emits them in that
 * order and readFrom expects every one of them, so adding or renumbering a field means editing
 * both methods together. The two int fields are read with their current value passed in, while
 * every string is read with readString. display and displaySimple print the same twelve fields in
 * the same order.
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

public final class DeviceInfo extends JceStruct implements Cloneable {

    /**
     * Tags follow declaration order: mid is tag 0 and product is tag 11.
     */
    public String mid;
    public String imei1;
    public String imsi1;
    public String imei2;
    public String imsi2;
    public String macAddr;
    /**
     * xResolution and yResolution are the only int fields, at tags 6 and 7; every other field is a
     * String.
     */
    public int xResolution;
    public int yResolution;
    public String brand;
    public String mode;
    public String manufacture;
    public String product;

    public final String getMid() {
        return mid;
    }

    /**
     * Setters store the given value unchecked, so null can be stored here even though the
     * no-argument constructor never leaves a string null.
     */
    public final void setMid(final String mid) {
        this.mid = mid;
    }

    public final String getImei1() {
        return imei1;
    }

    public final void setImei1(final String imei1) {
        this.imei1 = imei1;
    }

    public final String getImsi1() {
        return imsi1;
    }

    public final void setImsi1(final String imsi1) {
        this.imsi1 = imsi1;
    }

    public final String getImei2() {
        return imei2;
    }

    public final void setImei2(final String imei2) {
        this.imei2 = imei2;
    }

    public final String getImsi2() {
        return imsi2;
    }

    public final void setImsi2(final String imsi2) {
        this.imsi2 = imsi2;
    }

    public final String getMacAddr() {
        return macAddr;
    }

    public final void setMacAddr(final String macAddr) {
        this.macAddr = macAddr;
    }

    public final int getXResolution() {
        return xResolution;
    }

    public final void setXResolution(final int xResolution) {
        this.xResolution = xResolution;
    }

    public final int getYResolution() {
        return yResolution;
    }

    public final void setYResolution(final int yResolution) {
        this.yResolution = yResolution;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setBrand(final String brand) {
        this.brand = brand;
    }

    public final String getMode() {
        return mode;
    }

    public final void setMode(final String mode) {
        this.mode = mode;
    }

    public final String getManufacture() {
        return manufacture;
    }

    public final void setManufacture(final String manufacture) {
        this.manufacture = manufacture;
    }

    public final String getProduct() {
        return product;
    }

    public final void setProduct(final String product) {
        this.product = product;
    }

    /**
     * All ten strings start as "" and both resolutions as 0, so a fresh instance has no null
     * field.
     */
    public DeviceInfo() {
        // References AntiLazyLoad so the class is not pre-verified by dalvik
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.mid = "";
        this.imei1 = "";
        this.imsi1 = "";
        this.imei2 = "";
        this.imsi2 = "";
        this.macAddr = "";
        this.xResolution = 0;
        this.yResolution = 0;
        this.brand = "";
        this.mode = "";
        this.manufacture = "";
        this.product = "";
    }

    /**
     * Each field is first set to the same default as the no-argument constructor and then
     * overwritten by its argument, so the defaults have no effect on the result. This constructor
     * skips the AntiLazyLoad check.
     */
    public DeviceInfo(final String mid, final String imei1, final String imsi1, final String imei2,
            final String imsi2, final String macAddr, final int xResolution, final int yResolution,
            final String brand, final String mode, final String manufacture, final String product) {
        this.mid = "";
        this.imei1 = "";
        this.imsi1 = "";
        this.imei2 = "";
        this.imsi2 = "";
        this.macAddr = "";
        this.xResolution = 0;
        this.yResolution = 0;
        this.brand = "";
        this.mode = "";
        this.manufacture = "";
        this.product = "";
        this.mid = mid;
        this.imei1 = imei1;
        this.imsi1 = imsi1;
        this.imei2 = imei2;
        this.imsi2 = imsi2;
        this.macAddr = macAddr;
        this.xResolution = xResolution;
        this.yResolution = yResolution;
        this.brand = brand;
        this.mode = mode;
        this.manufacture = manufacture;
        this.product = product;
    }

    /**
     * Returns false for null; otherwise all twelve fields are compared pairwise with
     * JceUtil.equals, and the && chain stops at the first field that differs.
     */
    @Override
    public final boolean equals(final java.lang.Object o) {
        if (o == null) {
            return false;
        }
        DeviceInfo deviceInfo = (DeviceInfo) o;
        return (JceUtil.equals(this.mid, deviceInfo.mid)) && (JceUtil.equals(this.imei1, deviceInfo.imei1)) &&
                   (JceUtil.equals(this.imsi1, deviceInfo.imsi1)) && (JceUtil.equals(this.imei2, deviceInfo.imei2)) &&
                   (JceUtil.equals(this.imsi2, deviceInfo.imsi2)) &&
                   (JceUtil.equals(this.macAddr, deviceInfo.macAddr)) &&
                   (JceUtil.equals(this.xResolution, deviceInfo.xResolution)) &&
                   (JceUtil.equals(this.yResolution, deviceInfo.yResolution)) &&
                   (JceUtil.equals(this.brand, deviceInfo.brand)) && (JceUtil.equals(this.mode, deviceInfo.mode)) &&
                   (JceUtil.equals(this.manufacture, deviceInfo.manufacture)) &&
                   (JceUtil.equals(this.product, deviceInfo.product));
    }

    /**
     * Every instance hashes to 0, so hash-based collections place all instances in one bucket;
     * each call also prints a stack trace from the thrown and caught exception.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A shallow copy from Object.clone; because the fields are Strings and ints, the copy and the
     * original do not share any mutable state.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    /**
     * Tag numbers here must match readFrom exactly. For example, xResolution is written under tag
     * 6 and read back from tag 6.
     */
    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.mid, 0);
        jceOutputStream.write(this.imei1, 1);
        jceOutputStream.write(this.imsi1, 2);
        jceOutputStream.write(this.imei2, 3);
        jceOutputStream.write(this.imsi2, 4);
        jceOutputStream.write(this.macAddr, 5);
        jceOutputStream.write(this.xResolution, 6);
        jceOutputStream.write(this.yResolution, 7);
        jceOutputStream.write(this.brand, 8);
        jceOutputStream.write(this.mode, 9);
        jceOutputStream.write(this.manufacture, 10);
        jceOutputStream.write(this.product, 11);
    }

    /**
     * Each read is required, so input missing any tag from 0 to 11 fails to decode instead of
     * leaving that field at its old value.
     */
    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.mid = jceInputStream.readString(0, true);
        this.imei1 = jceInputStream.readString(1, true);
        this.imsi1 = jceInputStream.readString(2, true);
        this.imei2 = jceInputStream.readString(3, true);
        this.imsi2 = jceInputStream.readString(4, true);
        this.macAddr = jceInputStream.readString(5, true);
        // The current value is passed in as the value to read into; the result is assigned back to
        // the field.
        this.xResolution = jceInputStream.read(this.xResolution, 6, true);
        this.yResolution = jceInputStream.read(this.yResolution, 7, true);
        this.brand = jceInputStream.readString(8, true);
        this.mode = jceInputStream.readString(9, true);
        this.manufacture = jceInputStream.readString(10, true);
        this.product = jceInputStream.readString(11, true);
    }

    /**
     * Field names are written next to their values in the same order as the tags, which keeps the
     * output aligned with the wire layout.
     */
    @Override
    public final void display(final StringBuilder stringBuilder, final int n) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, n);
        jceDisplayer.display(this.mid, "mid");
        jceDisplayer.display(this.imei1, "imei1");
        jceDisplayer.display(this.imsi1, "imsi1");
        jceDisplayer.display(this.imei2, "imei2");
        jceDisplayer.display(this.imsi2, "imsi2");
        jceDisplayer.display(this.macAddr, "macAddr");
        jceDisplayer.display(this.xResolution, "xResolution");
        jceDisplayer.display(this.yResolution, "yResolution");
        jceDisplayer.display(this.brand, "brand");
        jceDisplayer.display(this.mode, "mode");
        jceDisplayer.display(this.manufacture, "manufacture");
        jceDisplayer.display(this.product, "product");
    }

    /**
     * Every field except product passes true to request a separator after it; the last one passes
     * false so the line has no trailing separator.
     */
    @Override
    public final void displaySimple(final StringBuilder stringBuilder, final int n) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, n);
        jceDisplayer.displaySimple(this.mid, true);
        jceDisplayer.displaySimple(this.imei1, true);
        jceDisplayer.displaySimple(this.imsi1, true);
        jceDisplayer.displaySimple(this.imei2, true);
        jceDisplayer.displaySimple(this.imsi2, true);
        jceDisplayer.displaySimple(this.macAddr, true);
        jceDisplayer.displaySimple(this.xResolution, true);
        jceDisplayer.displaySimple(this.yResolution, true);
        jceDisplayer.displaySimple(this.brand, true);
        jceDisplayer.displaySimple(this.mode, true);
        jceDisplayer.displaySimple(this.manufacture, true);
        jceDisplayer.displaySimple(this.product, false);
    }
}
