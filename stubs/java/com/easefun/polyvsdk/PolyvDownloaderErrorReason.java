// Stand-in for the Polyv VOD SDK (not served by any registry): why a download failed: a code and
// its cause.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
    /** The download service is not there (the stand-in's own code). */
    public static final int SERVICE_UNAVAILABLE = -1;

    private final int type;
    private final Throwable cause;

    public PolyvDownloaderErrorReason(int type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public int getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
