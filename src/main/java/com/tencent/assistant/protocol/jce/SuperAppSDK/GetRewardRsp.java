/*
 * Carries a reward response as a JCE struct: three ints at tags 0 to 2, two longs at tags 3 and 4,
 * and a string at tag 5. readFrom requires only tags 0 to 2, so a short message carrying just
 * those still decodes. writeTo always emits tags 0 to 4 and adds tag 5 only when signature is
 * non-null, matching the optional read. equals, display and displaySimple walk the same six fields
 * in tag order.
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

public final class GetRewardRsp extends JceStruct implements Cloneable
{
    /**
     * Tag 0; together with reward and taskIndex it forms the required part of the message.
     */
    public int ret = 0;
    public int reward = 0;
    public int taskIndex = 0;
    /**
     * Tag 3, optional on read; an absent tag leaves the current value, which is 0 on a fresh
     * instance.
     */
    public long issueNum = 0L;
    public long issueTime = 0L;
    /**
     * Tag 5; empty by default, but it can become null through the setter or the full constructor,
     * and writeTo then skips it.
     */
    public String signature = "";
    public final int getRet()
    {
        return this.ret;
    }

    public final void setRet(int ret)
    {
        this.ret = ret;
    }

    public final int getReward()
    {
        return this.reward;
    }

    public final void setReward(int reward)
    {
        this.reward = reward;
    }

    public final int getTaskIndex()
    {
        return this.taskIndex;
    }

    public final void setTaskIndex(int taskIndex)
    {
        this.taskIndex = taskIndex;
    }

    public final long getIssueNum()
    {
        return this.issueNum;
    }

    public final void setIssueNum(long issueNum)
    {
        this.issueNum = issueNum;
    }

    public final long getIssueTime()
    {
        return this.issueTime;
    }

    public final void setIssueTime(long issueTime)
    {
        this.issueTime = issueTime;
    }

    public final String getSignature()
    {
        return this.signature;
    }

    public final void setSignature(String signature)
    {
        this.signature = signature;
    }

    public GetRewardRsp()
    {
        // Touches AntiLazyLoad only when the class verification hack is active
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Assigns all six fields as given and skips the AntiLazyLoad check run by the no-argument
     * constructor.
     */
    public GetRewardRsp(int ret, int reward, int taskIndex, long issueNum, long issueTime, String signature)
    {
        this.ret = ret;
        this.reward = reward;
        this.taskIndex = taskIndex;
        this.issueNum = issueNum;
        this.issueTime = issueTime;
        this.signature = signature;
    }

    public final boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        else
        {
            GetRewardRsp rsp = (GetRewardRsp)o;
            // Equal only when all six fields match under JceUtil.equals, checked in tag order; a
            // null argument gives false.
            return (JceUtil.equals(this.ret, rsp.ret)) && (JceUtil.equals(this.reward, rsp.reward)) && (JceUtil.equals(this.taskIndex, rsp.taskIndex)) && (JceUtil.equals(this.issueNum, rsp.issueNum)) && (JceUtil.equals(this.issueTime, rsp.issueTime)) && (JceUtil.equals(this.signature, rsp.signature));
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
            // Shallow copy; all fields are primitives or an immutable String, so the copy is
            // independent of the original.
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
        stream.write(this.reward, 1);
        stream.write(this.taskIndex, 2);
        stream.write(this.issueNum, 3);
        stream.write(this.issueTime, 4);
        // A null signature produces no tag 5, which readFrom tolerates because it reads that tag
        // as optional.
        if (this.signature != null)
        {
            stream.write(this.signature, 5);
        }
    }

    public final void readFrom(JceInputStream stream)
    {
        this.ret = stream.read(this.ret, 0, true);
        this.reward = stream.read(this.reward, 1, true);
        this.taskIndex = stream.read(this.taskIndex, 2, true);
        // From tag 3 on, every read is optional, so a sender may stop after tag 2.
        this.issueNum = stream.read(this.issueNum, 3, false);
        this.issueTime = stream.read(this.issueTime, 4, false);
        this.signature = stream.readString(5, false);
    }

    public final void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.ret, "ret");
        displayer.display(this.reward, "reward");
        displayer.display(this.taskIndex, "taskIndex");
        displayer.display(this.issueNum, "issueNum");
        displayer.display(this.issueTime, "issueTime");
        displayer.display(this.signature, "signature");
    }

    public final void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.ret, true);
        displayer.displaySimple(this.reward, true);
        displayer.displaySimple(this.taskIndex, true);
        displayer.displaySimple(this.issueNum, true);
        displayer.displaySimple(this.issueTime, true);
        // True on each earlier field and false on this last one, which closes the record.
        displayer.displaySimple(this.signature, false);
    }
}
