package com.tencent.assistant.protocol;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PkgRsp;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * Stateless codec kept as a single eager instance; both parse methods pass any null decode result
 * through as null.
 */
public final class SuperAppProtocolCodec implements ProtocolCodec
{
    private static final SuperAppProtocolCodec instance = new SuperAppProtocolCodec();

    private SuperAppProtocolCodec()
    {
        // references AntiLazyLoad so that this class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled)
        {
            System.out.print(AntiLazyLoad.class);
            return;
        }
    }

    @Override
    public final JceStruct parseStruct(JceStruct struct, byte[] jce)
    {
        // The null third argument goes to FileStorage.decodeResponse unchanged; a failed decode
        // returns null instead of throwing here.
        return FileStorage.decodeResponse(struct, jce, null);
    }

    /**
     * The instance is created at class load, so the lock adds no lazy-init safety.
     */
    public static synchronized SuperAppProtocolCodec getInstance()
    {
        return instance;
    }

    @Override
    public final PkgRsp parsePkgRsp(byte[] jce)
    {
        return FileStorage.parsePkgRsp(jce);
    }
}
