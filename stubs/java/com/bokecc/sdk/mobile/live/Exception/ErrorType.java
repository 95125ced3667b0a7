// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the error kinds of a
// live, replay or live-download failure (the stand-in's own codes).
package com.bokecc.sdk.mobile.live.Exception;

public enum ErrorType {
    NETWORK_ERROR(-100),
    PROCESS_FAIL(-101),
    INVALID_REQUEST(-102);

    private final int code;

    ErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
