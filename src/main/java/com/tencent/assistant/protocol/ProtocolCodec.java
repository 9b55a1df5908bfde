package com.tencent.assistant.protocol;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PkgRsp;

/**
 * Decodes what the server sends: the PkgRsp envelope, and a reply struct for a request.
 */
public interface ProtocolCodec {

    JceStruct parseStruct(JceStruct request, byte[] data);

    /**
     * A null result reaches the listener as code -825.
     */
    PkgRsp parsePkgRsp(byte[] data);
}
