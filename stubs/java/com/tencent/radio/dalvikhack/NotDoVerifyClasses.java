package com.tencent.radio.dalvikhack;

/**
 * Stand-in for the hot-patch helper's class-verification switch (outside code, not the real
 * library). The guard in the project's constructors prints AntiLazyLoad only when this is true.
 */
public class NotDoVerifyClasses {
    public static boolean DO_VERIFY_CLASSES = false;
}
