package com.dorlerio.kmf.servicegrouplibrary.course.utils;

import java.io.File;

/**
 * File helpers of the course downloads.
 */
public class FileUtils {

    /**
     * The file name of a download address: its last path segment, without query or fragment.
     */
    public static String getFileName(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Size in bytes of the file at path; 0 when there is none.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
