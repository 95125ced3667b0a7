/*
 * Singleton front end for the database. Asynchronous methods post work to the shared single work
 * thread and report through callbacks; the others run on the caller's thread and return results
 * directly. Each instance method is synchronized, but for the posted ones the lock covers only the
 * post, not the later database work. init must run before getInstance, row conversion goes through
 * the ICallBack held by INSTANCE, and inserts skip messages whose value is empty.
 */
package com.garrora.xes.xesapm.database.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.garrora.xes.xesapm.database.inter.ICallBack;
import com.garrora.xes.xesapm.database.model.DbMessage;
import com.garrora.xes.xesapm.database.sqllite.inter.InsertCallback;
import com.garrora.xes.xesapm.database.sqllite.inter.QueryCallback;
import com.garrora.xes.xesapm.database.sqllite.inter.QueryListCallback;
import com.garrora.xes.xesapm.database.sqllite.inter.RawQueryCallback;
import com.garrora.xes.xesapm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class XesSQLite extends BaseSqlLite {

    private XesSQLite(Context context, ICallBack callback) {
        super(context, callback);
    }

    /**
     * Makes init idempotent: later calls keep the first context and callback.
     */
    private static boolean isInited = false;

    public static XesSQLite getInstance() {
        // Throws NullPointerException with the given message when init has not run.
        Objects.requireNonNull(INSTANCE, "还都没初始化呢。咋就开始调方法了呢！");
        return (XesSQLite) INSTANCE;
    }

    public static void init(Context context, ICallBack callback) {
        if (isInited) {
            return;
        }
        isInited = true;
        INSTANCE = new XesSQLite(context, callback);
    }

    //=================================异步的sql操作===============================================

    public synchronized void insert(String tableName, final InsertCallback callback, List<DbMessage> list) {
        // The list is read on the work thread when the task runs, not at the time of the call.
        getWorkHandler().post(() -> {
            // Stays -1 unless an insert runs; after that it holds the id from the most recent
            // insert, so callers learn only about the last row.
            long insertID = -1;
            if (list != null && list.size() >= 1) {
                SQLiteDatabase db = getWritetableDB();
                try {
                    // One ContentValues is reused; clearing it after each insert keeps one
                    // message's columns from leaking into the next.
                    ContentValues values = new ContentValues();
                    // Calling getValue in the empty check also turns a level of -1 into 0 before
                    // conversion.
                    for (DbMessage entity : list) {
                        // 判断是否为空， 为空则不存入数据
                        if (TextUtils.isEmpty(entity.getValue())) {
                            continue;
                        }
                        INSTANCE.callBack.assignValuesByEntity(tableName, entity, values);
                        insertID = db.insert(tableName, null,
                                values);
                        values.clear();
                    }
                } catch (Exception e) {
                    // An exception ends the loop early, but the callback still receives the last
                    // id obtained.
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(insertID);
                }
            } else {
                if (callback != null) {
                    callback.onResult(-1);
                }
            }
        });
    }

    /**
     * 插入 同步
     *
     * @param tableName
     * @param list
     * @return
     */
    public synchronized boolean insertSync(String tableName, List<DbMessage> list) {
        // A null or empty list returns false without touching the database.
        if (list == null || list.size() == 0) {
            return false;
        }
        boolean isSuc = false;
        // Runs on the caller's thread, outside the work queue, so it may run while posted tasks
        // are still pending.
        SQLiteDatabase writetableDB = getWritetableDB();
        try {
            //开启事务
            writetableDB.beginTransaction();
            ContentValues values = new ContentValues();
            for (DbMessage entity : list) {
                // 判断是否为空，为空则不执行
                if (TextUtils.isEmpty(entity.getValue())) {
                    continue;
                }
                INSTANCE.callBack.assignValuesByEntity(tableName, entity, values);
                writetableDB.insert(tableName, null,
                        values);
                values.clear();
            }
            // Reached only when no entry threw, so endTransaction commits the whole batch;
            // otherwise every row of it is rolled back and false is returned.
            writetableDB.setTransactionSuccessful();
            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭事务
            writetableDB.endTransaction();
        }
        return isSuc;
    }

    /**
     * 插入 同步
     *
     * @param tableName
     * @param entity
     * @return
     */
    public synchronized boolean insertSync(String tableName, DbMessage entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValue())) {
            return false;
        }
        boolean isSuc = false;
        // No transaction here; a single insert is atomic by itself.
        SQLiteDatabase db = getWritetableDB();
        try {
            ContentValues values = new ContentValues();
            INSTANCE.callBack.assignValuesByEntity(tableName, entity, values);
            long rowId = db.insert(tableName, null,
                    values);
            values.clear();
            // insert signals failure by returning -1 instead of throwing, so that value maps to
            // false.
            isSuc = rowId != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuc;
    }

    /**
     * 查询 异步
     *
     * @param tableName
     * @param sql
     * @param selectionArgs
     * @param callback
     * @param <T>
     */
    public synchronized <T> void query(String tableName, String sql, String[] selectionArgs,
                                       QueryListCallback<T> callback) {
        getWorkHandler().post(() -> {
            // Uses the cached readable handle shared with every other method.
            SQLiteDatabase db = getReadableDB();
            // A query error on this line is not caught by the block below, so in that case no
            // callback runs.
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            try {
                // getCount sizes the list up front; rows whose conversion returns null are left
                // out.
                List<T> list = new ArrayList<>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        T entity = INSTANCE.callBack.newEntityByCursor(tableName, cursor);
                        if (entity != null) {
                            list.add(entity);
                        }
                    } while (cursor.moveToNext());
                }
                if (callback != null) {
                    callback.onResult(list);
                }
            } catch (Exception e) {
                // On a conversion error the callback is skipped, while finally still closes the
                // cursor.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        });
    }

    /**
     * 查询 同步
     *
     * @param tableName
     * @param sql
     * @param selectionArgs
     * @param <T>
     */
    public synchronized <T> List<T> querySync(String tableName, String sql, String[] selectionArgs) {
        // Returns whatever rows were converted before an error, possibly none; errors are only
        // printed.
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDB();
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    T entity = INSTANCE.callBack.newEntityByCursor(tableName, cursor);
                    if (entity != null) {
                        list.add(entity);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Fire-and-forget: errors are printed and nothing reports completion.
     */
    public synchronized void sql(String sql) {
        getWorkHandler().post(() -> {
            try {
                SQLiteDatabase db = getWritetableDB();
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs on the caller's thread in its own transaction; false means the statement threw and was
     * rolled back.
     */
    public synchronized boolean execSQL(String sql) {
        boolean b = true;
        getWritetableDB().beginTransaction();
        try {
            getWritetableDB().execSQL(sql);
            getWritetableDB().setTransactionSuccessful();
        } catch (Throwable e) {
            b = false;
            LogUtil.e("execSQL.error: " + Log.getStackTraceString(e));
        } finally {
            getWritetableDB().endTransaction();
        }
        return b;
    }

    /**
     * The entity is converted on the work thread when the task runs, so changes made to it after
     * this call are what get written.
     */
    public synchronized void update(String tableName, DbMessage entity, String where, String[] whereArgs) {
        try {
            getWorkHandler().post(() -> {
                try {
                    ContentValues values = new ContentValues();
                    INSTANCE.callBack.assignValuesByEntity(tableName, entity, values);
                    SQLiteDatabase db = getWritetableDB();
                    db.update(tableName, values, where, whereArgs);
                    values.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有资源
     */
    public synchronized void deleteFrom(String tableName) {
        getWorkHandler().post(() -> {
            try {
                // Empties the table with DELETE; the table itself remains.
                String deleteSql = "DELETE FROM " + tableName;
                SQLiteDatabase db = getWritetableDB();
                db.execSQL(deleteSql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取总数
     */
    public synchronized void count(String tableName, final RawQueryCallback callback) {
        getWorkHandler().post(() -> {
            String query = "select count(*) from " + tableName + ";";
            Cursor c = getReadableDB().rawQuery(query, null);
            int count = 0;
            // count(*) yields a single row; the loop keeps the last value read, and count stays 0
            // if no row comes back.
            while (c.moveToNext()) {
                count = Integer.parseInt(c.getString(0));
            }
            c.close();
            if (callback != null) {
                callback.onResult(count);
            }
        });
    }

    /**
     * Runs querySql as given and parses the first column of its last row as an int; errors and
     * empty results give 0.
     */
    public synchronized int countSync(String tableName, String querySql) {
        Cursor c = null;
        int count = 0;
        try {
            c = getReadableDB().rawQuery(querySql, null);
            while (c.moveToNext()) {
                count = Integer.parseInt(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    /**
     * 获取 count 查询结果的行数
     */
    public synchronized void getIndex(String tableName, final RawQueryCallback callback) {
        getWorkHandler().post(() -> {
            String query = "select count(*) from " + tableName + ";";
            Cursor c = getReadableDB().rawQuery(query, null);
            // Reports how many rows the count query returned, not the value inside them.
            int count = c.getCount();
            c.close();
            if (callback != null) {
                callback.onResult(count);
            }
        });
    }

    /**
     * 单个数据查询
     *
     * @param tableName
     * @param selection
     * @param selectionArgs
     * @param callback
     * @param <T>
     */
    public synchronized <T> void queryByOne(String tableName, String selection, String[] selectionArgs,
                                            QueryCallback<T> callback) {
        getWorkHandler().post(() -> {
            SQLiteDatabase db = getReadableDB();
            Cursor cursor = db.rawQuery(selection, selectionArgs);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Delivers the first row that converts to non-null; the return leaves the
                        // task after finally closes the cursor, so onResult(null) below is
                        // skipped.
                        T entity = INSTANCE.callBack.newEntityByCursor(tableName, cursor);
                        if (entity != null) {
                            if (callback != null) {
                                callback.onResult(entity);
                            }
                            return;
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            // Reached when no row exists or every row converted to null.
            if (callback != null) {
                callback.onResult(null);
            }
        });
    }

    /**
     * 删除一项
     *
     * @param tableName
     * @param where
     * @param args
     */
    public synchronized void delete(String tableName, String where, String[] args) {
        getWorkHandler().post(() -> {
            // Deletion runs in a transaction; a thrown error rolls it back and is only printed.
            getWritetableDB().beginTransaction();
            try {
                getWritetableDB().delete(tableName, where, args);
                getWritetableDB().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                getWritetableDB().endTransaction();
            }
        });
    }
}
