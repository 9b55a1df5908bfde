/*
 * A ByteArrayOutputStream whose backing arrays are taken from and returned to a ByteArrayPool
 * instead of being allocated directly. Every growth swaps in a larger pooled array and returns the
 * old one. close returns the current array and must be the last call, since buf is null afterward.
 */
package com.tencent.assistant.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int initialSize) {
        this.pool = pool;
        // Requests at least 256 bytes, so small or zero sizes still get a usable buffer.
        this.buf = this.pool.getBuf(Math.max(initialSize, 256));
    }

    @Override
    public final void close() throws IOException {
        this.pool.returnBuf(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        this.pool.returnBuf(this.buf);
    }

    /**
     * Grows before the superclass writes, so it never needs to grow buf itself outside the pool.
     * Example: count 250 with a 256-byte buffer and 10 more bytes requests 520.
     */
    private void ensureCapacity(int extra) {
        if (this.count + extra > this.buf.length) {
            byte[] buf = this.pool.getBuf((this.count + extra) << 1);
            System.arraycopy(this.buf, 0, buf, 0, this.count);
            this.pool.returnBuf(this.buf);
            this.buf = buf;
        }
    }

    @Override
    public final synchronized void write(byte[] buffer, int offset, int length) {
        ensureCapacity(length);
        super.write(buffer, offset, length);
    }

    @Override
    public final synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    /**
     * Copies the first count bytes into a pooled array, which the caller then owns and may return
     * to the pool.
     */
    public final synchronized byte[] toPooledArray() {
        byte[] buf;
        buf = this.pool.getBuf(this.count);
        System.arraycopy(this.buf, 0, buf, 0, this.count);
        return buf;
    }
}
