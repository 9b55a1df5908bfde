package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the JCE codec library's writer (outside code, not the real library), with its own
 * tagged binary format, read back by JceInputStream:
 * each field is a head byte (type in the high four bits, tag in the low four; tag 15 means the tag
 * follows in the next byte), then its body. NUMBER: a zigzag varint (boolean, byte, short, int,
 * long). TEXT, BYTES: a varint length and the bytes. LIST: a varint count and the elements, each
 * with tag 0. MAP: a varint count and the pairs, key with tag 0 and value with tag 1. STRUCT: the
 * struct's fields, then an END head. A null string, array, list or map is written empty; a null
 * struct is not written.
 */
public class JceOutputStream {
    static final int NUMBER = 0;
    static final int TEXT = 1;
    static final int BYTES = 2;
    static final int LIST = 3;
    static final int MAP = 4;
    static final int STRUCT = 5;
    static final int END = 6;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Charset charset = Charset.forName("UTF-8");

    public JceOutputStream() {
    }

    public int setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
        return 0;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    void writeHead(int type, int tag) {
        if (tag < 15) {
            out.write((type << 4) | tag);
        } else {
            out.write((type << 4) | 15);
            out.write(tag);
        }
    }

    private void writeVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public void write(boolean value, int tag) {
        write(value ? 1L : 0L, tag);
    }

    public void write(byte value, int tag) {
        write((long) value, tag);
    }

    public void write(short value, int tag) {
        write((long) value, tag);
    }

    public void write(int value, int tag) {
        write((long) value, tag);
    }

    /**
     * Numbers go out as a zigzag varint (-2 becomes 3, 2 becomes 4), unlike the real JCE codec,
     * which writes the smallest fixed-width big-endian type or a zero type, so these bytes do not
     * match a real JCE peer.
     */
    public void write(long value, int tag) {
        writeHead(NUMBER, tag);
        writeVarint((value << 1) ^ (value >> 63));
    }

    public void write(String value, int tag) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(charset);
        writeHead(TEXT, tag);
        writeVarint(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public void write(byte[] value, int tag) {
        byte[] bytes = value == null ? new byte[0] : value;
        writeHead(BYTES, tag);
        writeVarint(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public void write(JceStruct value, int tag) {
        if (value == null) {
            return;
        }
        writeHead(STRUCT, tag);
        value.writeTo(this);
        writeHead(END, 0);
    }

    public <T> void write(Collection<T> value, int tag) {
        writeHead(LIST, tag);
        writeVarint(value == null ? 0 : value.size());
        if (value != null) {
            for (T element : value) {
                writeObject(element, 0);
            }
        }
    }

    public <K, V> void write(Map<K, V> value, int tag) {
        writeHead(MAP, tag);
        writeVarint(value == null ? 0 : value.size());
        if (value != null) {
            for (Map.Entry<K, V> entry : value.entrySet()) {
                writeObject(entry.getKey(), 0);
                writeObject(entry.getValue(), 1);
            }
        }
    }

    private void writeObject(Object value, int tag) {
        if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Number) {
            write(((Number) value).longValue(), tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else {
            throw new IllegalArgumentException("jce: cannot write " + value);
        }
    }
}
