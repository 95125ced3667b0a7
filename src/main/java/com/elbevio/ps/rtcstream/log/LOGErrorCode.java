package com.elbevio.ps.rtcstream.log;

/**
 * Result codes written to the RTC log.
 */
public enum LOGErrorCode {
    LOG_Success(0),
    LOG_Failed(1);

    public final int value;

    LOGErrorCode(int value) {
        this.value = value;
    }
}
