// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): a live, replay or
// live-download failure.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    private final ErrorType errorCode;

    public DWLiveException(ErrorType errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorType getErrorCode() {
        return errorCode;
    }
}
