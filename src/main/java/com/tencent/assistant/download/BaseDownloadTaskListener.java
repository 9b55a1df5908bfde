package com.tencent.assistant.download;

import com.tencent.halley.downloader.DownloaderTaskListener;

/**
 * What DownloadProxy hands the downloader for each task: a completed, b length known, c failed,
 * d paused, e progress, f started.
 */
public abstract class BaseDownloadTaskListener implements DownloaderTaskListener {
}
