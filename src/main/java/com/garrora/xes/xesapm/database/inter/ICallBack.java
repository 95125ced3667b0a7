package com.garrora.xes.xesapm.database.inter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrora.xes.xesapm.database.model.DbMessage;

import java.util.List;

/**
 * Supplies schema, version and row mapping to BaseSqlLite. One implementation serves every table
 * by switching on the table name.
 */
public interface ICallBack {
    /**
     * Handed to SQLiteOpenHelper; raising it makes existing databases run onUpgrade.
     */
    int getVersion();

    String getDatabaseName();

    // 创建表
    List<String> createTablesSQL();

    /**
     * 添加新表等， 版本升级时才会执行
     */
    void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);

    /**
     * 存入数据
     *
     * @param tableName
     * @param entity
     * @param values
     */
    void assignValuesByEntity(String tableName, DbMessage entity, ContentValues values);

    /**
     * 获取返回
     *
     * @param tableName
     * @param cursor
     * @param <T>
     * @return
     */
    <T> T newEntityByCursor(String tableName, Cursor cursor);
}
