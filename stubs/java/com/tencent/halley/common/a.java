package com.tencent.halley.common;

/**
 * Stand-in for the downloader library's setup exception (outside code, not the real library):
 * thrown when the downloader is asked for before the library was set up.
 */
public class a extends Exception {

    public a(String message) {
        super(message);
    }
}
