/*
 * Wraps the protocol AppInfo in an Android Parcelable so app data can be passed through a Parcel.
 * It is built from an AppInfo by copying fifteen fields. It is rebuilt from a Parcel by
 * writeToParcel followed by CREATOR.createFromParcel, which calls the Parcel constructor. Those
 * two methods must read and write the same fields in the same order.
 */
package com.tencent.assistant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AppInfo;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * 对应协议类AppInfo,就是封装了一层而已,来源于协议的应用信息
 * 
 */
public class SimpleAppInfo implements Parcelable {
    /**
     * These defaults of 0 and empty strings last only until a constructor overwrites every field.
     */
    public long appId = 0;
    public String packageName = "";
    public long apkId = 0;
    public String appName = "";
    public String iconUrl = "";
    public long fileSize = 0;
    public int versionCode = 0;
    public String apkUrl = "";
    public long totalDownloadTimes = 0;
    public String categoryName = "";
    public String recommendId = "";
    
    /**
     * 应用来源
     */
    public int source = 0;
    
    public String channelId = "";
    
    // 版本名
    public String versionName = "";
    
    public String dataAnalysisId = "";
    
    /**
     * Reads in exactly the order writeToParcel writes: long, String, long, String, String, long,
     * int, String, long, String, String, int, String, String, String. A new field must be read
     * here and written there at the same position, or every later value is read from the wrong
     * place.
     */
    public SimpleAppInfo(Parcel parcel) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        appId = parcel.readLong();
        packageName = parcel.readString();
        apkId = parcel.readLong();
        appName = parcel.readString();
        iconUrl = parcel.readString();
        fileSize = parcel.readLong();
        versionCode = parcel.readInt();
        apkUrl = parcel.readString();
        totalDownloadTimes = parcel.readLong();
        categoryName = parcel.readString();
        recommendId = parcel.readString();
        source = parcel.readInt();
        channelId = parcel.readString();
        
        // versionName and dataAnalysisId come last in both methods, so they must stay after
        // channelId.
        versionName = parcel.readString();
        dataAnalysisId = parcel.readString();
    }

    /**
     * Copies values as they are, so null strings in appInfo replace the empty-string defaults.
     */
    public SimpleAppInfo(AppInfo appInfo) {
        appId = appInfo.appId;
        packageName = appInfo.packageName;
        apkId = appInfo.apkId;
        appName = appInfo.appName;
        iconUrl = appInfo.iconUrl;
        fileSize = appInfo.fileSize;
        versionCode = appInfo.versionCode;
        apkUrl = appInfo.apkUrl;
        totalDownloadTimes = appInfo.totalDownloadTimes;
        categoryName = appInfo.categoryName;
        recommendId = appInfo.recommendId;
        source = appInfo.source;
        channelId = appInfo.channelId;
        
        versionName = appInfo.versionName;
        dataAnalysisId = appInfo.dataAnalysisId;
    }

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(appId);
        dest.writeString(packageName);
        dest.writeLong(apkId);
        dest.writeString(appName);
        dest.writeString(iconUrl);
        dest.writeLong(fileSize);
        dest.writeInt(versionCode);
        dest.writeString(apkUrl);
        dest.writeLong(totalDownloadTimes);
        dest.writeString(categoryName);
        dest.writeString(recommendId);
        dest.writeInt(source);
        dest.writeString(channelId);
        
        dest.writeString(versionName);
        dest.writeString(dataAnalysisId);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<SimpleAppInfo> CREATOR = new Parcelable.Creator<SimpleAppInfo>() {
        {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
                System.out.print(AntiLazyLoad.class);
            }
        }

        @Override
        public SimpleAppInfo createFromParcel(Parcel source) {
            return new SimpleAppInfo(source);
        }

        // Returns an array of nulls of the requested size for Parcel's typed-array reading.
        public SimpleAppInfo[] newArray(int size) {
            return new SimpleAppInfo[size];
        }
    };


}
