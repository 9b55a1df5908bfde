/*
 * Describes one file with a name, version, md5, optional raw content, optional url and an int
 * type, and serializes it under JCE tags 0 to 5. Name, version, md5 and type are written
 * unconditionally and required on read, while content and url are written only when non-null and
 * read as optional. The encoding therefore lets a record carry the bytes inline, a url, both or
 * neither. The static cache_content array is the type template for the byte read.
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

public final class PhotonFile extends JceStruct implements Cloneable
{
    public String name;
    public long version;
    public String md5;
    public byte[] content;
    public String url;
    public int type;

    public final String getName()
    {
        return name;
    }

    public final void setName(final String name)
    {
        this.name = name;
    }

    public final long getVersion()
    {
        return version;
    }

    public final void setVersion(final long version)
    {
        this.version = version;
    }

    public final String getMd5()
    {
        return md5;
    }

    public final void setMd5(final String md5)
    {
        this.md5 = md5;
    }

    public final byte[] getContent()
    {
        return content;
    }

    public final void setContent(final byte[] content)
    {
        this.content = content;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(final String url)
    {
        this.url = url;
    }

    public final int getType()
    {
        return type;
    }

    public final void setType(final int type)
    {
        this.type = type;
    }

    public PhotonFile()
    {
        // Referencing AntiLazyLoad keeps the class out of pre-verification
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.name = "";
        this.version = 0L;
        this.md5 = "";
        this.content = null;
        this.url = "";
        this.type = 0;
    }

    /**
     * Defaults are assigned first and then replaced by the arguments, so null content or url stays
     * null and is later left out by writeTo.
     */
    public PhotonFile(final String name, final long version, final String md5, final byte[] content, final String url, final int type)
    {
        this.name = "";
        this.version = 0L;
        this.md5 = "";
        this.content = null;
        this.url = "";
        this.type = 0;
        this.name = name;
        this.version = version;
        this.md5 = md5;
        this.content = content;
        this.url = url;
        this.type = type;
    }

    /**
     * True only when all six fields match under JceUtil.equals; a null argument returns false
     * before the cast.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final PhotonFile photonFile = (PhotonFile) o;
        if (JceUtil.equals(this.name, photonFile.name) && JceUtil.equals(this.version, photonFile.version) && JceUtil.equals(this.md5, photonFile.md5) && JceUtil.equals(this.content, photonFile.content) && JceUtil.equals(this.url, photonFile.url) && JceUtil.equals(this.type, photonFile.type)) {
            return true;
        }
        return false;
    }

    /**
     * Every instance hashes to 0, after a stack trace is printed.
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
     * Shallow copy: the clone shares the content array with the original.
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
     * name and md5 are not null-checked and must be set, while a null content or url drops tag 3
     * or 4. For example, a url-only file sends tags 0, 1, 2, 4 and 5.
     */
    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.name, 0);
        jceOutputStream.write(this.version, 1);
        jceOutputStream.write(this.md5, 2);
        if (this.content != null) {
            jceOutputStream.write(this.content, 3);
        }
        if (this.url != null) {
            jceOutputStream.write(this.url, 4);
        }
        jceOutputStream.write(this.type, 5);
    }

    /**
     * One-byte array used only as the type template when reading tag 3.
     */
    static byte[] cache_content;

    static {
        PhotonFile.cache_content = new byte[1];
        PhotonFile.cache_content[0] = 0;
    }

    /**
     * Tags 0, 1, 2 and 5 are required and tags 3 and 4 are optional, so a record missing type is
     * rejected even when content and url are present.
     */
    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.name = jceInputStream.readString(0, true);
        this.version = jceInputStream.read(this.version, 1, true);
        this.md5 = jceInputStream.readString(2, true);
        this.content = jceInputStream.read(PhotonFile.cache_content, 3, false);
        this.url = jceInputStream.readString(4, false);
        this.type = jceInputStream.read(this.type, 5, true);
    }

    @Override
    public final void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.name, "name");
        jceDisplayer.display(this.version, "version");
        jceDisplayer.display(this.md5, "md5");
        jceDisplayer.display(this.content, "content");
        jceDisplayer.display(this.url, "url");
        jceDisplayer.display(this.type, "type");
    }

    /**
     * A separator follows every value except type, the last one.
     */
    @Override
    public final void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.name, true);
        jceDisplayer.displaySimple(this.version, true);
        jceDisplayer.displaySimple(this.md5, true);
        jceDisplayer.displaySimple(this.content, true);
        jceDisplayer.displaySimple(this.url, true);
        jceDisplayer.displaySimple(this.type, false);
    }
}
