/*
 * Carries a reward request as a JCE struct of six fields at tags 0 to 5: two longs, three ints and
 * a string. writeTo emits every field in tag order. readFrom decodes the same tags, treating tags
 * 0 through 4 as required and tag 5 as optional, so input from a sender that stops after tag 4
 * still decodes. equals compares all six fields through JceUtil, and display and displaySimple
 * print them in the same order. No static state is shared; each instance owns its fields.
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

public final class GetRewardReq extends JceStruct implements Cloneable
{
    /**
     * Tag 0; readFrom requires each of tags 0 to 4 to be present.
     */
    public long taskId = 0L;
    public long appId = 0L;
    public int taskGroup = 0;
    public int totalReward = 0;
    /**
     * Tag 4; starts as the empty string rather than null, and readFrom replaces it with the
     * decoded string.
     */
    public String moneyUnit = "";
    /**
     * Tag 5, the only field that is optional on read, although writeTo always emits it.
     */
    public int taskType = 0;
    public final long getTaskId()
    {
        return this.taskId;
    }

    public final void setTaskId(long taskId)
    {
        this.taskId = taskId;
    }

    public final long getAppId()
    {
        return this.appId;
    }

    public final void setAppId(long appId)
    {
        this.appId = appId;
    }

    public final int getTaskGroup()
    {
        return this.taskGroup;
    }

    public final void setTaskGroup(int taskGroup)
    {
        this.taskGroup = taskGroup;
    }

    public final int getTotalReward()
    {
        return this.totalReward;
    }

    public final void setTotalReward(int totalReward)
    {
        this.totalReward = totalReward;
    }

    public final String getMoneyUnit()
    {
        return this.moneyUnit;
    }

    public final void setMoneyUnit(String moneyUnit)
    {
        this.moneyUnit = moneyUnit;
    }

    public final int getTaskType()
    {
        return this.taskType;
    }

    public final void setTaskType(int taskType)
    {
        this.taskType = taskType;
    }

    public GetRewardReq()
    {
        // Touches AntiLazyLoad only when the class verification hack is active
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Assigns all six fields as given and does not run the AntiLazyLoad check of the no-argument
     * constructor.
     */
    public GetRewardReq(long taskId, long appId, int taskGroup, int totalReward, String moneyUnit, int taskType)
    {
        this.taskId = taskId;
        this.appId = appId;
        this.taskGroup = taskGroup;
        this.totalReward = totalReward;
        this.moneyUnit = moneyUnit;
        this.taskType = taskType;
    }

    public final boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        else
        {
            GetRewardReq req = (GetRewardReq)o;
            // Two requests are equal only when all six fields match; the comparison follows tag
            // order and stops at the first difference.
            return (JceUtil.equals(this.taskId, req.taskId)) && (JceUtil.equals(this.appId, req.appId)) && (JceUtil.equals(this.taskGroup, req.taskGroup)) && (JceUtil.equals(this.totalReward, req.totalReward)) && (JceUtil.equals(this.moneyUnit, req.moneyUnit)) && (JceUtil.equals(this.taskType, req.taskType));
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
            // Shallow copy via Object.clone; every field is a primitive or an immutable String, so
            // the copy shares nothing mutable with the original.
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
        // These tag numbers must stay in step with readFrom; changing one side alone makes the
        // other decode values into the wrong fields.
        stream.write(this.taskId, 0);
        stream.write(this.appId, 1);
        stream.write(this.taskGroup, 2);
        stream.write(this.totalReward, 3);
        stream.write(this.moneyUnit, 4);
        stream.write(this.taskType, 5);
    }

    public final void readFrom(JceInputStream stream)
    {
        this.taskId = stream.read(this.taskId, 0, true);
        this.appId = stream.read(this.appId, 1, true);
        this.taskGroup = stream.read(this.taskGroup, 2, true);
        this.totalReward = stream.read(this.totalReward, 3, true);
        // Strings go through readString, which takes only the tag and the required flag, with no
        // current value passed in.
        this.moneyUnit = stream.readString(4, true);
        // Optional: if tag 5 is absent, the current taskType is kept, which is 0 on a new
        // instance.
        this.taskType = stream.read(this.taskType, 5, false);
    }

    public final void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.taskId, "taskId");
        displayer.display(this.appId, "appId");
        displayer.display(this.taskGroup, "taskGroup");
        displayer.display(this.totalReward, "totalReward");
        displayer.display(this.moneyUnit, "moneyUnit");
        displayer.display(this.taskType, "taskType");
    }

    public final void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.taskId, true);
        displayer.displaySimple(this.appId, true);
        displayer.displaySimple(this.taskGroup, true);
        displayer.displaySimple(this.totalReward, true);
        displayer.displaySimple(this.moneyUnit, true);
        // Every field before this one passes true; only the last passes false, which ends the
        // record.
        displayer.displaySimple(this.taskType, false);
    }
}
