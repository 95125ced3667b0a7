// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the video download
// callbacks. Statuses are 100 waiting, 200 downloading, 300 paused, 400 finished. Callers written
// for the older API override handleException(DreamwinException, int), newer ones
// handleException(HuodeException, int); the Downloader calls the latter, which hands on to the
// former unless overridden.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.HuodeException;

public abstract class DownloadListener {
    public abstract void handleProcess(long downloaded, long total, String videoId);

    public abstract void handleStatus(String videoId, int status);

    public abstract void handleCancel(String videoId);

    public void handleException(HuodeException exception, int status) {
        handleException((DreamwinException) exception, status);
    }

    public void handleException(DreamwinException exception, int status) {
    }

    public void getFormat(String format) {
    }
}
