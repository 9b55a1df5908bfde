package com.tencent.beaconyybwall.common;

import android.util.SparseArray;

/**
 * Stand-in for the event SDK's registry of live activities (outside code, not the real library):
 * WeakReference&lt;Activity&gt; values; nothing registers activities in this stand-in, so it stays
 * empty.
 */
public class ActivityRegistry {

    private static final SparseArray ACTIVITIES = new SparseArray();

    public static SparseArray getActivities() {
        return ACTIVITIES;
    }
}
