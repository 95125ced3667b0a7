/*
 * Defines the per-user SQLite schema for word learning as SQL strings for seven tables: planinfo,
 * wordcollection, wordflashlearn, flashsetting, wordbook, studylog and studytime. The constructor
 * routes the database file through CustomPathContext under the given base path and declares schema
 * version 4. On a new file, onCreate drops and recreates all seven tables. onUpgrade from version
 * 3 or lower rebuilds planinfo and wordbook, adds the collection and flash tables if they are
 * missing, and copies collected words out of book_english. Static getters expose the table names
 * to other classes.
 */
package com.melrinia.kyenglishword.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldaza.util.CustomPathContext;

public class EnglishWordUserDbHelper extends SQLiteOpenHelper {

    //计划信息  planinfo
    private static String DB_TABLE_PLANINFO = "planinfo";
    /**
     * Type is the primary key, so each type has at most one plan row.
     */
    private static String TABLE_PLANINFO_CREATE_SQL = " " +
            "create table if not exists  " +
            DB_TABLE_PLANINFO + "(" +
            "[type] INT primary key NOT NULL, " +
            "[isremind] INT, " +
            "[remindtime] varchar(100), " +
            "[isauto] INT, " +
            "[planend] varchar(100) , " +
            "[audiorate] INT, " +
            "[shuffle] INT, " +
            "[extra1] varchar(100) , " +
            "[extra2] varchar(100) , " +
            "[extra3] varchar(100) " +
            ") ;";

    private static String TABLE_PLANINFO_DROP_SQL = " drop table if exists " + DB_TABLE_PLANINFO;


    //收藏信息  wordcollection
    private static String DB_TABLE_WORDCOLLECTION = "wordcollection";
    /**
     * Wid is the primary key, so a word can be collected only once. The three time columns default
     * to 0, so rows inserted with only wid and type get 0 times.
     */
    private static String TABLE_WORDCOLLECTION_CREATE_SQL = " " +
            "create table if not exists  " +
            DB_TABLE_WORDCOLLECTION + "(" +
            "[wid] INT primary key NOT NULL ," +
            "[type] INT," +

            "[ctime] INT not null default 0," +
            "[ttime] INT not null default 0," +
            "[ftime] INT not null default 0, " +

            "[extra1] varchar(100) , " +
            "[extra2] varchar(100) , " +
            "[extra3] varchar(100) " +
            ") ;";

    private static String TABLE_WORDCOLLECTION_DROP_SQL = " drop table if exists " + DB_TABLE_WORDCOLLECTION;


    //闪卡背诵  wordflashlearn
    private static String DB_TABLE_WORDFLASHLEARN = "wordflashlearn";
    /**
     * This table has no key, so the same wid can appear in many rows.
     */
    private static String TABLE_WORDFLASHLEARN_CREATE_SQL = " " +
            "create table if not exists  " +
            DB_TABLE_WORDFLASHLEARN + "(" +
            "[wid] INT," +
            "[wtype] INT," +
            "[ftime] INT, " +

            "[extra1] varchar(100) , " +
            "[extra2] varchar(100) , " +
            "[extra3] varchar(100) " +
            ") ;";

    private static String TABLE_WORDFLASHLEARN_DROP_SQL = " drop table if exists " + DB_TABLE_WORDFLASHLEARN;

    //闪卡设置  flashsetting
    private static String DB_TABLE_FLASHSETTING = "flashsetting";
    private static String TABLE_FLASHSETTING_CREATE_SQL = " " +
            "create table if not exists  " +
            DB_TABLE_FLASHSETTING + "(" +
            "[type] INT , " +

            "[isauto] INT, " +
            "[duration] INT, " +

            "[extra1] varchar(100) , " +
            "[extra2] varchar(100) , " +
            "[extra3] varchar(100) " +
            ") ;";

    private static String TABLE_FLASHSETTING_DROP_SQL = " drop table if exists " + DB_TABLE_FLASHSETTING;

    //学习的词表  wordbook
    private static String DB_TABLE_WORDBOOK = "wordbook";
    /**
     * Id is the primary key, while version and total are stored as text, not numbers.
     */
    private static String TABLE_WORDBOOK_CREATE_SQL = " " +
            "create table if not exists  " +
            DB_TABLE_WORDBOOK + "(" +
            "[id] int primary key NOT NULL," +
            "[name] varchar(100), " +
            "[img] varchar(100), " +
            "[version] varchar(100), " +
            "[total] varchar(100)," +
            "[url] varchar(100)," +
            "[isjump] int," +
            "[ishot] int," +
            "[bewrite] varchar(100)," +
            "[isfast] int, " +

            "[extra1] varchar(100) , " +
            "[extra2] varchar(100) , " +
            "[extra3] varchar(100) " +
            ") ;";

    private static String TABLE_WORDBOOK_DROP_SQL = " drop table if exists " + DB_TABLE_WORDBOOK;

