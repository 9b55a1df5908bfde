package com.qq.taf.jce;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JCE codec library's reader (outside code, not the real library); the format is
 * described in JceOutputStream. Fields are found by tag: fields with lower tags are skipped, a
 * missing optional field gives its default (null for objects), a missing required field throws.
 * A struct, list or map read gives a new object of the prototype's type: for a list the element
 * type comes from the prototype's first element, for a map from its first entry.
 */
public class JceInputStream {
    private final byte[] buf;
    private int pos;
    /**
     * The real library's reader starts with GBK as its server encoding, but this stub starts with
     * UTF-8, so text read without setServerEncoding can decode differently.
     */
    private Charset charset = Charset.forName("UTF-8");

    public JceInputStream(byte[] buf) {
        this.buf = buf;
    }

    public int setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
        return 0;
    }

    /**
     * The real library puts the type in the low four bits of the head byte and the tag in the high
     * four; this stub swaps them, so bytes from the real library do not read back here.
     */
    private int headType(int at) {
        return (buf[at] >> 4) & 0x0F;
    }

    private int headTag(int at) {
        int tag = buf[at] & 0x0F;
        return tag == 15 ? buf[at + 1] & 0xFF : tag;
    }

    private int headLength(int at) {
        return (buf[at] & 0x0F) == 15 ? 2 : 1;
    }

    /** Moves past the head of the field with this tag and gives its type, or -1 when absent. */
    private int seek(int tag) {
        while (pos < buf.length) {
            int type = headType(pos);
            int found = headTag(pos);
            if (type == JceOutputStream.END || found > tag) {
                return -1;
            }
            if (found == tag) {
                pos += headLength(pos);
                return type;
            }
            pos += headLength(pos);
            skipBody(type);
        }
        return -1;
    }

    private void skipBody(int type) {
        switch (type) {
            case JceOutputStream.NUMBER:
                readVarint();
                break;
            case JceOutputStream.TEXT:
            case JceOutputStream.BYTES:
                int length = (int) readVarint();
                pos += length;
                break;
            case JceOutputStream.LIST:
            case JceOutputStream.MAP:
                long count = readVarint() * (type == JceOutputStream.MAP ? 2 : 1);
                for (long i = 0; i < count; i++) {
                    int elementType = headType(pos);
                    pos += headLength(pos);
                    skipBody(elementType);
                }
                break;
            case JceOutputStream.STRUCT:
                skipToEnd();
                break;
            default:
                throw new IllegalStateException("jce: bad field type " + type + " at " + pos);
        }
    }

    private void skipToEnd() {
        while (headType(pos) != JceOutputStream.END) {
            int type = headType(pos);
            pos += headLength(pos);
            skipBody(type);
        }
        pos += headLength(pos);
    }

    private long readVarint() {
        long value = 0;
        int shift = 0;
        while (true) {
            int b = buf[pos++] & 0xFF;
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            shift += 7;
        }
    }

    private byte[] readRaw() {
        int length = (int) readVarint();
        byte[] bytes = new byte[length];
        System.arraycopy(buf, pos, bytes, 0, length);
        pos += length;
        return bytes;
    }

    /** Finds the field and checks its type; false when an optional field is absent. */
    private boolean find(int tag, int type, boolean required) {
        int found = seek(tag);
        if (found == -1) {
            if (required) {
                // The real library throws its own JceDecodeException for a missing required field;
                // this stub throws IllegalStateException instead.
                throw new IllegalStateException("jce: required field " + tag + " missing");
            }
            return false;
        }
        if (found != type) {
            throw new IllegalStateException("jce: field " + tag + " has type " + found + ", not " + type);
        }
        return true;
    }

    private long readNumber(long value, int tag, boolean required) {
        if (!find(tag, JceOutputStream.NUMBER, required)) {
            return value;
        }
        return readZigzag();
    }

    private long readZigzag() {
        // The real library stores integers as fixed-width 1, 2, 4 or 8 byte values, with a
        // separate head type for zero; this stub reads every integer as a zigzag varint.
        long raw = readVarint();
        return (raw >>> 1) ^ -(raw & 1);
    }

    public boolean read(boolean value, int tag, boolean required) {
        return readNumber(value ? 1 : 0, tag, required) != 0;
    }

    public byte read(byte value, int tag, boolean required) {
        return (byte) readNumber(value, tag, required);
    }

    public short read(short value, int tag, boolean required) {
        return (short) readNumber(value, tag, required);
    }

    public int read(int value, int tag, boolean required) {
        return (int) readNumber(value, tag, required);
    }

    public long read(long value, int tag, boolean required) {
        return readNumber(value, tag, required);
    }

    public String readString(int tag, boolean required) {
        return find(tag, JceOutputStream.TEXT, required) ? new String(readRaw(), charset) : null;
    }

    public byte[] read(byte[] value, int tag, boolean required) {
        return find(tag, JceOutputStream.BYTES, required) ? readRaw() : value;
    }

    public JceStruct read(JceStruct proto, int tag, boolean required) {
        if (!find(tag, JceOutputStream.STRUCT, required)) {
            return null;
        }
        JceStruct struct;
        try {
            struct = proto.getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("jce: cannot create " + proto.getClass().getName(), e);
        }
        struct.readFrom(this);
        skipToEnd();
        return struct;
    }

    /** Reads a list, map, struct, string, array or boxed number shaped like the prototype. */
    public <T> Object read(T proto, int tag, boolean required) {
        if (proto instanceof Map) {
            if (!find(tag, JceOutputStream.MAP, required)) {
                return null;
            }
            Map.Entry<?, ?> first = ((Map<?, ?>) proto).entrySet().iterator().next();
            long count = readVarint();
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            for (long i = 0; i < count; i++) {
                Object key = read(first.getKey(), 0, true);
                map.put(key, read(first.getValue(), 1, true));
            }
            return map;
        }
        if (proto instanceof List) {
            if (!find(tag, JceOutputStream.LIST, required)) {
                return null;
            }
            Object element = ((List<?>) proto).get(0);
            long count = readVarint();
            ArrayList<Object> list = new ArrayList<Object>();
            for (long i = 0; i < count; i++) {
                list.add(read(element, 0, true));
            }
            return list;
        }
        if (proto instanceof JceStruct) {
            return read((JceStruct) proto, tag, required);
        }
        if (proto instanceof String) {
            return readString(tag, required);
        }
        if (proto instanceof byte[]) {
            return read((byte[]) null, tag, required);
        }
        if (!find(tag, JceOutputStream.NUMBER, required)) {
            return null;
        }
        long value = readZigzag();
        if (proto instanceof Integer) {
            return Integer.valueOf((int) value);
        }
        if (proto instanceof Long) {
            return Long.valueOf(value);
        }
        if (proto instanceof Short) {
            return Short.valueOf((short) value);
        }
        if (proto instanceof Byte) {
            return Byte.valueOf((byte) value);
        }
        if (proto instanceof Boolean) {
            return Boolean.valueOf(value != 0);
        }
        throw new IllegalArgumentException("jce: cannot read " + proto);
    }
}
