package com.tortavex.xue.presenter.util.download;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

/**
 * Events of a DownloaderWrapper: those of its Downloader, and the UnZiper's status (12 unpacked,
 * 13 unpacking failed) through handleStatus.
 */
public interface DownloaderWrapperListener {

    void handleVideoLength(long total, String Tag);

    void handleProcess(long downloadCount, long total, String Tag);

    void handleException(DWLiveException dle, int status);

    void handleStatus(String ccid, int status);

    void handleCancel(String ccid);
}
