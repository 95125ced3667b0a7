// Stand-in for Aliyun HTTPDNS (not served by any registry; the HTTPDNS service cannot be had here): helpers.
package com.alibaba.sdk.android.httpdns.utils;

public final class CommonUtil {

    private CommonUtil() {
    }

    /** The port when it is a real one (1-65535), else the default port of the scheme: 443 for https, 80 otherwise. */
    public static int getPort(int port, String scheme) {
        if (port > 0 && port <= 65535) {
            return port;
        }
        return scheme != null && scheme.toLowerCase().startsWith("https") ? 443 : 80;
    }
}
