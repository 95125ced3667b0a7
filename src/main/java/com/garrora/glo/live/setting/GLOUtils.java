/*
 * Resolves the app's local folder named glochat and creates it if missing. It prefers the
 * app-specific external files directory and falls back to a path under shared external storage.
 */
package com.garrora.glo.live.setting;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class GLOUtils {

    public static String getLocalFilePath(Context context) {
        String filePath = null;
        // getExternalFilesDir(null) can return null when external storage is unavailable, and that
        // case, like a null context, goes to the fallback path.
        if (context != null && context.getExternalFilesDir(null) != null) {
            filePath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "glochat";
        } else {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/glochat";
        }
        if (!isFileExist(filePath)) {
            // The returned File is not used here; the folder's path string is returned whether or
            // not creation worked.
            createSDDirs1(filePath);
        }
        return filePath;

    }

    public static File createSDDirs1(String name) {
        File file = new File(name);
        if (!file.exists()) {
            // The mkdirs result is not checked, so the returned File may point to a folder that
            // still does not exist.
            file.mkdirs();
        }
        return file;
    }

    public static boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }
}
