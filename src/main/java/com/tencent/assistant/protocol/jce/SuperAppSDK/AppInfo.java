/*
 * JCE-serializable record of fifteen app fields on tags 0 to 14. The no-argument constructor sets
 * every number to 0 and every string to an empty string, and the full constructor sets the same
 * defaults before copying its arguments. readFrom and writeTo use matching tags in matching order,
 * and only dataAnalysisId, on tag 14, is optional. equals compares every field through JceUtil;
 * the rest is accessors, display helpers and a shallow clone.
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

public final class AppInfo extends JceStruct implements Cloneable {
    /**
     * Declaration order differs from wire order. The tags are appId 0, packageName 1, apkId 2,
     * appName 3, iconUrl 4, fileSize 5, versionCode 6, apkUrl 7, totalDownloadTimes 8,
     * categoryName 9, recommendId 10, source 11, channelId 12, versionName 13 and dataAnalysisId
     * 14.
     */
    public long appId;
    public String appName;
    public String categoryName;
    public String channelId;
    public String dataAnalysisId;
    public String iconUrl;
    public long apkId;
    public long fileSize;
    public String packageName;
    public String apkUrl;
    public String recommendId;
    public int source;
    public long totalDownloadTimes;
    public int versionCode;
    public String versionName;

    /**
     * Every string starts as an empty string rather than null, and every number as 0, assigned in
     * tag order.
     */
    public AppInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyHackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.appId = 0;
        this.packageName = "";
        this.apkId = 0;
        this.appName = "";
        this.iconUrl = "";
        this.fileSize = 0;
        this.versionCode = 0;
        this.apkUrl = "";
        this.totalDownloadTimes = 0;
        this.categoryName = "";
        this.recommendId = "";
        this.source = 0;
        this.channelId = "";
        this.versionName = "";
        this.dataAnalysisId = "";
    }

    /**
     * Unlike the no-argument constructor, this one skips the verification-flag check.
     */
    public AppInfo(long _appId, String _packageName, long _apkId, String _appName, String _iconUrl, long _fileSize, int _versionCode, String _apkUrl, long _totalDownloadTimes, String _categoryName, String _recommendId, int _source, String _channelId, String _versionName, String _dataAnalysisId) {
        this.appId = 0;
        this.packageName = "";
        this.apkId = 0;
        this.appName = "";
        this.iconUrl = "";
        this.fileSize = 0;
        this.versionCode = 0;
        this.apkUrl = "";
        this.totalDownloadTimes = 0;
        this.categoryName = "";
        this.recommendId = "";
        this.source = 0;
        this.channelId = "";
        this.versionName = "";
        this.dataAnalysisId = "";
        // Arguments are copied in tag order; a null string argument replaces the empty-string
        // default and stays null.
        this.appId = _appId;
        this.packageName = _packageName;
        this.apkId = _apkId;
        this.appName = _appName;
        this.iconUrl = _iconUrl;
        this.fileSize = _fileSize;
        this.versionCode = _versionCode;
        this.apkUrl = _apkUrl;
        this.totalDownloadTimes = _totalDownloadTimes;
        this.categoryName = _categoryName;
        this.recommendId = _recommendId;
        this.source = _source;
        this.channelId = _channelId;
        this.versionName = _versionName;
        this.dataAnalysisId = _dataAnalysisId;
    }

    /**
     * Short name with the SuperAppSDK prefix; fullClassName below returns the form qualified with
     * the package.
     */
    public final String className() {
        return "SuperAppSDK.AppInfo";
    }

    /**
     * Fields are emitted in tag order, each labelled with its name.
     */
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.appId, "appId");
        _ds.display(this.packageName, "packageName");
        _ds.display(this.apkId, "apkId");
        _ds.display(this.appName, "appName");
        _ds.display(this.iconUrl, "iconUrl");
        _ds.display(this.fileSize, "fileSize");
        _ds.display(this.versionCode, "versionCode");
        _ds.display(this.apkUrl, "apkUrl");
        _ds.display(this.totalDownloadTimes, "totalDownloadTimes");
        _ds.display(this.categoryName, "categoryName");
        _ds.display(this.recommendId, "recommendId");
        _ds.display(this.source, "source");
        _ds.display(this.channelId, "channelId");
        _ds.display(this.versionName, "versionName");
        _ds.display(this.dataAnalysisId, "dataAnalysisId");
    }

    /**
     * Same tag order; the boolean is false only for dataAnalysisId, the last field.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.appId, true);
        _ds.displaySimple(this.packageName, true);
        _ds.displaySimple(this.apkId, true);
        _ds.displaySimple(this.appName, true);
        _ds.displaySimple(this.iconUrl, true);
        _ds.displaySimple(this.fileSize, true);
        _ds.displaySimple(this.versionCode, true);
        _ds.displaySimple(this.apkUrl, true);
        _ds.displaySimple(this.totalDownloadTimes, true);
        _ds.displaySimple(this.categoryName, true);
        _ds.displaySimple(this.recommendId, true);
        _ds.displaySimple(this.source, true);
        _ds.displaySimple(this.channelId, true);
        _ds.displaySimple(this.versionName, true);
        _ds.displaySimple(this.dataAnalysisId, false);
    }

    /**
     * A non-null argument is cast directly, so an argument of another type throws
     * ClassCastException. The result is true only when all fifteen fields match under
     * JceUtil.equals.
     */
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        AppInfo _that = (AppInfo) o;
        if (JceUtil.equals(this.appId, _that.appId) && JceUtil.equals(this.packageName, _that.packageName) && JceUtil.equals(this.apkId, _that.apkId) && JceUtil.equals(this.appName, _that.appName) && JceUtil.equals(this.iconUrl, _that.iconUrl) && JceUtil.equals(this.fileSize, _that.fileSize) && JceUtil.equals(this.versionCode, _that.versionCode) && JceUtil.equals(this.apkUrl, _that.apkUrl) && JceUtil.equals(this.totalDownloadTimes, _that.totalDownloadTimes) && JceUtil.equals(this.categoryName, _that.categoryName) && JceUtil.equals(this.recommendId, _that.recommendId) && JceUtil.equals(this.source, _that.source) && JceUtil.equals(this.channelId, _that.channelId) && JceUtil.equals(this.versionName, _that.versionName) && JceUtil.equals(this.dataAnalysisId, _that.dataAnalysisId)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.SuperAppSDK.AppInfo";
    }

    /**
     * The getters return the fields directly and add no logic over the public fields.
     */
    public final long getAppId() {
        return this.appId;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getDataAnalysisId() {
        return this.dataAnalysisId;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final long getApkId() {
        return this.apkId;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getApkUrl() {
        return this.apkUrl;
    }

    public final String getRecommendId() {
        return this.recommendId;
    }

    public final int getSource() {
        return this.source;
    }

    public final long getTotalDownloadTimes() {
        return this.totalDownloadTimes;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    /**
     * Each call creates an exception, prints its stack trace to the error output and returns 0, so
     * every instance has the same hash.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final void readFrom(JceInputStream _is) {
        // For numeric reads, the first argument is the value kept when an optional tag is absent;
        // with required set to true, a missing tag is an error instead.
        this.appId = _is.read(this.appId, 0, true);
        // Strings are read without a default value. Tags 0 to 13 are all required, so a stream
        // missing any of them fails to decode.
        this.packageName = _is.readString(1, true);
        this.apkId = _is.read(this.apkId, 2, true);
        this.appName = _is.readString(3, true);
        this.iconUrl = _is.readString(4, true);
        this.fileSize = _is.read(this.fileSize, 5, true);
        this.versionCode = _is.read(this.versionCode, 6, true);
        this.apkUrl = _is.readString(7, true);
        this.totalDownloadTimes = _is.read(this.totalDownloadTimes, 8, true);
        this.categoryName = _is.readString(9, true);
        this.recommendId = _is.readString(10, true);
        this.source = _is.read(this.source, 11, true);
        this.channelId = _is.readString(12, true);
        this.versionName = _is.readString(13, true);
        // Optional, so data written with a null dataAnalysisId, which leaves this tag out, still
        // decodes.
        this.dataAnalysisId = _is.readString(14, false);
    }

    /**
     * The setters do no validation; a null string stored through one reaches writeTo unchanged.
     */
    public final void setAppId(long appId) {
        this.appId = appId;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setApkId(long apkId) {
        this.apkId = apkId;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public final void setTotalDownloadTimes(long totalDownloadTimes) {
        this.totalDownloadTimes = totalDownloadTimes;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public final void setSource(int source) {
        this.source = source;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setDataAnalysisId(String dataAnalysisId) {
        this.dataAnalysisId = dataAnalysisId;
    }

    /**
     * Tags must stay in step with readFrom; changing a number here but not there breaks round
     * trips between the two.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.appId, 0);
        _os.write(this.packageName, 1);
        _os.write(this.apkId, 2);
        _os.write(this.appName, 3);
        _os.write(this.iconUrl, 4);
        _os.write(this.fileSize, 5);
        _os.write(this.versionCode, 6);
        _os.write(this.apkUrl, 7);
        _os.write(this.totalDownloadTimes, 8);
        _os.write(this.categoryName, 9);
        _os.write(this.recommendId, 10);
        _os.write(this.source, 11);
        _os.write(this.channelId, 12);
        _os.write(this.versionName, 13);
        // Only tag 14 has a null guard, which matches its optional read in readFrom.
        if (this.dataAnalysisId != null) {
            _os.write(this.dataAnalysisId, 14);
        }
    }

    /**
     * Field-by-field shallow copy from super.clone(). Every field is a primitive or a String, so
     * the copy shares no mutable state with the original. If super.clone() throws, null is
     * returned unless assertions are enabled.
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
}
