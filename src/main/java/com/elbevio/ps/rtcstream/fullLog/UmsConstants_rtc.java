/*
 * Holds static, mostly mutable log-upload settings: two endpoint strings, the default send policy,
 * which starts as realtime, and byte limits for cache and gzip data.
 */
package com.elbevio.ps.rtcstream.fullLog;

public class UmsConstants_rtc {

    public static  String TINKER_ID = "";

    public static final String UMS_HOST_CLIENT_LOG_UPDATE = "http://mobilelog.example/log/dispatch";

    public static UmsAgent_rtc.SendPolicy mReportPolicy = UmsAgent_rtc.SendPolicy.REALTIME;

    /**
     * 1024 * 1024 = 1048576 bytes, a tenth of the gzip limit.
     */
    public static long MaxSizeOfCache = 1024 * 1024;

    public static long MaxSizeOfGzips = 10 * 1024 * 1024;

    public static String UMSAGENT_CLIENT_LOG_POST_URL = "https://moblielog.example/api/v1/message_android";


}
