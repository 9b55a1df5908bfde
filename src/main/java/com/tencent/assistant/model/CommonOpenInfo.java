/*
 * Describes an app open request by URL, package name and action, and always reports
 * OPEN_TYPE_COMMON; the three public fields stay null until a caller sets them.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.manager.OpenManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class CommonOpenInfo extends AppOpenInfo {
    public String tmastUrl;
    public String packageName;
    public String action;

    public CommonOpenInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * The returned type is constant, whichever of the three fields are set.
     */
    @Override
    public OpenManager.OpenType getOpenType() {
        return OpenManager.OpenType.OPEN_TYPE_COMMON;
    }
}
