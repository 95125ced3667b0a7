/*
 * Reads and writes JSON text in the cache tables that CacheDBHelper defines. One instance,
 * obtained through getInstance, keeps the application context. Every query or insert opens a fresh
 * writable connection through getDatebase and closes it with closeDB before returning. Reads
 * return the data column of the last matching row, or an empty string when nothing matches. Writes
 * either clear a table and store one row, or update the rows that match the given key columns and
 * insert a row when none match. If the database cannot be opened, reads return an empty string and
 * writes return false.
 */
package com.dorlerio.kmf.servicegrouplibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CacheDatabase {

    private static CacheDatabase mInstance;

    /**
     * Always the application context, because the private constructor is reached only from
     * getInstance, which passes getApplicationContext.
     */
    private Context context = null;//应用程序全局的上下文

    // 获取数据库连接
    public SQLiteDatabase getDatebase() {
        // Builds a new CacheDBHelper on each call. Any error while opening is swallowed and shows
        // up as a null return, which every caller here checks.
        SQLiteDatabase database = null;
        try {
            CacheDBHelper dbHelper = new CacheDBHelper(context.getApplicationContext());
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
        return database;
    }

    private CacheDatabase(Context context) {
        this.context = context;
    }

    public synchronized static CacheDatabase getInstance(Context context) {
        // synchronized stops two threads from creating two instances. Later calls ignore their
        // context argument.
        if (mInstance == null) {
            mInstance = new CacheDatabase(context.getApplicationContext());
        }
        return mInstance;
    }

    public static final String TABLE_NAME_PLATFORMS = "platformCache";

    /**
     * 查询数据
     * @return
     */
    public String queryPlatformsCache(boolean isNextDay) {
        SQLiteDatabase db = getDatebase();
        String s = "";
        if (db != null) {
            // Only rows whose date equals DateUtils.getNowDate1() match, so a row stored on an
            // earlier day reads as an empty string.
            String sql = "SELECT * FROM " + TABLE_NAME_PLATFORMS + " WHERE date = '" + DateUtils.getNowDate1() + "'";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                // When several rows match, each one overwrites s, so the last row returned wins.
                // If reading a row throws, s keeps its previous value.
                while (cursor.moveToNext()) {
                    try {
                        s = cursor.getString(cursor.getColumnIndex("data"));
                    } catch (Exception e) {

                    }
                }
            }
            if (cursor != null)
                cursor.close();
            closeDB(db);
        }
        return s;
    }


    /**
     * 插入数据
     * @return
     */
    public boolean insertPlatformsCache(String json) {
        boolean result = false;
        try {
            SQLiteDatabase db = getDatebase();
            if (db != null) {
                {
                    // Clearing the table first means at most one platforms row exists after this
                    // call, stamped with today's date.
                    String sql = "DELETE FROM " + TABLE_NAME_PLATFORMS;
                    db.execSQL(sql);
                }
                ContentValues values = new ContentValues();
                values.put("data", json);
                values.put("date", DateUtils.getNowDate1());
                values.put("spare_1", "");
                values.put("spare_2", "");
                values.put("spare_3", "");
                // insert returns the new row id, or -1 on failure, so true means a row was
                // written. Any exception also yields false.
                result = (db.insert(TABLE_NAME_PLATFORMS, null, values)) > 0;
                closeDB(db);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 【算前一天】
     * @return
     */
    public static String getNextDay() {
        // Subtracts one day from the current time with Calendar, which rolls the month and year
        // over. Run on the first of a month, it gives the last day of the previous month,
        // formatted as yyyy-MM-dd.
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date startDTS = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String createTime = null;
        try {
            createTime = sdf.format(startDTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createTime;
    }

    public static final String TABLE_NAME_SUBJECTS = "subjectCache";

    public String queryCache(String tableName) {
        // With no conditions the selection is empty, so every row of the table is read and the
        // last row's data is returned.
        return queryCache(tableName, null, null);
    }

    /**
     * 查询数据
     * @return
     */
    public String queryCache(String tableName, String[] conditions, String[] conditionValues) {
        SQLiteDatabase db = getDatebase();
        String s = "";
        if (db != null) {
            StringBuilder sb = new StringBuilder();
            // Example: conditions {platform_id, subject_id} build "platform_id=? and subject_id=?
            // and ". The delete removes the final " and" but keeps the last space. The values then
            // bind to the ? marks in order.
            if (conditionValues != null && conditions != null) {
                if (conditionValues.length == conditions.length) {
                    for (int i = 0; i < conditions.length; i++) {
                        sb.append(conditions[i] + "=? and ");
                    }
                    sb.delete(sb.length() - 5, sb.length() - 1);
                }
            }
            // A null column list selects all columns, and data is then found by name.
            Cursor cursor = db.query(tableName, null, sb.toString(), conditionValues, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    s = cursor.getString(cursor.getColumnIndex("data"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            closeDB(db);
        }
        return s;
    }

    /**
     * 插入数据
     * @return
     */
    public boolean insertCache(String table, String json) {
        // Passes no conditions and isOnly true, so the table is cleared and then holds only this
        // row.
        return insertCache(table,  json, null, null, true);
    }

    /**
     * 插入或更新数据
     * @return
     */
    public boolean insertCache(String table, String json, String[] conditions, String[] conditionValues
            , boolean isOnly) {
        boolean result = false;
        SQLiteDatabase db = getDatebase();
        if (db != null) {
            ContentValues values = new ContentValues();
            {
                StringBuilder sb = new StringBuilder();
                if (conditionValues != null && conditions != null) {
                    if (conditionValues.length == conditions.length) {
                        for (int i = 0; i < conditions.length; i++) {
                            sb.append(conditions[i] + "=? and ");
                            // Key columns are also copied into values, so an inserted row carries
                            // the keys that later updates match on.
                            values.put(conditions[i], conditionValues[i]);
                        }
                        sb.delete(sb.length() - 5, sb.length() - 1);
                    }
                }
                values.put("data", json);
                values.put("spare_1", "");
                values.put("spare_2", "");
                values.put("spare_3", "");
                long l = 0;
                // isOnly clears the whole table before inserting, whatever conditions were given.
                if (isOnly) {
                    String sql = "DELETE FROM " + table;
                    db.execSQL(sql);
                    l = db.insert(table, null, values);
                    String message = table + "  insert  ";
                } else {
                    // update returns the number of rows changed. Zero means no row had these keys,
                    // so a new row is inserted instead. Example: the first save for platform_id 3
                    // inserts a row, and the next save for 3 updates that row.
                    l = db.update(table, values, sb.toString(), conditionValues);
                    if (l <= 0) {
                        l = db.insert(table, null, values);
                        String message = table + "  insert  ";
                    } else {
                        String message = table + "  update  ";
                    }
                }
                // insert gives a row id or -1 and update gives a count, so any positive value
                // means the write took effect.
                result = l > 0;
            }
            closeDB(db);
        }
        return result;
    }

    public static final String TABLE_NAME_VIDEO_LIVE_LIST = "publicLiveCache";

    public static final String TABLE_NAME_VIDEO_PLAYBACK_LIST = "publicRepCache";

    public static final String TABLE_NAME_TEACHER_LIST = "teacherCache";

    public static final String TABLE_NAME_STUDENT_STORY_LIST = "studentStoryCache";

    public static final String TABLE_NAME_UPVOTE = "upvoteCache";


    /**
     * 关闭数据库
     * @param db
     */
    public void closeDB(SQLiteDatabase db) {
        // A null argument is ignored.
        if (db != null) {
            db.close();
        }
    }
}
