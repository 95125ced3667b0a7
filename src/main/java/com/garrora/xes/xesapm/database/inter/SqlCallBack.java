/*
 * Supplies the database name, version and schema for the shared SQLite helper, and maps DbMessage
 * objects to and from table rows. BaseSqlLite runs createTablesSQL on a fresh database and
 * forwards onUpgrade here. XesSQLite calls assignValuesByEntity before each insert or update, and
 * newEntityByCursor for each row a query returns. All three tables share an autoincrement _id and
 * a TEXT value column; only xes_apm also carries level and date.
 */
package com.garrora.xes.xesapm.database.inter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrora.xes.xesapm.database.model.DbMessage;
import com.elbevio.basedatasupport.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlCallBack implements ICallBack {
    // text 类型
    private static final String TYPE_TEXT = " TEXT";
    // int 类型
    private static final String TYPE_INTEGER = " INTEGER";
    // level 字段
    private static final String LEVEL = "level";
    /**
     * Type suffixes start with a space, so a column name plus its suffix concatenates to e.g. date
     * TIMESTAMP.
     */
    private static final String TIMESTAMP = " TIMESTAMP";
    private static final String DATE = "date";
    public static final String TABLE_NAME_APM = "xes_apm";
    // 创建上报巡检表
    private static final String TABLE_APM =
            "CREATE TABLE " + TABLE_NAME_APM + " (" +
                    "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "value" + " TEXT," +
                    LEVEL + TYPE_INTEGER + "," +
                    DATE + TIMESTAMP +
                    ")";
    public static final String TABLE_NAME_APM_URL = "xes_apm_url";
    // 创建上报地址表
    private static final String TABLE_APM_URL =
            "CREATE TABLE " + TABLE_NAME_APM_URL + " (" +
                    "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "value" + " TEXT" +
                    ")";
    public static final String TABLE_NAME_TRACKER = "xes_tracker";
    // 创建数据源表
    private static final String TABLE_TRACKER =
            "CREATE TABLE " + TABLE_NAME_TRACKER + " (" +
                    "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "value" + " TEXT" + ")";
    // apm表添加 level
    private static final String UPDATE_APM_TABLE_LEVELS = "ALTER TABLE " + TABLE_NAME_APM + " ADD " + LEVEL + TYPE_INTEGER;
    // _id 字段
    private static final String _ID = "_id";
    // apm表添加 date
    private static final String UPDATE_APM_TABLE_DATE = "ALTER TABLE " + TABLE_NAME_APM + " ADD " + DATE + TIMESTAMP;
    // value 字段
    private static final String VALUE = "value";
    /**
     * Raising this triggers onUpgrade for existing databases; createTablesSQL has to describe the
     * schema at this version, since fresh installs skip onUpgrade.
     */
    private static final int DATABASE_VERSION = 3;

    @Override
    public List<String> createTablesSQL() {
        // Fresh installs get all three tables at once, with xes_apm already including level and
        // date.
        return Arrays.asList(TABLE_TRACKER, TABLE_APM, TABLE_APM_URL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dispatch looks only at oldVersion: a version-1 database gets the apm and url tables, a
        // version-2 database gets the two new columns.
        switch (oldVersion) {
            // 版本️升级的逻辑
            case 1:
                // 第一次升级版本的逻辑
                addNewTable(sqLiteDatabase);
                break;
            case 2:
                // 第二次升级版本逻辑
                updateApmTable(sqLiteDatabase);
                break;
            default:
                break;
        }
    }

    private void updateApmTable(SQLiteDatabase sqLiteDatabase) {
        LogUtil.i("SQLiteDatabase", "onUpgrade");
        List<String> sqlList = new ArrayList<>();
        sqlList.add(UPDATE_APM_TABLE_LEVELS);
        sqlList.add(UPDATE_APM_TABLE_DATE);
        // Each statement is tried separately, so a failure such as adding a column that already
        // exists does not stop the next one.
        for (String sql : sqlList) {
            try {
                sqLiteDatabase.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 升级版本创建新表
     *
     * @param sqLiteDatabase
     */
    private void addNewTable(SQLiteDatabase sqLiteDatabase) {
        LogUtil.i("SQLiteDatabase", "onUpgrade");
        List<String> sqlList = new ArrayList<>();
        sqlList.add(TABLE_APM);
        sqlList.add(TABLE_APM_URL);
        for (String sql : sqlList) {
            try {
                sqLiteDatabase.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void assignValuesByEntity(String tableName, DbMessage entity, ContentValues values) {
        // Unknown table names put nothing into values.
        switch (tableName) {
            case TABLE_NAME_APM:
                putContentApmValue(entity, values);
                break;
            case TABLE_NAME_TRACKER:
            case TABLE_NAME_APM_URL:
                putContentNormalValue(entity, values);
                break;
            default:
                break;
        }
    }

    /**
     * 数据上报设置
     *
     * @param entity
     * @param values
     */
    private void putContentApmValue(DbMessage entity, ContentValues values) {
        // _id 置空，由数据库自增
        values.put(_ID, (Integer) null);
        // getValue runs before getLevel and turns a level of -1 into 0, so a message built without
        // a level is stored with level 0; getDate likewise replaces 0 with the current time in
        // milliseconds.
        values.put(VALUE, entity.getValue());
        values.put(LEVEL, entity.getLevel());
        values.put(DATE, entity.getDate());
    }

    /**
     * 普通设置
     *
     * @param entity
     * @param values
     */
    private void putContentNormalValue(DbMessage entity, ContentValues values) {
        // _id 置空，由数据库自增
        values.put(_ID, (Integer) null);
        values.put(VALUE, entity.getValue());
    }

    @Override
    public <T> T newEntityByCursor(String tableName, Cursor cursor) {
        // getColumnIndex returns -1 when the result lacks the column, as for rows from xes_tracker
        // or xes_apm_url, so level falls back to -1 and date to 0.
        int levelIndex = cursor.getColumnIndex(LEVEL);
        int dateIndex = cursor.getColumnIndex(DATE);
        DbMessage entity = new DbMessage(cursor.getInt(cursor.getColumnIndex(_ID)), cursor.getString(cursor.getColumnIndex(VALUE)),
                levelIndex < 0 ? -1 : cursor.getInt(levelIndex), dateIndex < 0 ? 0 : cursor.getLong(dateIndex));
        // Unchecked cast: callers must declare T as DbMessage, or a ClassCastException arises
        // where the result is used.
        return (T) entity;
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
