package com.tencent.halley.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the downloader library's text helper (outside code, not the real library): encode
 * makes a value safe inside the ',' and ';' separated report and route strings (URL encoding,
 * UTF-8); null gives "".
 */
public final class Utils {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
