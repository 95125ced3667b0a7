package com.tortavex.xue.presenter.util.download;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

/**
 * Events of a Downloader; Tag and ccid name the download.
 */
public interface DownloadListener {

    /** The size of the whole file, once the server has told it. */
    void handleVideoLength(long total, String Tag);

    void handleProcess(long downloadCount, long total, String Tag);

    /** The download failed while in the given status. */
    void handleException(DWLiveException dle, int status);

    /** The status changed (see Downloader). */
    void handleStatus(String ccid, int status);

    void handleCancel(String ccid);
}
