package com.tortavex.xue.presenter.util;

import java.io.File;

/**
 * File helpers of the video cache. A downloaded replay archive "x.ccr" is unpacked into the
 * folder "x" beside it.
 */
public class DownloadUtil {

    private DownloadUtil() {
    }

    /** The folder that the archive is unpacked into: its path without the extension. */
    public static String getUnzipDir(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(file.getParentFile(), name).getAbsolutePath();
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
