// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the live SDK's HTTP log
// level.
package com.bokecc.sdk.mobile.live.util;

public class HttpUtil {
    public enum HttpLogLevel {
        GENERAL, DETAIL
    }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;
}
