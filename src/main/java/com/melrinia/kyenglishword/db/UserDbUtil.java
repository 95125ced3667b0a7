/*
 * Works out the storage directory for each user's word database. It prefers the app's external
 * files directory and falls back to internal storage, then appends english_word/<uid> and creates
 * that directory. A helper copies an older database file to a new location by memory-mapping the
 * source.
 */
package com.melrinia.kyenglishword.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class UserDbUtil {
    public final static String USER_WORDDB_NAME = "englishword.db";
    private static final String ENGLISH_DB_BASE_PATH = "english_word";

    /**
     * A static lock object visible to the whole package.
     */
    static Object OPERATE_LOCK_OBJ = new Object();

    private static String getFilesStorePath() {
        String basePath = "";
        // External storage is tried when it is mounted or not removable, but getExternalFilesDir
        // can still return null, so the result is checked.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) { //优先选择sdcard
            File externalFile = BaseApplication.getContext().getExternalFilesDir(null);
            if (externalFile != null) {
                basePath = externalFile.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(basePath)) { //实在没有就用手机内存
            basePath = BaseApplication.getContext().getFilesDir().getAbsolutePath();
        }

        return basePath;
    }

    /**
     * 迁移旧路径文件到新路径下
     */
    private static void copyOldDBFileToNewDir(File oldDbFile, File newDbFile) {
        // Any existing target file is deleted first, so the copy replaces it rather than merging
        // into it.
        if (newDbFile.exists()) { //暴力点, 不管啦
            newDbFile.delete();
        }

        try {
            newDbFile.createNewFile();
            FileInputStream fis = new FileInputStream(oldDbFile);  //读入原文件
            FileOutputStream fos = new FileOutputStream(newDbFile);

            FileChannel inChannel = fis.getChannel();
            FileChannel outChannel = fos.getChannel();
            // The whole source is mapped read-only and written in one call. Any exception is only
            // printed, which can leave the new file empty or partly written.
            MappedByteBuffer map = inChannel.map(FileChannel.MapMode.READ_ONLY, 0, inChannel.size());
            outChannel.write(map);
            inChannel.close();
            outChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getEnglishWordDbPath(Context context) throws FileNotFoundException  {
        String basePath = getFilesStorePath();
        // An empty base path is reported to the caller as FileNotFoundException, not as an empty
        // string.
        if (TextUtils.isEmpty(basePath)) {
            throw new FileNotFoundException("ky custom english word db path null");
        }

        String uid = ArouterTurn.getLoginService().getUID();
        if (TextUtils.isEmpty(uid)) {
            // Without a login, files go under a shared folder, for example
            // <files>/english_word/anonymous.
            uid = "anonymous";
        }

        basePath += "/" + ENGLISH_DB_BASE_PATH + "/" + uid;
        File userDbPathFile = new File(basePath);
        if (!userDbPathFile.exists()) {
            // mkdirs also creates missing parent folders such as english_word.
            userDbPathFile.mkdirs();
        }

        return userDbPathFile.getAbsolutePath();
    }
}
