/*
 * Defines the tracking database, version 3, with three tables: tracker and apm_url hold a text
 * value, and apm also holds an integer level and a date. Writes go through assignValuesByEntity,
 * which picks the column set by table name. Reads go through newEntityByCursor, which builds a
 * DbMessage from whichever of those columns the row has. onUpgrade brings older schemas forward
 * according to the installed version.
 */
package com.elbevio.basedatasupport.database.inter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlCallBack implements ICallBack {

    private static final String TYPE_TEXT = " TEXT";
    private static final String TIMESTAMP = " TIMESTAMP";
    private static final String TYPE_INTEGER = " INTEGER";

    // 为空时由数据库自增生成
    private static final Integer _ID = null;

    public static final String TABLE_NAME_TRACKER = "xes_tracker";
    private static final String TABLE_TRACKER = "CREATE TABLE " + TABLE_NAME_TRACKER + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, value" + TYPE_TEXT + ")";
    public static final String TABLE_NAME_APM = "xes_apm";
    private static final String TABLE_APM = "CREATE TABLE " + TABLE_NAME_APM + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, value" + TYPE_TEXT + ",level" + TYPE_INTEGER + ",date" + TIMESTAMP + ")";
    public static final String TABLE_NAME_APM_URL = "xes_apm_url";
    private static final String TABLE_APM_URL = "CREATE TABLE " + TABLE_NAME_APM_URL + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, value" + TYPE_TEXT + ")";

    /**
     * onUpgrade handles old versions 1 and 2 only; any other old version changes nothing.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String UPDATE_APM_TABLE_LEVELS = "ALTER TABLE " + TABLE_NAME_APM + " ADD level" + TYPE_INTEGER;
    private static final String UPDATE_APM_TABLE_DATE = "ALTER TABLE " + TABLE_NAME_APM + " ADD date" + TIMESTAMP;

    public SqlCallBack() {
    }

    @Override
    public List<String> createTablesSQL() {
        return Arrays.asList(TABLE_TRACKER, TABLE_APM, TABLE_APM_URL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases do not fall through. From version 1 only addNewTable runs, and its CREATE
        // statement for apm already includes level and date, so the ALTER statements are needed
        // only when upgrading from 2.
        switch (oldVersion) {
            case 1:
                addNewTable(db);
                break;
            case 2:
                updateApmTable(db);
                break;
        }
    }

    private void addNewTable(SQLiteDatabase db) {
        LogUtil.i("SQLiteDatabase", "onUpgrade");
        List<String> tableList = new ArrayList<>();
        tableList.add(TABLE_APM);
        tableList.add(TABLE_APM_URL);
        for (String str : tableList) {
            // Each statement is tried separately and its error printed, so a table that already
            // exists does not stop the next one from being created.
            try {
                db.execSQL(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateApmTable(SQLiteDatabase db) {
        LogUtil.i("SQLiteDatabase", "onUpgrade");
        List<String> tableList = new ArrayList<>();
        tableList.add(UPDATE_APM_TABLE_LEVELS);
        tableList.add(UPDATE_APM_TABLE_DATE);
        for (String str : tableList) {
            // A failing ALTER, such as for a column already present, is logged and the other
            // column is still tried.
            try {
                db.execSQL(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 后面如果字段有增加的话。就在这里按照增加字段就好了。
     */
    @Override
    public void assignValuesByEntity(String tableName, DbMessage message, ContentValues values) {
        // A table name that matches no case leaves values unchanged.
        switch (tableName) {
            case SqlCallBack.TABLE_NAME_TRACKER:
            case SqlCallBack.TABLE_NAME_APM_URL:
                putContentNormalValue(message, values);
                break;
            case SqlCallBack.TABLE_NAME_APM:
                putContentApmValue(message, values);
                break;
        }
    }

    private void putContentApmValue(DbMessage message, ContentValues values) {
        values.put("_id", _ID);
        values.put("value", message.getValue());
        values.put("level", message.getLevel());
        values.put("date", message.getDate());
    }

    private void putContentNormalValue(DbMessage message, ContentValues values) {
        values.put("_id", _ID);
        values.put("value", message.getValue());
    }

    @Override
    public Object newEntityByCursor(String tableName, Cursor cursor) {
        // Tables without level and date (tracker, url) give the unset values -1 and 0.
        int level = cursor.getColumnIndex("level");
        int date = cursor.getColumnIndex("date");
        // getColumnIndex returns -1 for a column the table lacks, which is what the level and date
        // checks test; _id and value are read without a check and exist in all three tables.
        return new DbMessage(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("value")), level < 0 ? -1 : cursor.getInt(level), date < 0 ? 0L : cursor.getLong(date));
    }

    @Override
    public String getDatabaseName() {
        return "xes_tracker.db";
    }

    @Override
    public int getVersion() {
        return DATABASE_VERSION;
    }
}
