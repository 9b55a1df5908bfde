package com.tencent.assistant.utils;

import java.security.MessageDigest;

public final class HashUtils {

    /** The UTF-8 text's digest by the named algorithm (e.g. "SHA1"), in lower-case hex; null on error. */
    public static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // The mask stops sign extension, so byte -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must handle null; an unknown algorithm name returns null.
            return null;
        }
    }
}
