package com.tencent.halley.downloader;

import com.tencent.halley.DownloaderConfig;

/**
 * Stand-in for the downloader library's factory (outside code, not the real library): a(config)
 * sets the library up, getDownloader() answers the one downloader made from that config.
 */
public final class DownloaderFactory {
    private static DownloaderConfig config;
    private static a downloader;

    public static synchronized void a(DownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static synchronized a getDownloader() throws com.tencent.halley.common.a {
        if (downloader == null) {
            if (config == null) {
                throw new com.tencent.halley.common.a("downloader not set up");
            }
            downloader = new a(config);
        }
        return downloader;
    }
}
