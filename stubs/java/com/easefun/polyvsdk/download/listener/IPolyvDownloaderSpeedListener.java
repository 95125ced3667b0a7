// Stand-in for the Polyv VOD SDK (not served by any registry): a download's speed in bytes per
// second.
package com.easefun.polyvsdk.download.listener;

public interface IPolyvDownloaderSpeedListener {
    void onSpeed(int bytePerSecond);
}
