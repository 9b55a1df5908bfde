package com.tencent.assistant.protocol.jce.SuperAppSDK;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * Emulator detection setting; the SDK stores it and reads no field of it.
 */
public final class SimulatorInfoConfig extends JceStruct implements Cloneable {
    public SimulatorInfoConfig() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * This struct has no fields: writeTo encodes nothing and readFrom consumes no tags, so nothing
     * a sender puts inside is kept.
     */
    public final void writeTo(JceOutputStream _os) {
    }

    public final void readFrom(JceInputStream _is) {
    }

    public final void display(StringBuilder _os, int _level) {
    }

    public final void displaySimple(StringBuilder _os, int _level) {
    }
}
