/*
 * Keeps one SQLite helper per logged-in user for chat-side data: a shield list, per-target chat
 * background images and per-target display names. getInstance creates the instance lazily under a
 * lock, and rebuilds it when the login service's current UID no longer matches the UID captured at
 * construction, closing the old helper first. The file's folder and name come from UserDbUtil,
 * applied through CustomPathContext. Construction errors are caught and recorded in the static
 * isDBError flag, so if the first construction fails getInstance returns null. Creating and
 * upgrading the schema both drop and recreate all three tables.
 */
package com.melrinia.kychat.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kychat.db.UserDbUtil;
import com.daldaza.util.CustomPathContext;

import java.io.FileNotFoundException;

public class ChatDbHelper extends SQLiteOpenHelper {
    /**
     * Volatile so the unlocked null check in getInstance sees a fully built helper published by
     * another thread.
     */
    private static volatile ChatDbHelper mInstance = null;
    private static final int DB_VERSION = 3;

    /**
     * Set to true whenever a construction attempt in getInstance throws and back to false on the
     * next success; nothing else changes it.
     */
    public static boolean isDBError = false;
    private static Object lockObj = new Object();

    /**
     * UID of the user whose database this helper opened, fixed at construction and compared by
     * checkDBName.
     */
    private String mNowUserID;

    public static ChatDbHelper getInstance(Context mContext) {
        if (null == mInstance) {
            synchronized (lockObj) {
                if (null == mInstance) {
                    try {
                        mInstance = new ChatDbHelper(mContext.getApplicationContext());
                        isDBError = false;
                    } catch (Exception e) {
                        isDBError = true;
                    }
                }
            }
        }

        if(mInstance!=null&&!mInstance.checkDBName()){
            //当前db与内存中的db不是一个用户，需要重新加载新用户的db
            synchronized (lockObj) {
                // Checked again under the lock so that two threads seeing a mismatch rebuild the
                // helper only once.
                if(!mInstance.checkDBName()) {
                    // The old user's database is closed before the reference is replaced, so its
                    // connection is released.
                    mInstance.close();
                    try {
                        mInstance = new ChatDbHelper(mContext.getApplicationContext());
                        isDBError = false;
                    } catch (Exception e) {
                        isDBError = true;
                    }
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断是否与当前用户一致
     * 避免因账号切换造成不同用户间数据混乱
     */
    boolean checkDBName(){
        // TextUtils.equals treats two nulls as equal, so a helper built with no UID still matches
        // while the UID stays null.
        return TextUtils.equals(ArouterTurn.getLoginService().getUID(),mNowUserID);
    }

    //屏蔽列表
    public static String DB_TABLE_SHIELD = "shield";
    public static String SHIELD_COLUNM_TYPE = "type";
    public static String SHIELD_COLUNM_TARGET = "target";

    /**
     * The columns are bracket-quoted and there is no key or unique constraint, so the schema
     * allows duplicate type/target rows.
     */
    private static String TABLE_SHIELD_CREATE_SQL = " create table if not exists  "
            + DB_TABLE_SHIELD
            + "("
            + "["
            + SHIELD_COLUNM_TYPE
            + "] varchar(100), "
            + "["
            + SHIELD_COLUNM_TARGET
            + "] varchar(100)"
            + ");";

    private static String TABLE_SHIELD_DROP_SQL = " drop table if exists "
            + DB_TABLE_SHIELD;


    //聊天界面背景图片
    public static String DB_TABLE_CHATBGIMG = "chatbackgrondimg";
    public static String CHATBG_COLUNM_TYPE = "type";
    public static String CHATBG_COLUNM_TARGET = "target";
    public static String CHATBG_COLUNM_BGIMG = "bgimg";

    /**
     * bgimg is a BLOB column, so the image is stored as raw bytes next to its type/target pair.
     */
    private static String TABLE_CHATBGIMG_CREATE_SQL = " create table if not exists  "
            + DB_TABLE_CHATBGIMG
            + "("
            + "["
            + CHATBG_COLUNM_TYPE
            + "] varchar(100), "
            + "["
            + CHATBG_COLUNM_TARGET
            + "] varchar(100),"
            + "["
            + CHATBG_COLUNM_BGIMG
            + "] BLOB "
            + ");";

    private static String TABLE_CHATBGIMG_DROP_SQL = " drop table if exists "
            + DB_TABLE_CHATBGIMG;


    //聊天界面名字，用于显示
    public static String DB_TABLE_CHATTARGETNAME = "chattargetname";
    public static String CHATTARGETNAME_COLUNM_TYPE = "type";       //消息类型
    public static String CHATTARGETNAME_COLUNM_TARGET = "target";   //消息发出对象id
    public static String CHATTARGETNAME_COLUNM_NAME = "targetname";  //消息发出对象名


    private static String TABLE_CHATTARGETNAME_CREATE_SQL = " create table if not exists  "
            + DB_TABLE_CHATTARGETNAME
            + "("
            + "["
            + CHATTARGETNAME_COLUNM_TYPE
            + "] varchar(100), "
            + "["
            + CHATTARGETNAME_COLUNM_TARGET
            + "] varchar(100),"
            + "["
            + CHATTARGETNAME_COLUNM_NAME
            + "] varchar(100) "
            + ");";

    private static String TABLE_CHATTARGETNAME_DROP_SQL = " drop table if exists "
            + DB_TABLE_CHATTARGETNAME;


    private ChatDbHelper(Context context) throws FileNotFoundException {
        // Any exception thrown here, including the declared FileNotFoundException, is caught in
        // getInstance and turned into isDBError.
        super(new CustomPathContext(context, UserDbUtil.getUserChatDbPath()),UserDbUtil.getUserChatDbName(),null,DB_VERSION);
        mNowUserID = ArouterTurn.getLoginService().getUID();
    }

    /**
     * Each table is dropped before it is created; on a new file the drops do nothing, and
     * onUpgrade reuses this method.
     */
    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        //屏蔽列表
        sQLiteDatabase.execSQL(TABLE_SHIELD_DROP_SQL);
        sQLiteDatabase.execSQL(TABLE_SHIELD_CREATE_SQL);

        //聊天界面背景图片
        sQLiteDatabase.execSQL(TABLE_CHATBGIMG_DROP_SQL);
        sQLiteDatabase.execSQL(TABLE_CHATBGIMG_CREATE_SQL);

        //聊天界面名字，用于显示
        sQLiteDatabase.execSQL(TABLE_CHATTARGETNAME_DROP_SQL);
        sQLiteDatabase.execSQL(TABLE_CHATTARGETNAME_CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oleVersion, int newVersion) {
        // An upgrade from any older version to DB_VERSION 3 wipes all three tables rather than
        // migrating their rows.
        onCreate(sQLiteDatabase);
    }
}
