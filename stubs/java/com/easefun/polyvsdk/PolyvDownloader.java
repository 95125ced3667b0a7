// Stand-in for the Polyv VOD SDK (not served by any registry): the downloader of one video at one
// bit rate. The Polyv download service can't be had here: start reports onDownloadFail
// (SERVICE_UNAVAILABLE) to the progress listener on the main thread and fetches nothing.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderSpeedListener;

public class PolyvDownloader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String vid;
    private final int bitRate;
    private IPolyvDownloaderProgressListener2 progressListener;
    private IPolyvDownloaderSpeedListener speedListener;

    PolyvDownloader(String vid, int bitRate) {
        this.vid = vid;
        this.bitRate = bitRate;
    }

    public void setTorlevoDownloadProressListener2(IPolyvDownloaderProgressListener2 listener) {
        progressListener = listener;
    }

    public void setTorlevoDownloadSpeedListener(IPolyvDownloaderSpeedListener listener) {
        speedListener = listener;
    }

    public void start(Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IPolyvDownloaderProgressListener2 listener = progressListener;
                if (listener != null) {
                    listener.onDownloadFail(new PolyvDownloaderErrorReason(
                            PolyvDownloaderErrorReason.SERVICE_UNAVAILABLE,
                            new IllegalStateException("The Polyv download service is not available (vid "
                                    + vid + ", bit rate " + bitRate + ")")));
                }
            }
        });
    }

    /** Nothing was downloaded, so there is no file to delete. */
    public void delete() {
    }
}
