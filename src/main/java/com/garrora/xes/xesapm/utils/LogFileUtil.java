/*
 * Deletes a file by first renaming it to a timestamp name ending in _tmp in the same directory,
 * then deleting the renamed file.
 */
package com.garrora.xes.xesapm.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * @Description: 删除文件
 */
public class LogFileUtil {

    // 删除成功的话返回true，失败的话返回false
    public static boolean delete(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // If the rename fails, the original file is deleted under its own name; an empty path
            // or a missing file returns false.
            File tmp = renameOnDelete(file);
            return tmp.delete();
        }
        return false;
    }

    private static File renameOnDelete(File file) {
        File result = file;
        String timeName = System.currentTimeMillis() + "_tmp";
        File newFile = new File(file.getParent() + "/" + timeName);
        boolean ok = file.renameTo(newFile);
        if (ok) {
            result = newFile;
        }
        return result;
    }
}
