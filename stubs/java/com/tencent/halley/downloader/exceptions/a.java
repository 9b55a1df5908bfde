package com.tencent.halley.downloader.exceptions;

/**
 * Stand-in for the downloader library's add-task exception (outside code, not the real library):
 * thrown when a task cannot be made or queued (bad URL, task deleted or already added).
 */
public class a extends Exception {

    public a(String message) {
        super(message);
    }
}
