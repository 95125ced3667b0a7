package com.tortavex.xue.presenter.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the places that videos are cached in.
 */
public class FileUtils {

    private FileUtils() {
    }

    /** Free bytes of the internal data partition, 0 when it cannot be read. */
    public static long getAvailableInternalMemorySize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Free bytes of the removable card, -1 when there is none. */
    public static long getLeftSDcardStorageSizeLong() {
        return StorageUtils.getLeftSDcardStorageSizeLong();
    }
}
