/*
 * Holds a push-query response as a JCE struct with an int at tag 0 and an optional list of
 * OperatePushItem at tag 1. writeTo and readFrom use the same tag numbers, so data written by one
 * decodes through the other. display and displaySimple render the same two fields for logging.
 * readFrom relies on a static one-element prototype list, built once when the class loads, to tell
 * the decoder which element type the list holds.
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

public final class GetPushRsp extends JceStruct implements Cloneable
{
    /**
     * Wire tag 0; readFrom marks it as required.
     */
    public int ret = 0;
    /**
     * Wire tag 1; optional both ways: writeTo omits it when null, and readFrom accepts input
     * without it.
     */
    public ArrayList<OperatePushItem> pushList = null;
    public final int getRet()
    {
        return this.ret;
    }

    public final void setRet(int ret)
    {
        this.ret = ret;
    }

    public final ArrayList<OperatePushItem> getPushList()
    {
        return this.pushList;
    }

    public final void setPushList(ArrayList<OperatePushItem> pushList)
    {
        this.pushList = pushList;
    }

    public GetPushRsp()
    {
        // Touches AntiLazyLoad only when the class verification hack is active
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Assigns both fields directly and skips the AntiLazyLoad check that the no-argument
     * constructor runs.
     */
    public GetPushRsp(int ret, ArrayList<OperatePushItem> pushList)
    {
        this.ret = ret;
        this.pushList = pushList;
    }

    public final boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        else
        {
            GetPushRsp rsp = (GetPushRsp)o;
            // Two responses are equal only when both fields match under JceUtil.equals; a null
            // argument gives false.
            return (JceUtil.equals(this.ret, rsp.ret)) && (JceUtil.equals(this.pushList, rsp.pushList));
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
            // Object.clone makes a shallow copy, so the copy and the original share the same
            // pushList instance.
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
        // A null list is left out of the output entirely, so a reader sees no tag 1 rather than an
        // empty list.
        if (this.pushList != null)
        {
            stream.write(this.pushList, 1);
        }
    }

    /**
     * Shared prototype, never the decoded result: its single default OperatePushItem tells
     * JceInputStream which element type to build for tag 1.
     */
    static ArrayList<OperatePushItem> cache_pushList = new ArrayList();

    static
    {
        OperatePushItem item = new OperatePushItem();
        cache_pushList.add(item);
    }

    public final void readFrom(JceInputStream stream)
    {
        this.ret = stream.read(this.ret, 0, true);

        // The false flag lets a message that carries only tag 0 decode without error.
        this.pushList = ((ArrayList)stream.read(cache_pushList, 1, false));
    }

    public final void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.ret, "ret");
        displayer.display(this.pushList, "pushList");
    }

    public final void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.ret, true);
        // The flag is true for the field before this one and false here, which ends the record.
        displayer.displaySimple(this.pushList, false);
    }
}
