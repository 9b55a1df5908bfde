/*
 * Signs a request's parameter string with SHA1. sign appends the random number, the app secret and
 * the timestamp to the canonical string in a fixed order, then hashes the whole text. Any checker
 * must rebuild exactly the same string to verify the signature.
 */
package com.tencent.assistant.oem.superapp.js;

import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.HashUtils;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class SignatureHelper {
    private final static String TAG = SignatureHelper.class.getSimpleName();

    public SignatureHelper() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 计算签名.
     * 
     * @param canonicalString 待签名的参数串
     * @param timestamp 时间戳
     * @param random 随机数
     * 
     * @return SHA1签名
     */
    public static String sign(String canonicalString, long timestamp, int random) {
        // For canonical a=1, random 5 and timestamp 100, the hashed text is
        // a=1&random=5&appSecret=<secret>&timeStamp=100.
        StringBuilder sb = new StringBuilder(canonicalString);
        sb.append("&random").append("=").append(random).append("&appSecret").append("=")
                .append(SuperAppInfo.getAppSecret()).append("&timeStamp").append("=").append(timestamp);
        d.c(TAG, ">>sign signature before SHA1: " + canonicalString);
        String fsign = HashUtils.digest("SHA1", sb.toString());
        return fsign;
    }
}
