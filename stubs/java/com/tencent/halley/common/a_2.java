package com.tencent.halley.common;

/**
 * Stand-in for the downloader library's setup exception (outside code, not the real library):
 * thrown when the downloader is asked for before the library was set up.
 */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
