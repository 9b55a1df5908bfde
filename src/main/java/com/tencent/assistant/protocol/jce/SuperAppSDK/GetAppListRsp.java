/*
 * Holds a response made of an int ret, a list of Banner, one ColumnConfig and a list of AppInfo,
 * and converts it to and from the JCE tagged binary form under tags 0 to 3. Decoding relies on
 * static template objects: the two lists are pre-filled in a static block with one sample element
 * each, and the ColumnConfig template tells the stream which struct to build. All four tags are
 * required when reading, and writeTo writes all four unconditionally. display and displaySimple
 * print the same four fields in tag order.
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

public final class GetAppListRsp extends JceStruct implements Cloneable {

    public int ret;
    public ArrayList<Banner> bannerList;
    public ColumnConfig columnConfig;
    public ArrayList<AppInfo> appList;

    public final int getRet() {
        return ret;
    }

    public final void setRet(final int ret) {
        this.ret = ret;
    }

    public final ArrayList<Banner> getBannerList() {
        return bannerList;
    }

    public final void setBannerList(final ArrayList<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public final ColumnConfig getColumnConfig() {
        return columnConfig;
    }

    public final void setColumnConfig(final ColumnConfig columnConfig) {
        this.columnConfig = columnConfig;
    }

    public final ArrayList<AppInfo> getAppList() {
        return appList;
    }

    public final void setAppList(final ArrayList<AppInfo> appList) {
        this.appList = appList;
    }

    /**
     * ret starts at 0 and the three reference fields start null; they are filled only by the
     * setters, the other constructor or readFrom.
     */
    public GetAppListRsp() {
        // References AntiLazyLoad so the class is not pre-verified by dalvik
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.ret = 0;
        this.bannerList = null;
        this.columnConfig = null;
        this.appList = null;
    }

    /**
     * The defaults are assigned and then immediately replaced by the arguments, so the given lists
     * and config are stored as they are, null included.
     */
    public GetAppListRsp(final int ret, final ArrayList<Banner> bannerList, final ColumnConfig columnConfig,
            final ArrayList<AppInfo> appList) {
        this.ret = 0;
        this.bannerList = null;
        this.columnConfig = null;
        this.appList = null;
        this.ret = ret;
        this.bannerList = bannerList;
        this.columnConfig = columnConfig;
        this.appList = appList;
    }

    @Override
    public final boolean equals(final java.lang.Object o) {
        if (o == null) {
            return false;
        }
        // Returns false for null; the lists are compared through JceUtil.equals together with ret
        // and columnConfig, and the && chain stops at the first mismatch.
        GetAppListRsp getAppListRsp = (GetAppListRsp) o;
        return (JceUtil.equals(this.ret, getAppListRsp.ret)) &&
                   (JceUtil.equals(this.bannerList, getAppListRsp.bannerList)) &&
                   (JceUtil.equals(this.columnConfig, getAppListRsp.columnConfig)) &&
                   (JceUtil.equals(this.appList, getAppListRsp.appList));
    }

    /**
     * Every instance hashes to 0, and each call prints a stack trace.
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
     * The clone is shallow: it shares both ArrayList objects and the ColumnConfig with the
     * original, so changes made to a list through either object are visible through the other.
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
     * The tags must stay in step with readFrom: ret 0, bannerList 1, columnConfig 2, appList 3.
     */
    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        jceOutputStream.write(this.bannerList, 1);
        jceOutputStream.write(this.columnConfig, 2);
        jceOutputStream.write(this.appList, 3);
    }

    /**
     * These static templates are shared by every instance and tell the stream what to decode for
     * each tag.
     */
    static ArrayList<Banner> cache_bannerList = new ArrayList<>();
    static ColumnConfig cache_columnConfig = new ColumnConfig();
    static ArrayList<AppInfo> cache_appList = new ArrayList<>();

    /**
     * All four reads are required, so a response missing any of tags 0 to 3 fails to decode.
     */
    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        // The raw ArrayList cast gives no element-type check at compile time; the element type
        // comes from the sample element in the template list.
        this.bannerList = (ArrayList) jceInputStream.read(cache_bannerList, 1, true);
        this.columnConfig = (ColumnConfig) jceInputStream.read(cache_columnConfig, 2, true);
        this.appList = (ArrayList) jceInputStream.read(cache_appList, 3, true);
    }

    @Override
    public final void display(final StringBuilder stringBuilder, final int n) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, n);
        jceDisplayer.display(this.ret, "ret");
        jceDisplayer.display(this.bannerList, "bannerList");
        jceDisplayer.display(this.columnConfig, "columnConfig");
        jceDisplayer.display(this.appList, "appList");
    }

    @Override
    public final void displaySimple(final StringBuilder stringBuilder, final int n) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, n);
        jceDisplayer.displaySimple(this.ret, true);
        jceDisplayer.displaySimple(this.bannerList, true);
        jceDisplayer.displaySimple(this.columnConfig, true);
        jceDisplayer.displaySimple(this.appList, false);
    }

    static {
        Banner banner = new Banner();
        cache_bannerList.add(banner);
        AppInfo appInfo = new AppInfo();
        cache_appList.add(appInfo);
    }
}
