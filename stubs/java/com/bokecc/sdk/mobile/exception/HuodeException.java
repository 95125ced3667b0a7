// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the download failure of
// the newer SDK API; a DreamwinException, so listeners written for either API receive it.
package com.bokecc.sdk.mobile.exception;

public class HuodeException extends DreamwinException {
    public HuodeException(ErrorCode errorCode, String message) {
        super(errorCode, message);
    }
}
