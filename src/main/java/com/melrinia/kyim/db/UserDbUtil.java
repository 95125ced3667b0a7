/*
 * Works out where each user's chat database is stored and what it is called, and owns the lock
 * that ChatSettingOperate holds around every database call. getUserChatDbPath picks the external
 * app files directory when it is available, otherwise internal storage, appends the chat folder
 * and the user id, and creates any missing directories. Every user's database has the same file
 * name, so users are kept apart only by their directories.
 */
package com.melrinia.kyim.db;

import android.os.Environment;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;

import java.io.File;

public class UserDbUtil {

    private static String CHAT_INFO_DB_DIR = "kaoyanim";

    /**
     * Package-private, and shared across all ChatSettingOperate instances. Every query and write
     * there synchronizes on this object.
     */
    final static Object WRIT_LOCK_OBJ = new Object();

    /**
     * 获取文件保存路径
     *
     * @return
     */
    private static String getFilesStorePath() {
        File cacheDir = null;
        // External storage is used when it is mounted or is not removable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = BaseApplication.getContext().getExternalFilesDir(null);
        }
        String externalPath = "";
        if (cacheDir != null) {
            externalPath = cacheDir.getAbsolutePath();
        }

        // If there is no external directory, or its path is empty, the app's internal files
        // directory is used instead.
        externalPath = TextUtils.isEmpty(externalPath)
                ? BaseApplication.getContext().getFilesDir().getAbsolutePath()
                : externalPath;


        return externalPath;
    }

    /**
     * 获得用户聊天数据库路径
     *
     * @return
     */
    public static String getUserChatDbPath() {
        String sdCardPath = getFilesStorePath();
        String uid = ArouterTurn.getLoginService().getUID();
        // With no logged-in UID, the data goes under an "anonymous" folder, separate from any
        // user's folder.
        uid = TextUtils.isEmpty(uid) ? "anonymous" : uid;
        File dir = new File(sdCardPath + "/" + CHAT_INFO_DB_DIR + "/" + uid);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String dbPath = dir.getAbsolutePath();
        return dbPath;
    }

    /**
     * 获得用户聊天数据库名称
     *
     * @return
     */
    public static String getUserChatDbName() {
        // The same name is used for every user. The directory returned by getUserChatDbPath
        // separates their databases.
        String chatName = "kaoyanim.db";
        return chatName;
    }

}
