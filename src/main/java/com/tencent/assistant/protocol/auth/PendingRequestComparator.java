/*
 * Orders pending requests by creation time so the PendingQueue head, and thus poll(), is always
 * the oldest waiting request.
 */
package com.tencent.assistant.protocol.auth;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchConfig;

import java.util.Comparator;

public final class PendingRequestComparator implements Comparator {
    public PendingRequestComparator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final int compare(Object o1, Object o2) {
        PendingRequest pr1 = (PendingRequest)o1;
        PendingRequest pr2 = (PendingRequest)o2;
        // The millisecond difference is cast to int; for example, createdTime 2000 versus 5000
        // gives -3000, so the earlier request sorts first.
        return (int)(pr1.createdTime - pr2.createdTime);
    }
}
