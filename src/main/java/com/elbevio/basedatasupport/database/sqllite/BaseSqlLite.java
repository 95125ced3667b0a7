/*
 * SQLiteOpenHelper base whose database name, version, table creation and upgrades all come from an
 * ICallBack. State is static and process-wide: a single INSTANCE set by the subclass, one cached
 * writable handle and one cached readable handle, and one worker thread for posted work. INSTANCE
 * must be assigned before getWritetableDB or getReadableDB is called, since both open through it.
 */
package com.elbevio.basedatasupport.database.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.elbevio.basedatasupport.database.inter.ICallBack;
import com.elbevio.basedatasupport.utils.LogUtil;

public abstract class BaseSqlLite extends SQLiteOpenHelper {

    protected final static Object sLock = new Object();

    protected ICallBack callBack;

    protected static BaseSqlLite INSTANCE;

    protected static Handler sWorkHandler;

    protected static SQLiteDatabase wrritetableDB;

    protected static SQLiteDatabase readableDB;

    /**
     * Created once under sLock on first use, at foreground priority. Every later call returns the
     * same handler, so all posted work runs one task at a time in the order posted.
     */
    protected static Handler getWorkHandler() {
        synchronized (sLock) {
            if (null == sWorkHandler) {
                HandlerThread handlerThread = new HandlerThread(
                        "sql-work-looper", Process.THREAD_PRIORITY_FOREGROUND);
                handlerThread.start();
                sWorkHandler = new Handler(handlerThread.getLooper());
            }
            return sWorkHandler;
        }
    }

    BaseSqlLite(Context context, ICallBack callBack) {
        // callBack supplies the name and version before the field is set, so it must be non-null.
        super(context, callBack.getDatabaseName(), null, callBack.getVersion());
        this.callBack = callBack;
    }

    protected static SQLiteDatabase getWritetableDB() {
        // Opened once and cached; every later call returns the same static handle.
        if (wrritetableDB == null) {
            wrritetableDB = INSTANCE.getWritableDatabase();
        }
        return wrritetableDB;
    }

    protected static SQLiteDatabase getReadableDB() {
        if (readableDB == null) {
            readableDB = INSTANCE.getReadableDatabase();
        }
        return readableDB;
    }

    @Override
    protected void finalize() throws Throwable {

        // Closes whichever cached handles were opened when this helper is finalized.
        if (readableDB != null) {
            readableDB.close();
        }

        if (wrritetableDB != null) {
            wrritetableDB.close();
        }

        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i("SQLiteDatabase", "onCreate");
        java.util.List<String> sqls = callBack.createTablesSQL();
        // Statements run in list order, so a table that others depend on must come earlier in the
        // callback's list.
        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade handling is left entirely to the callback.
        callBack.onUpgrade(db, oldVersion, newVersion);
    }


}
