// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the play-info HTTP
// helper. The CC play-info service can't be had here: getResult sends nothing and answers null (no
// connection), which DWMediaPlayer reports as a network error.
package com.bokecc.sdk.mobile.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    public enum HttpLogLevel {
        GENERAL, DETAIL
    }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    public static final String SDK_VERSION = "stand-in";

    /** UTF-8 form encoding; null gives "". */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The CC service is not there: nothing is sent and the answer is null. */
    public static String getResult(String url, Map<String, String> params, String key) {
        return null;
    }
}
