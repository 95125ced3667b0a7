// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the error codes of
// playback and download failures (the stand-in's own values; -1 is left free, receivers use it for
// "no error").
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    NETWORK_ERROR(-100),
    PROCESS_FAIL(-101),
    INVALID_REQUEST(-102);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
