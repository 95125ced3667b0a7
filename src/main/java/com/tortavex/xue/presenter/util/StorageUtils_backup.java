/*
 * Measures free, total and used space on external storage and removable cards, and builds the
 * recordings directory. It finds candidate volumes in three ways: Environment's external storage
 * directory, the output of the `mount` command, and StorageManager's getVolumePaths called through
 * reflection. getStoragePaths merges these into the shared static paths list, using the mount scan
 * first and falling back to the reflection results when that scan yields at most one entry.
 * createFile and createFileDir fill that list lazily and then choose a base directory by saveType,
 * but only while external storage is mounted.
 */
package com.tortavex.xue.presenter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.tortavex.xue.presenter.XAppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils_backup {
    public static final String  PCM_FILE_SUFFIX  = ".pcm";                            // 录音文件后缀
    public static final String  MP4_FILE_SUFFIX  = ".mp4";                            // mp4文件后缀
    /**
     * Entry order depends on which source filled it. The mount scan puts the writable primary
     * external directory first. The fallback stores the secondary volume at 0 and the primary at
     * 1, and either can be null.
     */
    private static List<String> paths            = new ArrayList<>();


    /**
     * 获取手机内部可用剩余空间
     */
    public static String getLeftStorageSize() {
        // blockSize is declared long, so the int from getBlockSize is widened and the product is
        // computed in long without int overflow.
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return byteToString(blockSize * availableBlocks);
    }


    /**
     * Same computation as getLeftStorageSize, but any exception gives 0.
     */
    public static Long getLeftStorageSizeLong() {
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return blockSize * availableBlocks;
        } catch (Exception e) {
        }

        return 0L;
    }

    /**
     * 计算手机内部总的存储空间
     */
    public static String getTotalStorageSize() {
        // Total capacity is block size times the total block count of the primary external
        // storage.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return byteToString(blockSize * totalBlocks);
    }

    /**
     * 获得手机使用存储空间百分比
     */
    public static int getUsePer() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long availCount = sf.getAvailableBlocks();
        long allCount = sf.getBlockCount();
        // Used percent is (total − available) / total × 100, truncated by the int cast. For
        // example, 1000 blocks with 250 free gives 75. If both counts are 0, the result is NaN and
        // the cast gives 0.
        int availPercent = (int) (((double) (allCount - availCount) / allCount) * 100);
        return availPercent;
    }


    /**
     * 获取SDCard剩余容量
     */
    public static String getLeftSDcardStorageSize() {
        // Requires at least two cached entries and then measures paths.get(0). Returns null
        // otherwise or on any exception.
        try {
            if (paths.size() == 0) {
                getStoragePaths();
            }
            if (paths != null && paths.size() > 1) {
                File file = new File(paths.get(0));
                StatFs stat = new StatFs(file.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                return byteToString(blockSize * availableBlocks);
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
        // Same test and computation as above, returning -1 when there are fewer than two entries
        // or the first is null. There is no try block, so exceptions propagate.
        if (paths.size() == 0) {
            getStoragePaths();
        }
        if (paths != null && paths.size() > 1 && paths.get(0) != null) {
            File file = new File(paths.get(0));
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return blockSize * availableBlocks;
        }
        return -1L;
    }

    /**
     * 计算SDCard总的存储空间
     */
    public static String getTotalSDcardStorageSize() {
        // Each call to getExtSDCardPaths reruns the mount scan, and this method makes two. The
        // first entry is the primary external directory whenever that is mounted and writable.
        if (getExtSDCardPaths().size() > 0) {
            File file = new File(getExtSDCardPaths().get(0));
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return byteToString(blockSize * totalBlocks);
        }
        return null;
    }

    /**
     * 获得SDCard使用存储空间百分比
     */
    public static int getSDcardUsePer() {
        if (getExtSDCardPaths().size() > 0) {
            File file = new File(getExtSDCardPaths().get(0));
            StatFs stat = new StatFs(file.getPath());
            long availableBlocks = stat.getAvailableBlocks();
            long totalBlocks = stat.getBlockCount();
            // Same percentage arithmetic as getUsePer. Returns -1 when no path is found.
            int availPercent = (int) (((double) (totalBlocks - availableBlocks) / totalBlocks) * 100);
            return availPercent;
        }
        return -1;
    }

    /**
     * 将读取的的手机磁盘容量转换为合适单位的字符串
     */
    public static String byteToString(long bytenum) {
        DecimalFormat df = new DecimalFormat("###.00");
        double temp = bytenum;
        double gbnum = temp / 1024 / 1024 / 1024;
        if (temp > 1024 * 1024 * 1024) {
            return df.format(gbnum) + "GB";
        } else {
            return df.format(temp / 1024 / 1024) + "MB";
        }
    }


    public static List<String> getExtSDCardPaths() {
        // Builds a new local list on each call; this local shadows the static cache and leaves it
        // unchanged.
        List<String> paths = new ArrayList<String>();
        String extFileStatus = Environment.getExternalStorageState();
        File extFile = Environment.getExternalStorageDirectory();
        // The primary directory is added first, but only when it is mounted, exists, is a
        // directory and is writable.
        if (Environment.MEDIA_MOUNTED.equals(extFileStatus) && extFile.exists() && extFile.isDirectory()
                && extFile.canWrite()) {
            paths.add(extFile.getAbsolutePath());
        }

        try {
            // obtain executed result of command line code of 'mount', to know where is external sdcard.
            Process process = Runtime.getRuntime().exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // format of sdcard file system: vfat/fuse
                if (!line.contains("fat") && !line.contains("fuse") && !line.contains("storage")) {
                    continue;
                }
                if (line.contains("secure")) {
                    continue;
                }
                if (line.contains("asec")) {
                    continue;
                }
                if (line.contains("firmware")) {
                    continue;
                }
                if (line.contains("shell")) {
                    continue;
                }
                if (line.contains("obb")) {
                    continue;
                }
                if (line.contains("legacy")) {
                    continue;
                }
                if (line.contains("data")) {
                    continue;
                }
                if (line.contains("uicc0")) {
                    continue;
                }
                if (line.contains("usbotg")) {
                    continue;
                }
                // The second space-separated field is taken as the mount point, and lines with
                // fewer than two fields are skipped.
                String[] parts = line.split(" ");
                int length = parts.length;
                if (1 >= length) {
                    continue;
                }
                if (parts[1].contains("/")) {
                    String mount = parts[1];
                    // Also rejects the capitalised "Data", which the earlier lowercase line check
                    // does not catch.
                    if (mount.contains("data") || mount.contains("Data")) {
                        continue;
                    }
                    String suffix = "";
                    // On KitKat and later, writability is checked on a fixed app-specific files
                    // directory under the mount, but the bare mount point is what gets stored.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        suffix = "/Android/data/com.garrora.melrinia/files";
                    }
                    File sdFile = new File(mount + suffix);
                    if (!(sdFile.exists() && sdFile.isDirectory() && sdFile.canWrite())) {
                        continue;
                    }
                    // Nothing removes a duplicate of the primary path added at the top.
                    paths.add(parts[1]);
                    parts[1].equals(extFile.getAbsolutePath());
                }
            }
            // Only IOException is caught. The reader is closed only when the loop ends normally.
            bufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return paths;
    }


    /**
     * 创建录音文件.pcm
     *
     * @param id 用来组装文件名
     * @return File 录音文件
     */

    public static File createFile(String id, int saveType) {
        // Fills the cache lazily, then returns null unless external storage is mounted.
        if (paths.size() == 0) {
            getStoragePaths();
        }
        String path = null;
        File fExternalFile = null;
        // 判断外部存储是否已挂载
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // saveType 1 uses the primary external root. saveType 2 uses an app data directory
            // under paths.get(0) and falls back to the primary root when that entry is null. An
            // empty list would throw here, because there is no try block.
            if (saveType == 1) {
                fExternalFile = Environment.getExternalStorageDirectory();
            } else if (saveType == 2) {
                if (paths.get(0) != null) {
                    fExternalFile = new File(paths.get(0) + "/Android/data/com.garrora.melrinia");
                } else {
                    fExternalFile = Environment.getExternalStorageDirectory();
                }
            }
            // Appends "tortavex" and creates it when missing; only a File handle is returned, and
            // the .pcm file is not created.
            fExternalFile = new File(fExternalFile + "/tortavex");
            // 文件父目录不存在
            if (!fExternalFile.exists()) {
                fExternalFile.mkdirs(); // 批量创建目录
            }
            path = fExternalFile + "/" + id.concat(PCM_FILE_SUFFIX);
            File f = new File(path);
            return f;
        }
        return null;
    }

    /**
     * Uses the same mounted check and volume choice as createFile, but returns the absolute
     * directory path.
     */
    public static String createFileDir(int saveType) {
        if (paths.size() == 0) {
            getStoragePaths();
        }
        File fExternalFile = null;
        // 判断外部存储是否已挂载
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (saveType == 1) {
                fExternalFile = Environment.getExternalStorageDirectory();
            } else if (saveType == 2) {
                if (paths.get(0) != null) {
                    fExternalFile = new File(paths.get(0) + "/Android/data/com.garrora.melrinia");
                } else {
                    fExternalFile = Environment.getExternalStorageDirectory();
                }
            }

            fExternalFile = new File(fExternalFile + "/tortavex");
            // 文件父目录不存在
            if (!fExternalFile.exists()) {
                fExternalFile.mkdirs(); // 批量创建目录
            }
            return fExternalFile.getAbsolutePath();
        }
        return null;
    }


    /**
     * 获取第二个存储卷的路径
     *
     * @param context
     */
    public static String getSecondaryStoragePath(Context context) {
        try {
            @SuppressLint("WrongConstant")
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            Class<?> storageVolumeClazz = StorageManager.class;
            Method getVolumePathsMethod = storageVolumeClazz.getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
            // Returns the second volume path only when at least two volumes are reported.
            if (paths.length > 1) {
                return paths[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getPrimaryStoragePath(Context context) {
        try {
            @SuppressLint("WrongConstant")
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            Class<?> storageVolumeClazz = StorageManager.class;
            Method getVolumePathsMethod = storageVolumeClazz.getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
            // An empty array throws here, and the catch below turns that into null.
            return paths[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> getStoragePaths(Context context) {
        // Rescans only while at most one entry is cached. If the mount scan still yields at most
        // one, the list is replaced by exactly two entries, secondary then primary, and either may
        // be null. Because the size is then 2, later calls keep that result.
        if (paths.size() <= 1) {
            paths.clear();
            paths.addAll(getExtSDCardPaths());
        }
        if (paths.size() <= 1) {
            paths.clear();
            paths.add(getSecondaryStoragePath(context));
            paths.add(getPrimaryStoragePath(context));
        }
        return paths;
    }

    public static List<String> getStoragePaths() {
        // Uses the application-wide context from XAppContext.
        return getStoragePaths(XAppContext.getContext());
    }
}
