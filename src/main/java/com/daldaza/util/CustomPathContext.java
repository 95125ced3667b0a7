package com.daldaza.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * A context whose databases live in a folder of the caller's choice (a per-user folder) instead of
 * the app's databases folder; SQLiteOpenHelper opens them through it.
 */
public class CustomPathContext extends ContextWrapper {

    private final String dbBasePath;

    public CustomPathContext(Context base, String dbBasePath) {
        super(base);
        this.dbBasePath = dbBasePath;
    }

    @Override
    public File getDatabasePath(String name) {
        File dir = new File(dbBasePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
