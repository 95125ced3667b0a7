// Stand-in for the Polyv VOD SDK (not served by any registry): the table of downloaders, one per
// video and bit rate, and the number of downloads run at once.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> DOWNLOADERS = new HashMap<>();
    private static int downloadQueueCount = 1;

    public static synchronized void setDownloadQueueCount(int count) {
        downloadQueueCount = count;
    }

    /** The downloader of this video at this bit rate, made on first use. */
    public static synchronized PolyvDownloader getTorlevoDownloader(String vid, int bitRate) {
        String key = vid + "_" + bitRate;
        PolyvDownloader downloader = DOWNLOADERS.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitRate);
            DOWNLOADERS.put(key, downloader);
        }
        return downloader;
    }

    /** Forgets the downloader of this video at this bit rate; its files stay. */
    public static synchronized void clearTorlevoDownload(String vid, int bitRate) {
        DOWNLOADERS.remove(vid + "_" + bitRate);
    }
}
