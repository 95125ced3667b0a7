/*
 * Keeps one SQLite helper per process for the chat contacts database, whose single table is keyed
 * by username with a nickname column. closeDatabase closes the database and drops the shared
 * helper, so the next getInstance builds a new one.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat contacts database, one per app (bean.UserDao reads and writes it).
 */
public class FriendsDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_CONTACTS = "contacts";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_NICK = "nick";

    private static final String DB_NAME = "chat_friends.db";
    private static final int DB_VERSION = 1;

    private static FriendsDbHelper instance;

    private FriendsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized FriendsDbHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the shared helper from pinning an activity.
            instance = new FriendsDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the primary key, so each user has at most one row.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (" + COLUMN_USERNAME + " TEXT PRIMARY KEY, "
                + COLUMN_NICK + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Closes the database; the next getInstance opens it again. */
    public void closeDatabase() {
        synchronized (FriendsDbHelper.class) {
            close();
            // The reference is cleared only while it still points here, so closing an older helper
            // leaves a newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
