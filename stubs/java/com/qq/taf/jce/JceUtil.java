package com.qq.taf.jce;

import java.util.Objects;

/**
 * Stand-in for the JCE codec library's comparison helpers (outside code, not the real library).
 */
public final class JceUtil {

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }
}
