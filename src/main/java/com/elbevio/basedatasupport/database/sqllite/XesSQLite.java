/*
 * Singleton helper on BaseSqlLite that inserts, updates, counts, queries and deletes rows. Rows
 * are mapped to and from entities through the ICallBack. init must run before getInstance, and
 * later init calls are ignored. Methods without Sync post their work to the single shared worker
 * thread and report through callbacks on that thread, in posting order. The Sync methods run on
 * the caller's thread and return directly. Every instance method is synchronized, which covers
 * only the posting or the synchronous work itself.
 */
package com.elbevio.basedatasupport.database.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elbevio.basedatasupport.database.inter.ICallBack;
import com.elbevio.basedatasupport.database.model.DbMessage;
import com.elbevio.basedatasupport.database.sqllite.inter.InsertCallback;
import com.elbevio.basedatasupport.database.sqllite.inter.QueryCallback;
import com.elbevio.basedatasupport.database.sqllite.inter.QueryListCallback;
import com.elbevio.basedatasupport.database.sqllite.inter.RawQueryCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class XesSQLite extends BaseSqlLite {

    private XesSQLite(Context context, ICallBack callBack) {
        super(context, callBack);
    }
    /**
     * 获取实例
     */
    public static XesSQLite getInstance() {
        // Throws NullPointerException with a message if init has not run yet.
        return (XesSQLite) Objects.requireNonNull(INSTANCE,"还都没初始化呢。咋就开始调方法了呢！");
    }

    private static boolean isInited = false;

    /**
     * 请在初始化时调用
     *
     * @param context
     */
    public static void init(Context context, ICallBack callBack) {
        // Only the first call builds INSTANCE; later calls keep the first context and callback.
        if (isInited) {
            return;
        }

        isInited = true;

        INSTANCE = new XesSQLite(context, callBack);
    }

    /**
     * 批量插入
     * SQL 表名
     * 数组
     */
    public synchronized void insert(final String TABLE_NAME, final InsertCallback callback, final List<DbMessage> list) {

        getWorkHandler().post(() -> {

            // Holds the row id of the last insert, or -1 if nothing was inserted.
            long id = -1;
            // An empty or null list reports -1 at once without opening the database.
            if (list == null || list.size() < 1) {
                if (callback != null) {
                    callback.onResult(-1L);
                }
                return;
            }

            final SQLiteDatabase db = getWritetableDB();

            try{
                ContentValues values = new ContentValues();
                for (DbMessage message : list) {
                    // Rows with empty values are skipped. The getValue call also resolves an unset
                    // level.
                    if (TextUtils.isEmpty(message.getValue())) {
                        continue;
                    }
                    INSTANCE.callBack.assignValuesByEntity(TABLE_NAME, message, values);
                    id = db.insert(TABLE_NAME, null, values);
                    // One ContentValues is reused for every row, so it is cleared to keep no
                    // columns from the previous row.
                    values.clear();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Reports the id of the last row inserted, e.g. three rows give the third row's id; if
            // every value was empty it stays -1.
            if (callback != null) {
                callback.onResult(id);
            }
        });
    }


    /**
     * 批量插入 同步
     *
     * @param TABLE_NAME 表名
     * @param list       数组
     * @return 是否会全部插入成功 或者 全部不成功
     */
    public synchronized boolean insertSync(String TABLE_NAME, final List<DbMessage> list) {

        boolean flag = false;

        if (list == null || list.size() == 0) {
            return flag;
        }

        final SQLiteDatabase db = getWritetableDB();

        try {
            // All or nothing. insertOrThrow throws on a failed row, which skips
            // setTransactionSuccessful, so endTransaction rolls back every row of the batch.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (DbMessage message : list) {
                if (TextUtils.isEmpty(message.getValue())) {
                    continue;
                }
                INSTANCE.callBack.assignValuesByEntity(TABLE_NAME, message, values);
                db.insertOrThrow(TABLE_NAME, null, values);
                values.clear();
            }
            db.setTransactionSuccessful();
            // Skipped empty rows do not affect the result, so a list whose values are all empty
            // still returns true.
            flag = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return flag;
    }

    /**
     * 插入 同步
     *
     * @param TABLE_NAME 表名
     * @param data       数据
     * @return 是否插入成功
     */
    public synchronized boolean insertSync(String TABLE_NAME, final DbMessage data) {

        boolean flag = false;

        // A null message or an empty value returns false without touching the database.
        if (data == null || TextUtils.isEmpty(data.getValue())) {
            return false;
        }

        final SQLiteDatabase db = getWritetableDB();

        try {
            ContentValues values = new ContentValues();
            INSTANCE.callBack.assignValuesByEntity(TABLE_NAME, data, values);
            // Throws rather than returning -1 on failure, so flag becomes true only when the row
            // was really inserted.
            db.insertOrThrow(TABLE_NAME, null, values);
            values.clear();
            flag = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return flag;
    }

    /**
     * 执行一个sql语句
     *
     * @param rawSql 待执行的语句
     */
    public synchronized void sql(final String rawSql) {

        // Executes any statement on the worker thread; errors are printed and no result is
        // reported.
        getWorkHandler().post(() -> {
            try{
                    final SQLiteDatabase db = getWritetableDB();
                    db.execSQL(rawSql);
                } catch (Exception ex) {
                    ex.printStackTrace();
            }
        });
    }
    /**
     * 更新一个实体
     */
    public synchronized void update(final String TABLE_NAME, final DbMessage data, final String sqlBuilder, final String[] values) {

        try {
            getWorkHandler().post(() -> {
                try {
                    final SQLiteDatabase db = getWritetableDB();

                    ContentValues mValues = new ContentValues();

                    // Every column the callback maps from data is written to the rows matching the
                    // where clause sqlBuilder with arguments values.
                    INSTANCE.callBack.assignValuesByEntity(TABLE_NAME, data, mValues);

                    db.update(TABLE_NAME, mValues, sqlBuilder, values);

                    mValues.clear();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 异步查询数据条目
     */
    public synchronized void count(final String TABLE_NAME, final RawQueryCallback callback) {

        getWorkHandler().post(() -> {
            final SQLiteDatabase db = getReadableDB();

            String sql = "select count(*) from " + TABLE_NAME + ";";

            int count = 0;

            // count(*) yields one row, so the loop reads it once, e.g. 42 rows give 42.
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                count = Integer.parseInt(cursor.getString(0));
            }
            cursor.close();

            if (callback != null) {
                callback.onResult(count);
            }

        });
    }

    /**
     * 查询数据条目 同步
     */
    public synchronized int countSync(final String TABLE_NAME, final String rawQueryString) {

        // The caller supplies the whole query. The first column of the last result row is parsed
        // as an int, and the result is 0 if there are no rows or an error occurs.
        Cursor cursor = null;
        int count = 0;
        try {
            final SQLiteDatabase db = getReadableDB();

            cursor = db.rawQuery(rawQueryString, null);
            while (cursor.moveToNext()) {
                count = Integer.parseInt(cursor.getString(0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * 返回 count 查询结果的行数
     */
    public synchronized void getIndex(final String TABLE_NAME, final RawQueryCallback callback) {

        getWorkHandler().post(() -> {
            final SQLiteDatabase db = getReadableDB();

            String sql = "select count(*) from " + TABLE_NAME + ";";

            int count = 0;

            Cursor cursor = db.rawQuery(sql, null);
            // This is the number of result rows, not the count value. A count(*) query without
            // GROUP BY yields one row, so the callback receives 1.
            count = cursor.getCount();
            cursor.close();

            if (callback != null) {
                callback.onResult(count);
            }
        });

    }

    /**
     * 执行一条或多条 `select` 语句并取第一条数据
     *
     * @param TABLE_NAME  表名
     * @param sqlBuilder  查询语句（预查询）
     * @param values      查询语句(预查询的参数)
     * @param callback 查询回调
     */
    public synchronized <T> void queryByOne(final String TABLE_NAME, final String sqlBuilder, final String[] values, final QueryCallback<T> callback) {

        getWorkHandler().post(() -> {
            Cursor cursor = getReadableDB().rawQuery(sqlBuilder, values);
            try {
                // Walks rows until newEntityByCursor returns non-null and reports only that
                // entity. The return inside the try still runs finally, which closes the cursor.
                if (cursor.moveToFirst()) {
                    do {
                        T item = (T) INSTANCE.callBack.newEntityByCursor(TABLE_NAME, cursor);
                        if (item != null) {
                            if (callback != null) {
                                callback.onResult(item);
                            }
                            return;
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }

            // Reached only when no row produced an entity; the callback then gets null.
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * 执行一条或多条 `select` 语句并取出列表 (异步)
     *
     * @param TABLE_NAME
     * @param sqlBuilder
     * @param values
     * @param callback
     * @param <T>
     */
    public synchronized <T> void query(final String TABLE_NAME, final String sqlBuilder, final String[] values, final QueryListCallback<T> callback) {

        getWorkHandler().post(() -> {
            Cursor cursor = getReadableDB().rawQuery(sqlBuilder, values);
            try {
                // Presized to the row count. Rows the callback cannot map come back null and are
                // dropped, so the list may be shorter.
                List<T> list = new ArrayList<>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        T item = (T) INSTANCE.callBack.newEntityByCursor(TABLE_NAME, cursor);
                        if (item != null) {
                            list.add(item);
                        }
                    } while (cursor.moveToNext());
                }

                // The callback runs inside the try, so an exception it throws is caught and
                // printed, and the cursor is still closed.
                if (callback != null) {
                    callback.onResult(list);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }

        });
    }

    /**
     * 执行一条或多条 `select` 语句并取出列表 (同步)
     *
     * @param TABLE_NAME
     * @param sqlBuilder
     * @param values
     */
    public synchronized <T> List<T> querySync(final String TABLE_NAME, final String sqlBuilder, final String[] values) {

        Cursor cursor = null;
        // Returned even on error, holding whatever rows were mapped before the failure; it is
        // never null.
        List<T> list = new ArrayList<T>();
        try {
            cursor = getReadableDB().rawQuery(sqlBuilder, values);
            if (cursor.moveToFirst()) {
                do {
                    T item = (T) INSTANCE.callBack.newEntityByCursor(TABLE_NAME, cursor);
                    if (item != null) {
                        list.add(item);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * 清空表所有数据
     *
     * @param TABLE_NAME
     */
    public synchronized void deleteFrom(final String TABLE_NAME) {

        getWorkHandler().post(() -> {
            try {
                final SQLiteDatabase db = getWritetableDB();
                // Removes every row but keeps the table.
                String sql = "DELETE FROM " + TABLE_NAME;
                db.execSQL(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }


    /**
     * 根据条件删除数据
     *
     * @param TABLE_NAME 表名
     * @param sqlStr  prepared SQL
     * @param values  param values
     */
    public synchronized void delete(final String TABLE_NAME, final String sqlStr, final String[] values) {

        getWorkHandler().post(() -> {
            final SQLiteDatabase db = getWritetableDB();
            // The delete runs in a transaction, so an exception rolls it back and no rows are
            // removed.
            db.beginTransaction();
            try {
                db.delete(TABLE_NAME, sqlStr, values);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
            }
        });
    }
}
