// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the video downloader.
// The CC download service can't be had here: start and resume set the status to 200, then report
// the failure (PROCESS_FAIL, status 300) to the listener on the main thread; no byte is fetched.
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.exception.HuodeException;

import java.io.File;

public class Downloader {
    private static final int WAIT = 100;
    private static final int DOWNLOAD = 200;
    private static final int PAUSE = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String videoId;
    private File file;
    private DownloadListener listener;
    private int definition = -1;
    private int reconnectLimit;
    private volatile int status = WAIT;

    /**
     * The user id, API key and verification code are dropped, and the file is kept but never
     * written, unlike the SDK's downloader, which fetches the video into that file.
     */
    public Downloader(File file, String videoId, String userId, String apiKey) {
        this.file = file;
        this.videoId = videoId;
    }

    public Downloader(File file, String videoId, String userId, String apiKey, String verificationCode) {
        this(file, videoId, userId, apiKey);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setDownloadDefinition(int definition) {
        this.definition = definition;
    }

    public void setReconnectLimit(int reconnectLimit) {
        this.reconnectLimit = reconnectLimit;
    }

    public int getStatus() {
        return status;
    }

    public void start() {
        begin();
    }

    public void resume() {
        begin();
    }

    public void pause() {
        if (status == DOWNLOAD) {
            status = PAUSE;
            final DownloadListener target = listener;
            if (target != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.handleStatus(videoId, PAUSE);
                    }
                });
            }
        }
    }

    public void cancel() {
        boolean wasRunning = status == DOWNLOAD;
        status = WAIT;
        final DownloadListener target = listener;
        if (wasRunning && target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.handleCancel(videoId);
                }
            });
        }
    }

    private void begin() {
        if (status == DOWNLOAD) {
            return;
        }
        status = DOWNLOAD;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status != DOWNLOAD) {
                    return;
                }
                status = PAUSE;
                DownloadListener target = listener;
                if (target != null) {
                    target.handleException(new HuodeException(ErrorCode.PROCESS_FAIL,
                            "The CC video download service is not available"), PAUSE);
                }
            }
        });
    }
}
