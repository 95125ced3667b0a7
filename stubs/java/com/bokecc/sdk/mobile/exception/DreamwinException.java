// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): a playback or download
// failure with its ErrorCode.
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {
    private final ErrorCode errorCode;

    public DreamwinException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
