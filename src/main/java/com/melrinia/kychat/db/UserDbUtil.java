/*
 * Works out where the per-user chat database lives: an app files directory, then userchat, then
 * the logged-in user's id, holding a file named userchat.db. The directory is created on demand
 * when the path is requested. A private helper can copy an existing database file byte for byte to
 * a new location.
 */
package com.melrinia.kychat.db;

import android.os.Environment;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 *
 * ky 聊天用户db
 *  -----
 *  -------files
 *  ---------userchat
 *  -----------uid
 *  --------------userchat.db
 *
 */

public class UserDbUtil {

    private static String CHAT_INFO_DB_DIR = "userchat";

    /**
     * Uses the external app files dir when storage is mounted or not removable and that dir is
     * available. Otherwise, or when it gives an empty path, it falls back to the internal files
     * dir.
     */
    private static String getFilesStorePath(){
        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {

            final File extFilesDir = BaseApplication.getContext().getExternalFilesDir(null);
            if (extFilesDir != null) {
                path = extFilesDir.getAbsolutePath();
            } else {
                path = "";
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = BaseApplication.getContext().getFilesDir().getAbsolutePath(); // data/data/包名/files
        }
        return path;
    }

    /**
     * Returns the directory only, not the file path; join it with getUserChatDbName. An empty uid
     * maps to anonymous, so all logged-out use shares one directory. Throws only when no files
     * path could be found.
     */
    public static String getUserChatDbPath() throws FileNotFoundException {
        String filesPath = getFilesStorePath();
        if (TextUtils.isEmpty(filesPath)) {
            throw new FileNotFoundException("kycustom chat db local path not find ---");
        }
        String uid = ArouterTurn.getLoginService().getUID();
        if(TextUtils.isEmpty(uid)){
            uid = "anonymous";
        }
        File ChatInfoFile = new File(filesPath + "/" + CHAT_INFO_DB_DIR + "/"+uid);
        if (!ChatInfoFile.exists()) {
            // mkdirs also creates any missing parent directories, such as userchat itself.
            ChatInfoFile.mkdirs();

        }
        return ChatInfoFile.getAbsolutePath();
    }

    public static String getUserChatDbName() {
        return "userchat.db";

    }

    /**
     * Replaces newFile with a byte copy of oldFile by mapping the whole source read-only and
     * writing it in a single call; any failure is only printed.
     */
    private static void copyOldDBFileToNewDir(File oldFile,File newFile){
        if (newFile.exists()){
            // Deleting and then recreating makes sure the copy starts from an empty file.
            newFile.delete();
        }
        try {
            newFile.createNewFile();
            FileInputStream fis=new FileInputStream(oldFile);
            FileOutputStream fos=new FileOutputStream(newFile);
            java.nio.channels.FileChannel in=fis.getChannel();//得到对应的文件通道
            java.nio.channels.FileChannel out=fos.getChannel();//得到对应的文件通道
            ByteBuffer byteBuffer = in.map(FileChannel.MapMode.READ_ONLY,0,in.size());
            out.write(byteBuffer);
            in.close();
            out.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
