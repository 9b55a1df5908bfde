/*
 * Base addresses that GlobalManager.getServerAddress chooses from for server type 2, 1, or
 * anything else.
 */
package com.tencent.assistant.global;

public final class ServerAddress {
    public static String ADDRESS_KF = "http://api-gated-test.backend.example:80";
    public static String ADDRESS_CS = "http://api-test.backend.example:80";
    
    public static String ADDRESS_DEFAULT = "http://api.backend.example:80";
}
