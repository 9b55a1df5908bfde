/*
 * Keeps download records in a ConcurrentHashMap keyed by ticket, so callers on different threads
 * read and write without a shared lock. getAll hands out a snapshot, while keys exposes the live
 * key set.
 */
package com.tencent.assistant.download;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download records in memory by ticket, used from the downloader's, the database restore's and
 * the page's threads.
 */
public final class DownloadInfoStore {
    private final ConcurrentHashMap<String, DownloadInfo> infos = new ConcurrentHashMap<String, DownloadInfo>();

    public void put(String ticket, DownloadInfo info) {
        infos.put(ticket, info);
    }

    public DownloadInfo get(String ticket) {
        // A null ticket returns null here because ConcurrentHashMap rejects null keys. put has no
        // such guard, so a null ticket or info makes it throw.
        return ticket == null ? null : infos.get(ticket);
    }

    public DownloadInfo remove(String ticket) {
        return ticket == null ? null : infos.remove(ticket);
    }

    public void removeInfo(DownloadInfo info) {
        remove(info.downloadTicket);
    }

    public List<DownloadInfo> getAll() {
        // This is a copy, so it does not change when later puts or removes happen.
        return new ArrayList<DownloadInfo>(infos.values());
    }

    public Set<String> keys() {
        // This is the map's live view, not a copy; removing from it removes the record.
        return infos.keySet();
    }
}
