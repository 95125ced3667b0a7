/*
 * Reports free space on the app's external files volumes and builds the directory and file paths
 * where recordings are saved. A shared static list, paths, caches the directories from
 * getExternalFilesDirs: index 0 is the primary volume and index 1, when present, a secondary
 * volume. Methods that need the list fill it lazily through getStoragePaths(), which takes its
 * context from XAppContext. StatFs byte counts are turned into readable GB or MB strings by
 * byteToString.
 */
package com.tortavex.xue.presenter.util;

import android.content.Context;
import android.os.StatFs;

import com.tortavex.xue.presenter.XAppContext;
import com.daldaza.BaseApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 存储工具类
 *
 */
public class StorageUtils {
    public static final String  PCM_FILE_SUFFIX  = ".pcm";                            // 录音文件后缀
    public static final String  MP4_FILE_SUFFIX  = ".mp4";                            // mp4文件后缀
    /**
     * Filled only by getStoragePaths, which rescans while it holds at most one entry, so a
     * single-volume device is queried again on each call. Callers receive this same list object.
     */
    private static List<String> paths            = new ArrayList<>();


    /**
     * 获取手机内部可用剩余空间
     */
    public static String getLeftStorageSize() {
        // Free bytes are block size times available blocks on the volume holding the primary
        // external files directory. Nothing here catches a failure, so any exception reaches the
        // caller.
        String path = BaseApplication.getContext().getExternalFilesDir(null).getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return byteToString(blockSize * availableBlocks);
    }





    /**
     * Same computation as getLeftStorageSize but returns raw bytes, and any exception gives 0
     * instead.
     */
    public static Long getLeftStorageSizeLong() {
        try {
            String path = BaseApplication.getContext().getExternalFilesDir(null).getPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return blockSize * availableBlocks;
        } catch (Exception e) {
        }

        return 0L;
    }

    /**
     * Returns null when the size is 0 or the lookup failed (-1). The volume is queried twice, once
     * for the test and once for the value.
     */
    public static String getDirStorageSize(String filePath) {
        if (getDirStorageSizeLong(filePath) > 0) {
            return byteToString(getDirStorageSizeLong(filePath));
        } else {
            return null;
        }
    }

    /**
     * Free bytes on the filesystem containing filePath. Any failure, such as a missing path or a
     * null argument, gives -1, which callers can tell apart from an empty volume's 0.
     */
    public static long getDirStorageSizeLong(String filePath) {
        try {
            File path = new File(filePath);
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return blockSize * availableBlocks;
        } catch (Exception e) {
        }
        return -1L;
    }


    /**
     * 获取SDCard剩余容量
     */
    public static String getLeftSDcardStorageSize() {
        // Measures the second cached volume; returns null when only one volume is known or when an
        // exception occurs.
        try {
            if (paths.size() == 0) {
                getStoragePaths();
            }
            if (paths != null && paths.size() > 1) {
                String path = paths.get(1);
                return getDirStorageSize(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取SDCard剩余容量
     */
    public static long getLeftSDcardStorageSizeLong() {
        // Same as getLeftSDcardStorageSize but returns -1 when there is no second volume. There is
        // no try block, so exceptions propagate.
        if (paths.size() == 0) {
            getStoragePaths();
        }
        if (paths != null && paths.size() > 1) {
            String path = paths.get(1);
            return getDirStorageSizeLong(path);
        }
        return -1L;
    }


    /**
     * 将读取的的手机磁盘容量转换为合适单位的字符串
     */
    public static String byteToString(long bytenum) {
        // The pattern always prints two decimals and no forced integer digit, so 0.5 MB prints
        // ".50MB". The GB branch needs strictly more than 1073741824 bytes: exactly that value
        // prints "1024.00MB", and 3221225472 prints "3.00GB".
        DecimalFormat df = new DecimalFormat("###.00");
        double temp = bytenum;
        double gbnum = temp / 1024 / 1024 / 1024;
        if (temp > 1024 * 1024 * 1024) {
            return df.format(gbnum) + "GB";
        } else {
            return df.format(temp / 1024 / 1024) + "MB";
        }
    }

    /**
     * 创建录音文件.pcm
     *
     * @param id 用来组装文件名
     * @return File 录音文件
     */

    public static File createFile(String id, int saveType) {
        if (paths.size() == 0) {
            getStoragePaths();
        }
        String path = null;
        File fExternalFile = null;
        try {
            // saveType 1 picks the primary volume. saveType 2 picks the secondary volume and falls
            // back to the primary one. An empty list makes paths.get(0) throw, and the catch turns
            // that into a null return.
            if (saveType == 1) {
                fExternalFile = new File(paths.get(0));
            } else {
                if (saveType == 2) {
                    if (paths.size() > 1) {
                        fExternalFile = new File(paths.get(1));
                    } else {
                        fExternalFile = new File(paths.get(0));
                    }
                }
            }
            // Recordings go in a "tortavex" subdirectory under the chosen volume. It is created
            // when missing, and the mkdirs result is not checked.
            fExternalFile = new File(fExternalFile + "/tortavex");
            // 文件父目录不存在
            if (!fExternalFile.exists()) {
                fExternalFile.mkdirs(); // 批量创建目录
            }
            // For example, id "42" gives ".../tortavex/42.pcm".
            path = fExternalFile + "/" + id.concat(PCM_FILE_SUFFIX);
            // Only a File handle is built; the file itself is not created.
            File f = new File(path);
            return f;
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Uses the same volume selection as createFile but returns the absolute path of the "tortavex"
     * directory, or null on any exception.
     */
    public static String createFileDir(int saveType) {
        if (paths.size() == 0) {
            getStoragePaths();
        }
        File fExternalFile = null;
        try {
            if (saveType == 1) {
                fExternalFile = new File(paths.get(0));
            } else {
                if (saveType == 2) {
                    if (paths.size() > 1) {
                        fExternalFile = new File(paths.get(1));
                    } else {
                        fExternalFile = new File(paths.get(0));
                    }
                }
            }
            fExternalFile = new File(fExternalFile + "/tortavex");
            // 文件父目录不存在
            if (!fExternalFile.exists()) {
                fExternalFile.mkdirs(); // 批量创建目录
            }
            return fExternalFile.getAbsolutePath();
        } catch (Exception e) {
        }
        return null;
    }

    public static List<String> getStoragePaths(Context context) {
        // Once two or more entries are cached the list is kept as is. Null entries, which are
        // volumes that are currently unavailable, are skipped, so list indexes can differ from the
        // array's.
        if (paths.size() <= 1) {
            paths.clear();
            File[] files = context.getExternalFilesDirs(null);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i] != null) {
                        paths.add(files[i].getPath());
                    }
                }
            }
        }
        return paths;
    }

    public static List<String> getStoragePaths() {
        // Uses the application-wide context from XAppContext, so it can be called without a
        // Context.
        return getStoragePaths(XAppContext.getContext());
    }


}
