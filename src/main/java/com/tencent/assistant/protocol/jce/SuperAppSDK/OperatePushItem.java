/*
 * Holds one push item (id, title, description, type, target link, an optional AppInfo, button
 * text, icon and a showCase number) and moves it to and from the JCE wire format. writeTo puts
 * each field under a fixed tag from 0 to 8, and readFrom reads the same tags back in the same
 * order, so the tag numbers in the two methods must stay paired. Only tag 0 is required on read,
 * and the others may be missing from a stream. The static cache_appInfo is shared by every read as
 * the type template for tag 5. display and displaySimple render the same nine fields as text.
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

public final class OperatePushItem extends JceStruct implements Cloneable
{
    public int id;
    public String pushTitle;
    public String pushDesc;
    public int pushType;
    public String targetUrl;
    /**
     * Optional nested struct: it is null after the no-arg constructor, and writeTo skips it while
     * it stays null.
     */
    public AppInfo appInfo;
    public String buttonText;
    public String pushIcon;
    public int showCase;

    public final int getId()
    {
        return id;
    }

    public final void setId(final int id)
    {
        this.id = id;
    }

    public final String getPushTitle()
    {
        return pushTitle;
    }

    public final void setPushTitle(final String pushTitle)
    {
        this.pushTitle = pushTitle;
    }

    public final String getPushDesc()
    {
        return pushDesc;
    }

    public final void setPushDesc(final String pushDesc)
    {
        this.pushDesc = pushDesc;
    }

    public final int getPushType()
    {
        return pushType;
    }

    public final void setPushType(final int pushType)
    {
        this.pushType = pushType;
    }

    public final String getTargetUrl()
    {
        return targetUrl;
    }

    public final void setTargetUrl(final String targetUrl)
    {
        this.targetUrl = targetUrl;
    }

    public final AppInfo getAppInfo()
    {
        return appInfo;
    }

    public final void setAppInfo(final AppInfo appInfo)
    {
        this.appInfo = appInfo;
    }

    public final String getButtonText()
    {
        return buttonText;
    }

    public final void setButtonText(final String buttonText)
    {
        this.buttonText = buttonText;
    }

    public final String getPushIcon()
    {
        return pushIcon;
    }

    public final void setPushIcon(final String pushIcon)
    {
        this.pushIcon = pushIcon;
    }

    public final int getShowCase()
    {
        return showCase;
    }

    public final void setShowCase(final int showCase)
    {
        this.showCase = showCase;
    }

    public OperatePushItem()
    {
        // Referencing AntiLazyLoad keeps the class out of pre-verification
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.id = 0;
        this.pushTitle = "";
        this.pushDesc = "";
        this.pushType = 0;
        this.targetUrl = "";
        this.appInfo = null;
        this.buttonText = "";
        this.pushIcon = "";
        this.showCase = 0;
    }

    /**
     * Each field is first reset to its default and then overwritten by the matching argument, so a
     * null argument stays null instead of becoming an empty string; writeTo then leaves that tag
     * out.
     */
    public OperatePushItem(final int id, final String pushTitle, final String pushDesc, final int pushType, final String targetUrl, final AppInfo appInfo, final String buttonText, final String pushIcon, final int showCase)
    {
        this.id = 0;
        this.pushTitle = "";
        this.pushDesc = "";
        this.pushType = 0;
        this.targetUrl = "";
        this.appInfo = null;
        this.buttonText = "";
        this.pushIcon = "";
        this.showCase = 0;
        this.id = id;
        this.pushTitle = pushTitle;
        this.pushDesc = pushDesc;
        this.pushType = pushType;
        this.targetUrl = targetUrl;
        this.appInfo = appInfo;
        this.buttonText = buttonText;
        this.pushIcon = pushIcon;
        this.showCase = showCase;
    }

    /**
     * Returns true only when all nine fields match under JceUtil.equals; a null argument returns
     * false before the cast is reached.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final OperatePushItem operatePushItem = (OperatePushItem) o;
        if (JceUtil.equals(this.id, operatePushItem.id) && JceUtil.equals(this.pushTitle, operatePushItem.pushTitle) && JceUtil.equals(this.pushDesc, operatePushItem.pushDesc) && JceUtil.equals(this.pushType, operatePushItem.pushType) && JceUtil.equals(this.targetUrl, operatePushItem.targetUrl) && JceUtil.equals(this.appInfo, operatePushItem.appInfo) && JceUtil.equals(this.buttonText, operatePushItem.buttonText) && JceUtil.equals(this.pushIcon, operatePushItem.pushIcon) && JceUtil.equals(this.showCase, operatePushItem.showCase)) {
            return true;
        }
        return false;
    }

    /**
     * Every instance hashes to 0, and each call also prints the stack trace of a locally thrown
     * exception before returning.
     */
    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Shallow copy from Object.clone, so the copy shares the same String and AppInfo references as
     * the original. The class implements Cloneable, so the catch branch is not reached.
     */
    @Override
    public final Object clone() {
        Object clone = null;
        try {
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {
            assert false;
        }
        return clone;
    }

    /**
     * The ints at tags 0, 3 and 8 are written unconditionally, while each reference field is
     * written only when non-null. For example, an item built with a null pushTitle sends no tag 1.
     */
    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
        if (this.pushTitle != null) {
            jceOutputStream.write(this.pushTitle, 1);
        }
        if (this.pushDesc != null) {
            jceOutputStream.write(this.pushDesc, 2);
        }
        jceOutputStream.write(this.pushType, 3);
        if (this.targetUrl != null) {
            jceOutputStream.write(this.targetUrl, 4);
        }
        if (this.appInfo != null) {
            jceOutputStream.write(this.appInfo, 5);
        }
        if (this.buttonText != null) {
            jceOutputStream.write(this.buttonText, 6);
        }
        if (this.pushIcon != null) {
            jceOutputStream.write(this.pushIcon, 7);
        }
        jceOutputStream.write(this.showCase, 8);
    }

    /**
     * Type template for decoding tag 5: readFrom hands this shared instance to the stream instead
     * of the current appInfo field.
     */
    static AppInfo cache_appInfo = new AppInfo();

    /**
     * The tags must match writeTo. Only tag 0 is read as required, so a stream without an id fails
     * to decode, while any other missing tag is tolerated. The int reads pass the current field as
     * the default, so a missing pushType or showCase keeps the value the object already had, e.g.
     * 0 after the no-arg constructor.
     */
    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.id = jceInputStream.read(this.id, 0, true);
        this.pushTitle = jceInputStream.readString(1, false);
        this.pushDesc = jceInputStream.readString(2, false);
        this.pushType = jceInputStream.read(this.pushType, 3, false);
        this.targetUrl = jceInputStream.readString(4, false);
        // The cast is needed because the stream's struct read returns the general struct type, not
        // AppInfo.
        this.appInfo = (AppInfo) jceInputStream.read(OperatePushItem.cache_appInfo, 5, false);
        this.buttonText = jceInputStream.readString(6, false);
        this.pushIcon = jceInputStream.readString(7, false);
        this.showCase = jceInputStream.read(this.showCase, 8, false);
    }

    /**
     * Appends each field with its name to sb at indent level n, in tag order.
     */
    @Override
    public final void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.id, "id");
        jceDisplayer.display(this.pushTitle, "pushTitle");
        jceDisplayer.display(this.pushDesc, "pushDesc");
        jceDisplayer.display(this.pushType, "pushType");
        jceDisplayer.display(this.targetUrl, "targetUrl");
        jceDisplayer.display(this.appInfo, "appInfo");
        jceDisplayer.display(this.buttonText, "buttonText");
        jceDisplayer.display(this.pushIcon, "pushIcon");
        jceDisplayer.display(this.showCase, "showCase");
    }

    /**
     * Same fields without names. The true flag puts a separator after each value, and the final
     * false leaves none after showCase.
     */
    @Override
    public final void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.id, true);
        jceDisplayer.displaySimple(this.pushTitle, true);
        jceDisplayer.displaySimple(this.pushDesc, true);
        jceDisplayer.displaySimple(this.pushType, true);
        jceDisplayer.displaySimple(this.targetUrl, true);
        jceDisplayer.displaySimple(this.appInfo, true);
        jceDisplayer.displaySimple(this.buttonText, true);
        jceDisplayer.displaySimple(this.pushIcon, true);
        jceDisplayer.displaySimple(this.showCase, false);
    }
}
