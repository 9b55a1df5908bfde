/*
 * Computes MD5 digests as hex strings, with a hand-written MD5 for strings and the platform
 * MessageDigest for files. hexMd5 builds a new instance per call, feeds the string's bytes through
 * updateFromStream, then appends padding and the bit length through update, and finally encodes
 * state into digest. updateFromStream and update share buffer and bitCount: each keeps a partial
 * block in buffer and passes every full 64-byte block to transform, which folds it into state. The
 * round helpers ff, gg, hh and ii keep only the low 32 bits of each value meaningful, relying on
 * int casts and masking rather than on long range.
 */
package com.tencent.assistant.utils;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    /**
     * MD5 padding source: a single 0x80 byte followed by zeros, 64 bytes in all, so any pad length
     * from 1 to 64 can be taken from its start.
     */
    private static byte[] PADDING;
    /**
     * Holds the bytes of the current incomplete 64-byte block; the byte index of the next free
     * slot is always the byte count modulo 64.
     */
    private byte[] buffer;
    /**
     * Message length in bits as two parts, low in [0] and carry in [1], later written as the
     * 8-byte length field.
     */
    private long[] bitCount;
    private byte[] digest;
    /**
     * The four 32-bit chaining words, kept in longs; only their low 32 bits are used when encoded.
     */
    private long[] state;

    static {
        PADDING = new byte[]{Byte.MIN_VALUE, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    }

    public Md5Util() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.state = new long[4];
        this.bitCount = new long[2];
        this.buffer = new byte[64];
        this.digest = new byte[16];
        reset();
    }

    /**
     * Sets the standard MD5 initial chaining values and a zero length; the hashing methods assume
     * this has run before the first block.
     */
    private void reset() {
        this.bitCount[0] = 0;
        this.bitCount[1] = 0;
        this.state[0] = 1732584193;
        this.state[1] = 4023233417L;
        this.state[2] = 2562383102L;
        this.state[3] = 271733878;
    }

    /**
     * One step of the first MD5 round: choose bits of c or d by b, add the message word and
     * constant, rotate left by s, then add b.
     */
    private long ff(long a, long b, long c, long d, long x, long s, long ac) {
        long sum = a + ((((b & c) | ((~b) & d)) + x) + ac);
        // The int cast truncates the sum to 32 bits before rotating; the result is sign-extended
        // to long, which is harmless because later steps again use only the low 32 bits.
        return ((long) (((int) sum << ((int) s)) | (((int) sum) >>> ((int) (32 - s))))) + b;
    }

    /**
     * Second-round step: same shape as ff, but selects bits of b or c by d.
     */
    private long gg(long a, long b, long c, long d, long x, long s, long ac) {
        long sum = a + ((((b & d) | (c & (~d))) + x) + ac);
        return ((long) (((int) sum << ((int) s)) | (((int) sum) >>> ((int) (32 - s))))) + b;
    }

    /**
     * Third-round step using the parity of b, c and d.
     */
    private long hh(long a, long b, long c, long d, long x, long s, long ac) {
        long sum = a + (((b ^ c ^ d) + x) + ac);
        return ((long) (((int) sum << ((int) s)) | (((int) sum) >>> ((int) (32 - s))))) + b;
    }

    /**
     * Fourth-round step using c XOR (b OR NOT d).
     */
    private long ii(long a, long b, long c, long d, long x, long s, long ac) {
        long sum = a + (((c ^ (b | (~d))) + x) + ac);
        return ((long) (((int) sum << ((int) s)) | (((int) sum) >>> ((int) (32 - s))))) + b;
    }

    /**
     * Reads length bytes from the stream into the hash, filling the partial block first and then
     * whole blocks; returns false if any read throws.
     */
    private boolean updateFromStream(InputStream inputStream, long length) {
        byte[] block = new byte[64];
        // Bytes already waiting in buffer, from the bit count divided by 8, modulo 64.
        int index = ((int) (this.bitCount[0] >>> 3)) & 63;
        long[] counts = this.bitCount;
        counts[0] = counts[0] + (length << 3);
        // If the low count is now smaller than what was just added it wrapped, so one is carried
        // into the high part.
        if (this.bitCount[0] < (length << 3)) {
            counts = this.bitCount;
            counts[1] = counts[1] + 1;
        }
        counts = this.bitCount;
        counts[1] = counts[1] + (length >>> 29);
        int partLen = 64 - index;
        byte[] part;
        int offset;
        // Enough input to finish the pending block. Example: 10 bytes buffered and length 100
        // gives partLen 54; those 54 complete the block, no full 64 bytes remain after it, and the
        // last 46 go to buffer at index 0.
        if (length >= ((long) partLen)) {
            part = new byte[partLen];
            try {
                inputStream.read(part, 0, partLen);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            copyBytes(this.buffer, part, index, 0, partLen);
            transform(this.buffer);
            offset = partLen;
            // Runs while at least 64 unread bytes remain, so only whole blocks are transformed
            // here.
            while (((long) (offset + 63)) < length) {
                try {
                    inputStream.read(block);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                transform(block);
                offset += 64;
            }
            index = 0;
        } else {
            offset = 0;
        }
        // The leftover bytes, fewer than 64, are kept in buffer for the next call or for padding.
        part = new byte[((int) (length - ((long) offset)))];
        try {
            inputStream.read(part);
            copyBytes(this.buffer, part, index, 0, part.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Array counterpart of updateFromStream with the same counting, block and remainder logic,
     * reading length bytes from the start of input.
     */
    private void update(byte[] input, int length) {
        byte[] block = new byte[64];
        int index = ((int) (this.bitCount[0] >>> 3)) & 63;
        this.bitCount[0] = this.bitCount[0] + ((long) (length << 3));
        if (this.bitCount[0] < ((long) (length << 3))) {
            this.bitCount[1] = this.bitCount[1] + 1;
        }
        this.bitCount[1] = this.bitCount[1] + ((long) (length >>> 29));
        int partLen = 64 - index;
        int offset;
        if (length >= partLen) {
            copyBytes(this.buffer, input, index, 0, partLen);
            transform(this.buffer);
            offset = partLen;
            // Each pass copies one full 64-byte block into a scratch array so buffer keeps only
            // the pending tail.
            while (offset + 63 < length) {
                copyBytes(block, input, 0, offset, 64);
                transform(block);
                offset += 64;
            }
            index = 0;
        } else {
            offset = 0;
        }
        // Appends the remainder, which may be zero bytes when the input ends exactly on a block
        // boundary.
        copyBytes(this.buffer, input, index, offset, length - offset);
    }

    private static void copyBytes(byte[] dst, byte[] src, int dstPos, int srcPos, int length) {
        for (int i = 0; i < length; i++) {
            dst[dstPos + i] = src[srcPos + i];
        }
    }

    /**
     * Processes one 64-byte block: unpacks it into sixteen words, runs the four rounds of sixteen
     * steps, and adds the results into state.
     */
    private void transform(byte[] block) {
        long a = this.state[0];
        long b = this.state[1];
        long c = this.state[2];
        long d = this.state[3];
        long[] x = new long[16];

        int word = 0;
        for (int i = 0; i < 64; i += 4) {
            // Words are assembled little-endian from unsigned bytes, so each word lies in 0 to
            // 2^32-1.
            x[word] = (toUnsigned(block[i]) | (toUnsigned(block[i + 1]) << 8)) | (toUnsigned(block[i + 2]) << 16) | (toUnsigned(block[i + 3]) << 24);
            word++;
        }

        // The rotation of a, b, c and d in the argument lists and the per-step message index,
        // shift and constant follow the MD5 schedule; reordering any call changes the digest.
        a = ff(a, b, c, d, x[0], 7, 3614090360L);
        d = ff(d, a, b, c, x[1], 12, 3905402710L);
        c = ff(c, d, a, b, x[2], 17, 606105819);
        b = ff(b, c, d, a, x[3], 22, 3250441966L);
        a = ff(a, b, c, d, x[4], 7, 4118548399L);
        d = ff(d, a, b, c, x[5], 12, 1200080426);
        c = ff(c, d, a, b, x[6], 17, 2821735955L);
        b = ff(b, c, d, a, x[7], 22, 4249261313L);
        a = ff(a, b, c, d, x[8], 7, 1770035416);
        d = ff(d, a, b, c, x[9], 12, 2336552879L);
        c = ff(c, d, a, b, x[10], 17, 4294925233L);
        b = ff(b, c, d, a, x[11], 22, 2304563134L);
        a = ff(a, b, c, d, x[12], 7, 1804603682);
        d = ff(d, a, b, c, x[13], 12, 4254626195L);
        c = ff(c, d, a, b, x[14], 17, 2792965006L);
        b = ff(b, c, d, a, x[15], 22, 1236535329);
        a = gg(a, b, c, d, x[1], 5, 4129170786L);
        d = gg(d, a, b, c, x[6], 9, 3225465664L);
        c = gg(c, d, a, b, x[11], 14, 643717713);
        b = gg(b, c, d, a, x[0], 20, 3921069994L);
        a = gg(a, b, c, d, x[5], 5, 3593408605L);
        d = gg(d, a, b, c, x[10], 9, 38016083);
        c = gg(c, d, a, b, x[15], 14, 3634488961L);
        b = gg(b, c, d, a, x[4], 20, 3889429448L);
        a = gg(a, b, c, d, x[9], 5, 568446438);
        d = gg(d, a, b, c, x[14], 9, 3275163606L);
        c = gg(c, d, a, b, x[3], 14, 4107603335L);
        b = gg(b, c, d, a, x[8], 20, 1163531501);
        a = gg(a, b, c, d, x[13], 5, 2850285829L);
        d = gg(d, a, b, c, x[2], 9, 4243563512L);
        c = gg(c, d, a, b, x[7], 14, 1735328473);
        b = gg(b, c, d, a, x[12], 20, 2368359562L);
        a = hh(a, b, c, d, x[5], 4, 4294588738L);
        d = hh(d, a, b, c, x[8], 11, 2272392833L);
        c = hh(c, d, a, b, x[11], 16, 1839030562);
        b = hh(b, c, d, a, x[14], 23, 4259657740L);
        a = hh(a, b, c, d, x[1], 4, 2763975236L);
        d = hh(d, a, b, c, x[4], 11, 1272893353);
        c = hh(c, d, a, b, x[7], 16, 4139469664L);
        b = hh(b, c, d, a, x[10], 23, 3200236656L);
        a = hh(a, b, c, d, x[13], 4, 681279174);
        d = hh(d, a, b, c, x[0], 11, 3936430074L);
        c = hh(c, d, a, b, x[3], 16, 3572445317L);
        b = hh(b, c, d, a, x[6], 23, 76029189);
        a = hh(a, b, c, d, x[9], 4, 3654602809L);
        d = hh(d, a, b, c, x[12], 11, 3873151461L);
        c = hh(c, d, a, b, x[15], 16, 530742520);
        b = hh(b, c, d, a, x[2], 23, 3299628645L);
        a = ii(a, b, c, d, x[0], 6, 4096336452L);
        d = ii(d, a, b, c, x[7], 10, 1126891415);
        c = ii(c, d, a, b, x[14], 15, 2878612391L);
        b = ii(b, c, d, a, x[5], 21, 4237533241L);
        a = ii(a, b, c, d, x[12], 6, 1700485571);
        d = ii(d, a, b, c, x[3], 10, 2399980690L);
        c = ii(c, d, a, b, x[10], 15, 4293915773L);
        b = ii(b, c, d, a, x[1], 21, 2240044497L);
        a = ii(a, b, c, d, x[8], 6, 1873313359);
        d = ii(d, a, b, c, x[15], 10, 4264355552L);
        c = ii(c, d, a, b, x[6], 15, 2734768916L);
        b = ii(b, c, d, a, x[13], 21, 1309151649);
        a = ii(a, b, c, d, x[4], 6, 4149444226L);
        d = ii(d, a, b, c, x[11], 10, 3174756917L);
        c = ii(c, d, a, b, x[2], 15, 718787259);
        b = ii(b, c, d, a, x[9], 21, 3951481745L);
        // These sums can exceed 32 bits; encodeState masks each byte, so only the low 32 bits
        // count.
        this.state[0] = this.state[0] + a;
        this.state[1] = this.state[1] + b;
        this.state[2] = this.state[2] + c;
        this.state[3] = this.state[3] + d;
    }

    /**
     * Writes length bytes little-endian, four per word, using only the low 32 bits of each long;
     * with length 8 it writes two words.
     */
    private static void encodeState(byte[] output, long[] input, int length) {
        int word = 0;
        for (int i = 0; i < length; i += 4) {
            output[i] = (byte) ((int) (input[word] & 255));
            output[i + 1] = (byte) ((int) ((input[word] >>> 8) & 255));
            output[i + 2] = (byte) ((int) ((input[word] >>> 16) & 255));
            output[i + 3] = (byte) ((int) ((input[word] >>> 24) & 255));
            word++;
        }
    }

    /**
     * Maps a signed byte to 0 to 255, e.g. -1 becomes 255.
     */
    private static long toUnsigned(byte b) {
        return b < (byte) 0 ? (long) (b & 255) : (long) b;
    }

    /**
     * Returns the MD5 of the string as 32 uppercase hex digits.
     */
    public static String hexMd5(String original) {
        byte[] bytes;
        try {
            // ISO-8859-1 encodes each char from 0 to 255 as one byte; the default charset is used
            // only if that encoding is unavailable.
            bytes = original.getBytes("ISO8859_1");
        } catch (UnsupportedEncodingException e) {
            bytes = original.getBytes();
        }
        Md5Util instance = new Md5Util();
        instance.reset();
        instance.updateFromStream(new ByteArrayInputStream(bytes), (long) bytes.length);
        byte[] bits = new byte[8];
        // The length field is captured before padding, because the padding calls to update add to
        // bitCount.
        encodeState(bits, instance.bitCount, 8);
        int index = ((int) (instance.bitCount[0] >>> 3)) & 63;
        // Pads so the byte count reaches 56 modulo 64. Example: "abc" leaves index 3 and adds 53
        // bytes; index 60 adds 60 bytes, giving 120, which is 56 modulo 64.
        instance.update(PADDING, index < 56 ? 56 - index : 120 - index);
        // The 8-byte length brings the total to a multiple of 64, so this final update triggers
        // the last transform.
        instance.update(bits, 8);
        encodeState(instance.digest, instance.state, 16);
        String s = "";
        // Each byte becomes two hex digits, high nibble first; the mask after the shift drops
        // sign-extension bits.
        for (byte b : instance.digest) {
            s = s + new String(new char[]{"0123456789ABCDEF".charAt((b >>> 4) & 15),
                    "0123456789ABCDEF".charAt(b & 15)});
        }
        return s;
    }

    /**
     * Hashes the file with the platform MD5 in 1024-byte reads and returns 32 lowercase hex
     * digits, or an empty string when the file is empty or any exception occurs.
     */
    public static String fileMd5(File file){
        InputStream fis = null;
        int len = -1;
        int byteCount = 0;
        byte[] buffer = new byte[1024];
        MessageDigest digest = null;
        String result = "";
        char hexDigits[]={'0','1','2','3','4','5','6','7',
                '8','9','a','b','c','d','e','f'};
        try {
            fis = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");
            while ((len = fis.read(buffer, 0, 1024)) != -1){
                digest.update(buffer, 0, len);
                byteCount += len;
            }
            // An empty file produces no digest text, so the result stays empty.
            if(0 != byteCount){
                byte[] bytes = digest.digest();
                char str[] = new char[16 * 2];
                int k = 0;
                for (int i = 0; i < 16; i++) {
                    byte byte0 = bytes[i];
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                result = new String(str);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        } catch (SecurityException e) {
            e.printStackTrace();
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return result;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            // The stream is closed on every path, including the early returns from the catch
            // blocks.
            try {
                if(fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
