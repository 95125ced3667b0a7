/*
 * Opens the chat SQLite database for the logged-in user through one shared helper, and defines its
 * schema: a shield table, a chat background table, an incoming-call record table and a chat
 * session table, plus message tables whose statements come from ChatMsgSqlStatement. getInstance
 * builds the helper once. On every later call it compares the UID captured at construction with
 * the current login UID, and replaces the helper when they differ, so the database path and name
 * are re-read from UserDbUtil. Creation and every version upgrade both drop and recreate all
 * tables.
 */
package com.melrinia.kyim.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyim.db.ChatMsgSqlStatement;
import com.melrinia.kyim.db.UserDbUtil;
import com.daldaza.util.CustomPathContext;

public class ChatDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which here
     * rebuilds every table empty.
     */
    private static final int DB_VERSION = 3;// 数据库版本

    /**
     * UID read from the login service when this helper was constructed; checkDBName compares the
     * current UID against it.
     */
    private String mNowUserID;
    /**
     * volatile so the double-checked creation below publishes a fully constructed helper to other
     * threads.
     */
    private static volatile ChatDbHelper mInstance = null;
    /**
     * Guards both the first creation and any later replacement of mInstance.
     */
    private static Object lockObj = new Object();

    /**
     * Returns the shared helper, creating it on first use with double-checked locking. If the
     * login UID no longer matches the one captured at construction, it closes the old helper and
     * builds a new one. The check is repeated under the lock, so when two threads notice the same
     * change the helper is replaced only once. For example, with a helper built for UID "A" and a
     * new login as "B", checkDBName returns false and a helper for "B" is created.
     */
    public static ChatDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (lockObj) {
                if (mInstance == null) {
                    // The application context is used so the long-lived singleton does not hold on
                    // to the caller's context.
                    mInstance = new ChatDbHelper(context.getApplicationContext());
                }
            }
        }
        if(!mInstance.checkDBName()){
            synchronized (lockObj) {
                if(!mInstance.checkDBName()){
                    mInstance.close();
                    mInstance = new ChatDbHelper(context.getApplicationContext());
                }
            }
        }

        return mInstance;
    }

    private ChatDbHelper(Context context) {
        // Path and name are read from UserDbUtil only here, at construction, which is why
        // getInstance must build a new helper to pick up a different user's values.
        super(new CustomPathContext(context, UserDbUtil.getUserChatDbPath()), UserDbUtil.getUserChatDbName(), null, DB_VERSION);
        mNowUserID = ArouterTurn.getLoginService().getUID();
    }

    /**
     * True when the current login UID equals mNowUserID; TextUtils.equals treats two nulls as
     * equal, so a helper built while no UID was set stays valid while none is set.
     */
    boolean checkDBName() {
        String currt = ArouterTurn.getLoginService().getUID();
        if (TextUtils.equals(currt, mNowUserID)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 黑名单
     */
    public static String DB_TABLE_SHIELD = "shield";
    public static String SHIELD_COLUNM_TYPE = "type";//消息类型
    public static String SHIELD_COLUNM_TARGET = "target";
    /**
     * Column names are wrapped in brackets, which SQLite accepts as identifier quoting; extra1 to
     * extra3 are spare text columns.
     */
    private static String TABLE_SHIELD_CREATE_SQL = " create table if not exists  " + DB_TABLE_SHIELD + "("
            + "[" + SHIELD_COLUNM_TYPE + "] INTEGER, " //接受消息类型通过短点形式进行区分
            + "[" + SHIELD_COLUNM_TARGET + "] INTEGER,"//对方的id
            + "[extra1] VARCHAR(100)," //扩展
            + "[extra2] VARCHAR(100)," //扩展
            + "[extra3] VARCHAR(100));";//扩展
    private static String TABLE_SHIELD_DROP_SQL = " drop table if exists " + DB_TABLE_SHIELD;

    /**
     * IM 背景图片
     */
    public static String DB_TABLE_CHATBGIMG = "chatbackgrondimg";
    public static String CHATBG_COLUNM_TYPE = "type";//消息类型 1.单聊 2.群聊 3.职位（岗位）聊天
    public static String CHATBG_COLUNM_TARGET = "target";
    public static String CHATBG_COLUNM_BGIMG = "bgimg";
    /**
     * Unlike the shield table, type and target are stored here as varchar, and the image itself is
     * stored as a BLOB.
     */
    private static String TABLE_CHATBGIMG_CREATE_SQL = " create table if not exists  " + DB_TABLE_CHATBGIMG + "("
            + "[" + CHATBG_COLUNM_TYPE + "] varchar(100), " //接受消息类型通过短点形式进行区分
            + "[" + CHATBG_COLUNM_TARGET + "] varchar(100),"//对方的id
            + "[" + CHATBG_COLUNM_BGIMG + "] BLOB ," //背景图片
            + "[extra1] VARCHAR(100)," //扩展
            + "[extra2] VARCHAR(100)," //扩展
            + "[extra3] VARCHAR(100));";//扩展
    private static String TABLE_CHATBGIMG_DROP_SQL = " drop table if exists " + DB_TABLE_CHATBGIMG;

    /**
     * IM 呼入5秒消息
     */
    public static String DB_TABLE_COMMINGRECORD = "chatcomingrecord";
    public static String CHACOMMING_COLUNM_TARGETTYPE = "targettype";//消息类型1.单聊 2.群聊 3.职位（岗位）聊天 聊天是否是招聘为呼叫类型
    public static String CHACOMMING_COLUNM_TARGET = "target";
    public static String CHACOMMING_COLUNM_CTIME = "ctime";
    private static String TABLE_CHACOMMING_CREATE_SQL = " create table if not exists  " + DB_TABLE_COMMINGRECORD + "("
            + "[" + CHACOMMING_COLUNM_TARGETTYPE + "] INTEGER," //接受消息类型通过短点形式进行区分
            + "[" + CHACOMMING_COLUNM_TARGET + "] INTEGER,"//对方的id
            + "[" + CHACOMMING_COLUNM_CTIME + "] INTEGER," //数据的创建时间秒
            + "[extra1] VARCHAR(100)," //扩展
            + "[extra2] VARCHAR(100)," //扩展
            + "[extra3] VARCHAR(100));";//扩展
    private static String TABLE_CHACOMMING_DROP_SQL = " drop table if exists " + DB_TABLE_COMMINGRECORD;

    /**
     * IM 社群与联系人列表 的消息内容 保存主要解决消息群人数变更，呼叫类型消息结束显示通知
     */
    public static String DB_TABLE_CHATSESSION = "chatsession";
    public static String CHATSESSION_COLUNM_ID = "id";
    public static String CHATSESSION_COLUNM_TARGETTYPE = "talkertype";
    public static String CHATSESSION_COLUNM_TARGETID = "talkerid";
    public static String CHATSESSION_COLUNM_TARGETNAME = "talkername";
    public static String CHATSESSION_COLUNM_TARGETICON = "talkericon";
    public static String CHATSESSION_COLUNM_UTIME = "utime";
    public static String CHATSESSION_COLUNM_MSGTYPE = "msgtype";
    public static String CHATSESSION_COLUNM_MSG = "msg";
    public static String CHATSESSION_COLUNM_MAKETOP = "maketop";//置顶
    public static String CHATSESSION_COLUNM_MSGSPECTYPE = "specialtype"; // 特殊消息
    public static String CHATSESSION_COLUNM_MSGSPECTIME = "specialtime"; // 特殊消息保存时间
    public static String CHATSESSION_COLUNM_MSGUNREAD = "unread";
    public static String CHATSESSION_COLUNM_MSGSENDSTATE = "sendstate";
    /**
     * Only this table has an autoincrement primary key; the other three tables have no key or
     * unique constraint, so the schema does not reject duplicate rows there.
     */
    private static String TABLE_CHATSESSION_CREATE_SQL = " create table if not exists  " + DB_TABLE_CHATSESSION + "("
            + "[" + CHATSESSION_COLUNM_ID + "] INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "[" + CHATSESSION_COLUNM_TARGETTYPE + "] INTEGER(4)," //回话类型
            + "[" + CHATSESSION_COLUNM_TARGETID + "] INTEGER," //回话ID
            + "[" + CHATSESSION_COLUNM_TARGETNAME + "] varchar(100)," // 回话名称
            + "[" + CHATSESSION_COLUNM_TARGETICON + "] varchar(100)," // 回话头像
            + "[" + CHATSESSION_COLUNM_UTIME + "] INTEGER," // 插入或更新时间 毫秒
            + "[" + CHATSESSION_COLUNM_MSGTYPE + "] varchar(100)," // 消息类型
            + "[" + CHATSESSION_COLUNM_MSG + "] TEXT ," // 消息内容
            + "[" + CHATSESSION_COLUNM_MAKETOP + "] INTEGER ," // 置顶时间
            + "[" + CHATSESSION_COLUNM_MSGSPECTYPE + "] varchar(100)," //提醒类型状态wipe wipeform msg 闪烁
            + "[" + CHATSESSION_COLUNM_MSGSPECTIME + "] INTEGER," //特殊消息保存时间 毫秒
            + "[" + CHATSESSION_COLUNM_MSGUNREAD + "] INTEGER," // 未读数
            + "[" + CHATSESSION_COLUNM_MSGSENDSTATE + "] INTEGER," // 发送状态
            + "[extra1] INTEGER," //扩展
            + "[extra2] INTEGER," //扩展
            + "[extra3] INTEGER," //扩展
            + "[extra4] VARCHAR(100)," //扩展
            + "[extra5] VARCHAR(100)," //扩展
            + "[extra6] VARCHAR(100)," //扩展
            + "[extra7] VARCHAR(100));";//扩展
    private static String TABLE_CHATSESSION_DROP_SQL = " drop table if exists " + DB_TABLE_CHATSESSION;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is dropped before it is created, so running onCreate on an existing database
        // empties it; onUpgrade relies on this.
        db.execSQL(TABLE_SHIELD_DROP_SQL);
        db.execSQL(TABLE_SHIELD_CREATE_SQL);

        db.execSQL(TABLE_CHATBGIMG_DROP_SQL);
        db.execSQL(TABLE_CHATBGIMG_CREATE_SQL);

        db.execSQL(TABLE_CHACOMMING_DROP_SQL);
        db.execSQL(TABLE_CHACOMMING_CREATE_SQL);

        db.execSQL(TABLE_CHATSESSION_DROP_SQL);
        db.execSQL(TABLE_CHATSESSION_CREATE_SQL);

        // Message table statements run in array order, all drops first and then all creates.
        String drop[] = ChatMsgSqlStatement.geChatMsgTableDropStatement();
        for (String drpoDB : drop) {
            db.execSQL(drpoDB);
        }
        String create[] = ChatMsgSqlStatement.geChatMsgTableCreateStatement();
        for (String creteDB : create) {
            db.execSQL(creteDB);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from any older version discards all stored chat data instead of migrating it.
        onCreate(db);
    }
}