    //打卡记录
    private static String DB_TABLE_STUDYLOG = "studylog";
    /**
     * The three counters default to 0, so a row inserted with only id and logdate starts at zero.
     */
    private static String TABLE_STUDYLOG_CREATE_SQL = " " +
            "create table if not exists  " +
            DB_TABLE_STUDYLOG + "(" +
            "[id] int," +
            "[logdate] varchar(100), " +
            "[islearn] int not null default 0, " +
            "[istest] int not null default 0, " +
            "[errornum] int not null default 0" +
            ");";

    private static String TABLE_STUDYLOG_DROP_SQL = " drop table if exists " + DB_TABLE_STUDYLOG;

    //学习时长
    private static String DB_TABLE_STUDYTIME = "studytime";
    /**
     * Studyseconds defaults to 0, while studyhours is held as text.
     */
    private static String TABLE_STUDYTIME_CREATE_SQL = " " +
            "create table if not exists  " +
            DB_TABLE_STUDYTIME + "(" +
            "[logdate] varchar(100), " +
            "[studyhours] varchar(100), " +
            "[studyseconds] int not null default 0 " +
            ");";

    private static String TABLE_STUDYTIME_DROP_SQL = " drop table if exists " + DB_TABLE_STUDYTIME;


    //旧版数据库读取
    private static String DB_TABLE_WORDINFO = "book_english";

    public EnglishWordUserDbHelper(Context context, String dbName, String dbBasePath) {
        // SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is
        // below 4. The null factory selects the default cursor.
        super(new CustomPathContext(context, dbBasePath), dbName, null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is dropped before it is created, because "create if not exists" alone would
        // keep a table left in the file with its old columns and rows.
        db.execSQL(TABLE_WORDBOOK_DROP_SQL);
        db.execSQL(TABLE_WORDBOOK_CREATE_SQL);
        db.execSQL(TABLE_PLANINFO_DROP_SQL);
        db.execSQL(TABLE_PLANINFO_CREATE_SQL);
        db.execSQL(TABLE_STUDYLOG_DROP_SQL);
        db.execSQL(TABLE_STUDYLOG_CREATE_SQL);
        db.execSQL(TABLE_STUDYTIME_DROP_SQL);
        db.execSQL(TABLE_STUDYTIME_CREATE_SQL);
        db.execSQL(TABLE_WORDCOLLECTION_DROP_SQL);
        db.execSQL(TABLE_WORDCOLLECTION_CREATE_SQL);

        db.execSQL(TABLE_WORDFLASHLEARN_DROP_SQL);
        db.execSQL(TABLE_WORDFLASHLEARN_CREATE_SQL);
        db.execSQL(TABLE_FLASHSETTING_DROP_SQL);
        db.execSQL(TABLE_FLASHSETTING_CREATE_SQL);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // This branch covers versions 1 to 3. Planinfo and wordbook are dropped, which loses their
        // rows, while studylog and studytime are left as they are.
        if (oldVersion <= 3) {
            db.execSQL(TABLE_PLANINFO_DROP_SQL);
            db.execSQL(TABLE_PLANINFO_CREATE_SQL);
            db.execSQL(TABLE_WORDBOOK_DROP_SQL);
            db.execSQL(TABLE_WORDBOOK_CREATE_SQL);

            // No drop is run here, so any collection rows already present are kept.
            db.execSQL(TABLE_WORDCOLLECTION_CREATE_SQL);

            db.execSQL(TABLE_WORDFLASHLEARN_CREATE_SQL);
            db.execSQL(TABLE_FLASHSETTING_CREATE_SQL);

            // Because run() is called directly instead of start(), the copy runs on the calling
            // thread and finishes before onUpgrade returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Rows with iscoll=1 are copied as wid and type, with the times defaulting
                        // to 0. If book_english is missing or a wid already exists, the statement
                        // throws, the exception is printed, and the upgrade continues.
                        String sql = " insert into " +
                                DB_TABLE_WORDCOLLECTION + "(wid,type) select id,type from " +
                                DB_TABLE_WORDINFO + " where iscoll=1 ";
                        db.execSQL(sql);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).run();
        }
    }

    /**
     * These getters let other classes build queries without repeating the table names.
     */
    public static String getDbTablePlaninfo() {
        return DB_TABLE_PLANINFO;
    }

    public static String getDbTableCollection() {
        return DB_TABLE_WORDCOLLECTION;
    }

    public static String getDbTableWordbook() {
        return DB_TABLE_WORDBOOK;
    }

    public static String getDbTableWordinfo() {
        return DB_TABLE_WORDINFO;
    }


    public static String getDbTableStudytime() {
        return DB_TABLE_STUDYTIME;
    }

    public static String getDbTableStudylog() {
        return DB_TABLE_STUDYLOG;
    }

    public static String getDbTableFlash() {
        return DB_TABLE_WORDFLASHLEARN;
    }

    public static String getDbTableFlashSetting() {
        return DB_TABLE_FLASHSETTING;
    }

}
