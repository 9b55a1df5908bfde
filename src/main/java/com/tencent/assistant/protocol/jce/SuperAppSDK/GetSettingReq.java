/*
 * Carries a settings request as a JCE struct: a list of Integer at tag 0 and an optional byte
 * array at tag 1. readFrom needs two static prototypes, built once at class load, to tell the
 * decoder the list element type and the array type. writeTo always writes the list but writes the
 * array only when it is non-null, matching the required and optional flags used when reading.
 * equals and the display methods cover the same two fields.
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

public final class GetSettingReq extends JceStruct implements Cloneable
{
    /**
     * Tag 0; written unconditionally and required on read.
     */
    public ArrayList<Integer> typeList = null;
    /**
     * Tag 1; optional both ways, so it may be null.
     */
    public byte[] data = null;
    public final ArrayList<Integer> getTypeList()
    {
        return this.typeList;
    }

    public final void setTypeList(ArrayList<Integer> typeList)
    {
        this.typeList = typeList;
    }

    public final byte[] getData()
    {
        return this.data;
    }

    public final void setData(byte[] data)
    {
        this.data = data;
    }

    public GetSettingReq()
    {
        // Touches AntiLazyLoad only when the class verification hack is active
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Stores the given list and array references as they are and skips the AntiLazyLoad check.
     */
    public GetSettingReq(ArrayList<Integer> typeList, byte[] data)
    {
        this.typeList = typeList;
        this.data = data;
    }

    public final boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        else
        {
            GetSettingReq req = (GetSettingReq)o;
            // Both fields are compared with JceUtil.equals; a null argument gives false.
            return (JceUtil.equals(this.typeList, req.typeList)) && (JceUtil.equals(this.data, req.data));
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
            o = super.clone();
            // Shallow copy: the clone shares the same list and byte array, so a change through one
            // shows in both.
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
        stream.write(this.typeList, 0);
        if (this.data != null)
        {
            stream.write(this.data, 1);
        }
    }

    /**
     * Decoding prototypes for readFrom: the single Integer 0 marks the element type of the tag 0
     * list, and the one-byte array marks tag 1 as bytes.
     */
    static ArrayList<Integer> cache_typeList = new ArrayList();
    static byte[] cache_data;

    static
    {
        Integer integer = Integer.valueOf(0);
        cache_typeList.add(integer);
        cache_data = new byte[1];
        cache_data[0] = 0;
    }

    public final void readFrom(JceInputStream stream)
    {
        // Required, unlike tag 1; the prototype supplies only the element type, not the data.
        this.typeList = ((ArrayList)stream.read(cache_typeList, 0, true));

        // Optional: a message carrying only tag 0 still decodes.
        this.data = ((byte[])stream.read(cache_data, 1, false));
    }

    public final void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.typeList, "typeList");
        displayer.display(this.data, "data");
    }

    public final void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.typeList, true);
        displayer.displaySimple(this.data, false);
    }
}
