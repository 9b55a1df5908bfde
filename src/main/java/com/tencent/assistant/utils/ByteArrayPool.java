/*
 * Recycles byte arrays, holding at most 1 MB in total, through one shared instance. Returned
 * buffers are tracked in two lists: one kept sorted by length for best-fit lookups, and one in
 * return order for eviction. getBuf hands out the smallest pooled buffer that is long enough, or
 * else a new array. returnBuf adds a buffer back, then evicts the oldest returned buffers until
 * the total fits. All list access goes through synchronized instance methods.
 */
package com.tencent.assistant.utils;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class ByteArrayPool
{
    /**
     * Sum of the lengths of all pooled buffers; each buffer counts once even though it sits in
     * both lists.
     */
    private int currentSize;
    private int maxSize;
    /**
     * Ascending by length, so the first long-enough entry is the best fit.
     */
    private List<byte[]> sortedBuffers;
    /**
     * Oldest returned buffer at the head; trimToSize evicts from there.
     */
    private List<byte[]> lruBuffers;
    private static ByteArrayPool instance;
    private static Object instanceLock = new Object();
    private static Comparator<byte[]> sizeComparator = new Comparator<byte[]>()
    {
        {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled)
                System.out.print(AntiLazyLoad.class);
        }

        @Override
        public int compare(byte[] first, byte[] second)
        {
            // Array lengths are non-negative ints, so this difference cannot overflow.
            return first.length - second.length;
        }
    };

    private ByteArrayPool(int maxSize)
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled)
            System.out.print(AntiLazyLoad.class);
        this.lruBuffers = new LinkedList();
        this.sortedBuffers = new ArrayList(64);
        this.currentSize = 0;
        this.maxSize = 1048576;
    }

    public static ByteArrayPool getInstance()
    {
        synchronized (instanceLock)
        {
            if (instance == null)
                instance = new ByteArrayPool(1048576);
        }
        return instance;
    }

    /**
     * The returned buffer may be longer than requiredLength, so callers must track how many bytes
     * they use. A pooled buffer is removed from both lists and stops counting toward currentSize.
     */
    public synchronized byte[] getBuf(int requiredLength)
    {
        for (int i = 0; i < this.sortedBuffers.size(); i++)
        {
            byte[] buffer = this.sortedBuffers.get(i);
            if (buffer.length >= requiredLength)
            {
                this.currentSize -= buffer.length;
                this.sortedBuffers.remove(i);
                // List.remove with an array matches by identity, so only this exact buffer leaves
                // the eviction order.
                this.lruBuffers.remove(buffer);
                if (SuperAppInfo.isEnabled())
                    d.a("ByteArrayPool", "get byte arry from pool." + buffer + "[" + buffer.length + "]" + ",require length:" + requiredLength + ",curr use size:" + this.currentSize);
                return buffer;
            }
        }
        if (SuperAppInfo.isEnabled())
            d.a("ByteArrayPool", "NOT get byte arry from pool." + "instance one to return." + "require length:" + requiredLength + ",curr use size:" + this.currentSize);
        return new byte[requiredLength];
    }

    public synchronized void returnBuf(byte[] buffer)
    {
        // Null buffers and buffers longer than the pool limit are dropped instead of pooled.
        if ((buffer != null) && (buffer.length <= this.maxSize))
        {
            this.lruBuffers.add(buffer);
            // binarySearch returns -(insertionPoint) - 1 when no equal length exists; lengths
            // [512, 2048] and a 1024 buffer give -2, which maps to index 1 and keeps the list
            // sorted.
            int index = Collections.binarySearch(this.sortedBuffers, buffer, sizeComparator);
            if (index < 0)
                index = -index - 1;
            this.sortedBuffers.add(index, buffer);
            this.currentSize += buffer.length;
            trimToSize();
            if (SuperAppInfo.isEnabled())
                d.a("ByteArrayPool", "return buf:" + buffer + ",length:" + buffer.length + ",curr use size:" + this.currentSize);
            return;
        }
        if (SuperAppInfo.isEnabled())
            d.a("ByteArrayPool", "NOT return buf(size limited):" + buffer + ",length:" + (buffer == null ? null : Integer.valueOf(buffer.length)) + ",curr use size:" + this.currentSize);
    }

    private synchronized void trimToSize()
    {
        int trimmedSize = 0;
        while (this.currentSize > this.maxSize)
        {
            // Evicts in return order regardless of size; the loop stops once the total is at or
            // below maxSize.
            byte[] buffer = this.lruBuffers.remove(0);
            this.sortedBuffers.remove(buffer);
            this.currentSize -= buffer.length;
            trimmedSize += buffer.length;
        }
        if ((SuperAppInfo.isEnabled()) && (trimmedSize > 0))
            d.a("ByteArrayPool", "trim size:" + trimmedSize);
    }
}
