package com.tencent.halley.scheduler.a;

/**
 * Stand-in for the downloader library's step of a scheduled task (outside code, not the real
 * library).
 */
public final class b {
}
