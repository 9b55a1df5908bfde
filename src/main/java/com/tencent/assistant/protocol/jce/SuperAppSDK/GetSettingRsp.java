/*
 * Holds a settings response as a JCE struct: an int at tag 0 and a list of SettingItem at tag 1,
 * both required when reading. writeTo emits both fields unconditionally. readFrom decodes the list
 * using a static one-element prototype created when the class loads. equals and the display
 * methods use the same two fields in the same order.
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

public final class GetSettingRsp extends JceStruct implements Cloneable
{
    /**
     * Tag 0; required on read.
     */
    public int ret = 0;
    /**
     * Tag 1; written without a null check and required on read.
     */
    public ArrayList<SettingItem> settingList = null;
    public final int getRet()
    {
        return this.ret;
    }

    public final void setRet(int ret)
    {
        this.ret = ret;
    }

    public final ArrayList<SettingItem> getSettingList()
    {
        return this.settingList;
    }

    public final void setSettingList(ArrayList<SettingItem> settingList)
    {
        this.settingList = settingList;
    }

    public GetSettingRsp()
    {
        // Touches AntiLazyLoad only when the class verification hack is active
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Assigns both fields directly and skips the AntiLazyLoad check of the no-argument
     * constructor.
     */
    public GetSettingRsp(int ret, ArrayList<SettingItem> settingList)
    {
        this.ret = ret;
        this.settingList = settingList;
    }

    public final boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        else
        {
            GetSettingRsp rsp = (GetSettingRsp)o;
            // Equal only when both fields match under JceUtil.equals; a null argument gives false.
            return (JceUtil.equals(this.ret, rsp.ret)) && (JceUtil.equals(this.settingList, rsp.settingList));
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
            // Shallow copy, so the clone and the original share the same settingList.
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
        stream.write(this.ret, 0);
        stream.write(this.settingList, 1);
    }

    /**
     * Prototype list whose single default SettingItem tells JceInputStream which element type to
     * build for tag 1.
     */
    static ArrayList<SettingItem> cache_settingList = new ArrayList();

    static
    {
        SettingItem item = new SettingItem();
        cache_settingList.add(item);
    }

    public final void readFrom(JceInputStream stream)
    {
        this.ret = stream.read(this.ret, 0, true);

        // Required, so a message without tag 1 does not decode, unlike an optional list that may
        // be absent.
        this.settingList = ((ArrayList)stream.read(cache_settingList, 1, true));
    }

    public final void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.ret, "ret");
        displayer.display(this.settingList, "settingList");
    }

    public final void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.ret, true);
        displayer.displaySimple(this.settingList, false);
    }
}
