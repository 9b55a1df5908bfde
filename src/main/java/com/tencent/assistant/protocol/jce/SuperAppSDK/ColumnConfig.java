/*
 * Holds five values (an int type, a title, two Button values and content text) and converts them
 * to and from the JCE tagged binary form. writeTo emits each field under a fixed tag from 0 to 4,
 * and readFrom reads the same tags back in the same order with all of them required, so the two
 * methods must be changed together. display and displaySimple render the same five fields as text.
 * GetAppListRsp embeds this struct under its own tag 2 and decodes it through a shared template
 * instance.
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

public final class ColumnConfig extends JceStruct implements Cloneable {

    public int type;
    public String title;
    public Button buttonOfOperator;
    public Button buttonOfCancel;
    public String content;

    public final int getType() {
        return type;
    }

    public final void setType(final int type) {
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final Button getButtonOfOperator() {
        return buttonOfOperator;
    }

    public final void setButtonOfOperator(final Button buttonOfOperator) {
        this.buttonOfOperator = buttonOfOperator;
    }

    public final Button getButtonOfCancel() {
        return buttonOfCancel;
    }

    public final void setButtonOfCancel(final Button buttonOfCancel) {
        this.buttonOfCancel = buttonOfCancel;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(final String content) {
        this.content = content;
    }

    /**
     * Both strings start empty rather than null, while both buttons start null.
     */
    public ColumnConfig() {
        // References AntiLazyLoad so the class is not pre-verified by dalvik
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.type = 0;
        this.title = "";
        this.buttonOfOperator = null;
        this.buttonOfCancel = null;
        this.content = "";
    }

    /**
     * Fields are first reset to the no-argument defaults and then overwritten by the arguments, so
     * the result holds exactly what was passed, nulls included. Unlike the no-argument
     * constructor, this one does not run the AntiLazyLoad check.
     */
    public ColumnConfig(final int type, final String title, final Button buttonOfOperator,
            final Button buttonOfCancel, final String content) {
        this.type = 0;
        this.title = "";
        this.buttonOfOperator = null;
        this.buttonOfCancel = null;
        this.content = "";
        this.type = type;
        this.title = title;
        this.buttonOfOperator = buttonOfOperator;
        this.buttonOfCancel = buttonOfCancel;
        this.content = content;
    }

    /**
     * Returns false for null; otherwise two instances are equal only when all five fields match
     * pairwise under JceUtil.equals.
     */
    @Override
    public final boolean equals(final java.lang.Object o) {
        if (o == null) {
            return false;
        }

        ColumnConfig columnConfig = (ColumnConfig) o;
        return (JceUtil.equals(this.type, columnConfig.type)) &&
                (JceUtil.equals(this.title, columnConfig.title)) &&
                (JceUtil.equals(this.buttonOfOperator, columnConfig.buttonOfOperator)) &&
                (JceUtil.equals(this.buttonOfCancel, columnConfig.buttonOfCancel)) &&
                (JceUtil.equals(this.content, columnConfig.content));
    }

    /**
     * Every instance hashes to 0, so equal instances always share a hash. The exception exists
     * only to print a stack trace on each call.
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
     * super.clone() copies fields shallowly, so the copy shares both Button objects with the
     * original. The catch is not reached in practice because the class implements Cloneable.
     */
    public final java.lang.Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    /**
     * The tag numbers 0 to 4 must match those used in readFrom; renumbering or reordering them
     * breaks decoding of data encoded with the old numbers.
     */
    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.type, 0);
        jceOutputStream.write(this.title, 1);
        jceOutputStream.write(this.buttonOfOperator, 2);
        jceOutputStream.write(this.buttonOfCancel, 3);
        jceOutputStream.write(this.content, 4);
    }

    /**
     * Shared template instances handed to the input stream so it knows which struct type to decode
     * for tags 2 and 3.
     */
    static Button cache_buttonOfOperator = new Button();
    static Button cache_buttonOfCancel = new Button();

    /**
     * Every read passes required=true, so a stream lacking any of tags 0 to 4 makes decoding fail
     * instead of keeping the current value.
     */
    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.type = jceInputStream.read(this.type, 0, true);
        this.title = jceInputStream.readString(1, true);
        this.buttonOfOperator = (Button) jceInputStream.read(cache_buttonOfOperator, 2, true);
        this.buttonOfCancel = (Button) jceInputStream.read(cache_buttonOfCancel, 3, true);
        this.content = jceInputStream.readString(4, true);
    }

    @Override
    public final void display(final StringBuilder stringBuilder, final int n) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, n);
        jceDisplayer.display(this.type, "type");
        jceDisplayer.display(this.title, "title");
        jceDisplayer.display(this.buttonOfOperator, "buttonOfOperator");
        jceDisplayer.display(this.buttonOfCancel, "buttonOfCancel");
        jceDisplayer.display(this.content, "content");
    }

    /**
     * A true flag asks JceDisplayer for a separator after the value; content is the last field and
     * passes false, so no trailing separator is written.
     */
    @Override
    public final void displaySimple(final StringBuilder stringBuilder, final int n) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, n);
        jceDisplayer.displaySimple(this.type, true);
        jceDisplayer.displaySimple(this.title, true);
        jceDisplayer.displaySimple(this.buttonOfOperator, true);
        jceDisplayer.displaySimple(this.buttonOfCancel, true);
        jceDisplayer.displaySimple(this.content, false);
    }
}
