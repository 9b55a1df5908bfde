/*
 * Describes a host app as a JCE struct of five fields: strings at tags 0, 1, 3 and 4 and an int at
 * tag 2. readFrom requires tags 0 to 3 and treats userId at tag 4 as optional. writeTo mirrors
 * this by always writing the first four fields and writing userId only when it is non-null. The
 * fields default to empty strings and 0, equals compares all five through JceUtil in tag order,
 * and display and displaySimple print them in the same order.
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

public final class HostAppInfo extends JceStruct implements Cloneable
{
    /**
     * Tag 0; readFrom requires each of tags 0 to 3.
     */
    public String pkgName = "";
    public String versionName = "";
    /**
     * Tag 2, the only numeric field, placed between the two version strings on the wire.
     */
    public int versionCode = 0;
    public String appKey = "";
    /**
     * Tag 4; optional both ways, so it may be null.
     */
    public String userId = "";
    public final String getPkgName()
    {
        return this.pkgName;
    }

    public final void setPkgName(String pkgName)
    {
        this.pkgName = pkgName;
    }

    public final String getVersionName()
    {
        return this.versionName;
    }

    public final void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public final int getVersionCode()
    {
        return this.versionCode;
    }

    public final void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public final String getAppKey()
    {
        return this.appKey;
    }

    public final void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }

    public final String getUserId()
    {
        return this.userId;
    }

    public final void setUserId(String userId)
    {
        this.userId = userId;
    }

    public HostAppInfo()
    {
        // Touches AntiLazyLoad only when the class verification hack is active
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Assigns all five fields as given and skips the AntiLazyLoad check run by the no-argument
     * constructor.
     */
    public HostAppInfo(String pkgName, String versionName, int versionCode, String appKey, String userId)
    {
        this.pkgName = pkgName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appKey = appKey;
        this.userId = userId;
    }

    public final boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        else
        {
            HostAppInfo info = (HostAppInfo)o;
            // Equal only when all five fields match, checked in tag order and stopping at the
            // first difference; a null argument gives false.
            return (JceUtil.equals(this.pkgName, info.pkgName)) && (JceUtil.equals(this.versionName, info.versionName)) && (JceUtil.equals(this.versionCode, info.versionCode)) && (JceUtil.equals(this.appKey, info.appKey)) && (JceUtil.equals(this.userId, info.userId));
        }
    }

    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public final Object clone()
    {
        Object o = null;
        try
        {
            // Shallow copy; the fields are an int and immutable Strings, so nothing mutable is
            // shared with the original.
            o = super.clone();
            return o;
        }
        catch (CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    public final void writeTo(JceOutputStream stream)
    {
        stream.write(this.pkgName, 0);
        stream.write(this.versionName, 1);
        stream.write(this.versionCode, 2);
        stream.write(this.appKey, 3);
        // userId is the only field written conditionally, and it is also the only one readFrom
        // accepts as missing.
        if (this.userId != null)
        {
            stream.write(this.userId, 4);
        }
    }

    public final void readFrom(JceInputStream stream)
    {
        this.pkgName = stream.readString(0, true);
        this.versionName = stream.readString(1, true);
        // The int read passes the current value, while the string reads take only the tag and the
        // required flag.
        this.versionCode = stream.read(this.versionCode, 2, true);
        this.appKey = stream.readString(3, true);
        // Optional: input without tag 4 still decodes.
        this.userId = stream.readString(4, false);
    }

    public final void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.pkgName, "pkgName");
        displayer.display(this.versionName, "versionName");
        displayer.display(this.versionCode, "versionCode");
        displayer.display(this.appKey, "appKey");
        displayer.display(this.userId, "userId");
    }

    public final void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.pkgName, true);
        displayer.displaySimple(this.versionName, true);
        displayer.displaySimple(this.versionCode, true);
        displayer.displaySimple(this.appKey, true);
        // False only on this last field, which ends the record; every earlier field passes true.
        displayer.displaySimple(this.userId, false);
    }
}
