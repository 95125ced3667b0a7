/*
 * Wraps SQLiteOpenHelper with process-wide state: one static INSTANCE, a lazily started work
 * thread for queued database tasks, and cached readable and writable handles. A subclass must
 * assign INSTANCE before any handle getter runs. Schema creation and upgrades are delegated to the
 * ICallBack passed in.
 */
package com.garrora.xes.xesapm.database.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.garrora.xes.xesapm.database.inter.ICallBack;
import com.elbevio.basedatasupport.utils.LogUtil;

import java.util.List;

public abstract class BaseSqlLite extends SQLiteOpenHelper {

    /**
     * Guards only the lazy creation of the work handler.
     */
    protected static final Object sLock = new Object();

    protected static Handler sWorkHandler;

    protected static SQLiteDatabase wrritetableDB;
    protected static SQLiteDatabase readableDB;

    protected static BaseSqlLite INSTANCE;

    protected ICallBack callBack;

    protected static Handler getWorkHandler() {
        synchronized (sLock) {
            // Only the first caller starts the thread; later calls reuse the same looper, so
            // posted tasks run one at a time in posting order.
            if (sWorkHandler == null) {
                HandlerThread workThread = new HandlerThread("sql-work-looper", Process
                        .THREAD_PRIORITY_FOREGROUND);
                workThread.start();
                sWorkHandler = new Handler(workThread.getLooper());
            }
            return sWorkHandler;
        }
    }

    BaseSqlLite(Context context, ICallBack callBack) {
        super(context, callBack.getDatabaseName(), null, callBack.getVersion());
        this.callBack = callBack;
    }

    protected static SQLiteDatabase getWritetableDB() {
        // Opening the handle the first time is what makes SQLiteOpenHelper run onCreate or
        // onUpgrade.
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
        // Closes the cached handles when the garbage collector finalizes the helper.
        if (readableDB != null) {
            readableDB.close();
        }
        if (wrritetableDB != null) {
            wrritetableDB.close();
        }
        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtil.i("SQLiteDatabase", "onCreate");
        List<String> tablesSql = callBack.createTablesSQL();
        // Runs once, when the database file has no stored version yet.
        for (String sql : tablesSql) {
            sqLiteDatabase.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        callBack.onUpgrade(sqLiteDatabase, i, i1);
    }
}
