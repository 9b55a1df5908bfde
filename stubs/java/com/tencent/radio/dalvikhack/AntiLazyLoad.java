package com.tencent.radio.dalvikhack;

/**
 * Stand-in for the hot-patch helper's marker class (outside code, not the real library): only its
 * class literal is referenced.
 */
public class AntiLazyLoad {
}
