/*
 * Declares the two send policies, batch or realtime, for log reporting.
 */
package com.elbevio.ps.rtcstream.fullLog;

public class UmsAgent_rtc {
    //发送策略
    public enum SendPolicy {
        BATCH,
        REALTIME,
    }
}
