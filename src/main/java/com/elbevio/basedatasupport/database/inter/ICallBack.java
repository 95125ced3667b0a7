/*
 * Contract a table definition supplies to the SQLite layer: the CREATE statements, the schema
 * upgrade steps, the database name and version, and the mapping between DbMessage and rows in both
 * directions, ContentValues for writes and Cursor rows for reads.
 */
package com.elbevio.basedatasupport.database.inter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elbevio.basedatasupport.database.model.DbMessage;

import java.util.List;

public interface ICallBack {
    List<String> createTablesSQL();

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void assignValuesByEntity(final String tableName, final DbMessage message, final ContentValues values);

    /**
     * 根据游标当前行创建实体
     */
    <T> T newEntityByCursor(final String tableName, final Cursor cursor);

    String getDatabaseName();

    int getVersion();
}
