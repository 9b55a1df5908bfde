package com.tencent.assistant.download;

/**
 * The state of an app download, through install. Its name goes to the page as the app state, and
 * its ordinal into the downloads table's state column, so constants are only ever appended.
 */
public enum DownloadState {
    /**
     * Renaming a constant changes the state string the page receives.
     */
    INIT, QUEUING, DOWNLOADING, PAUSED, FAIL, COMPLETE, INSTALLING, INSTALLED, UNINSTALLED, UPDATE
}
