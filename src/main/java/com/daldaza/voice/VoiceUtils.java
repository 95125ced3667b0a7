/*
 * Static helpers for voice files: a mounted-storage check, the FILE_INVALID code compared with
 * recorder results, and a voice folder under the app's external music directory, created on first
 * request.
 */
package com.daldaza.voice;

import android.os.Environment;

import com.daldaza.BaseApplication;

import java.io.File;

public class VoiceUtils {
    public static final int FILE_INVALID = 401;

    /**
     * 是否有外部存储卡
     */
    public static boolean isSdcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getVoicePath() {
        String dir = BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC) +
                "/voice";
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir.getPath();
    }
}
