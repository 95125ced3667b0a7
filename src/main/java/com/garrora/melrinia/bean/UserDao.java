/*
 * Keeps the chat contact list in one table of FriendsDbHelper's database: saveContactList wipes
 * the table and rewrites it in one transaction, and getContactList reads every row back into a map
 * keyed by user name.
 */
package com.garrora.melrinia.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrora.melrinia.utils.FriendsDbHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat contact list in FriendsDbHelper's database.
 */
public class UserDao {

    private final FriendsDbHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = FriendsDbHelper.getInstance(context);
    }

    /** Replaces the stored list with this one. */
    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and the inserts share one transaction, so a failure partway leaves the old
        // list rather than a half-written one.
        db.beginTransaction();
        try {
            db.delete(FriendsDbHelper.TABLE_CONTACTS, null, null);
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                values.put(FriendsDbHelper.COLUMN_USERNAME, user.getUsername());
                values.put(FriendsDbHelper.COLUMN_NICK, user.getNick());
                // replace rather than insert, so a row that conflicts with one already written
                // overwrites it instead of failing.
                db.replace(FriendsDbHelper.TABLE_CONTACTS, null, values);
            }
            // Without this call endTransaction rolls back, so an exception on any row undoes the
            // delete as well.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored contacts by user name. */
    public Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The columns are asked for in a fixed order, so index 0 below is the user name and index
        // 1 the nick.
        Cursor cursor = db.query(FriendsDbHelper.TABLE_CONTACTS,
                new String[]{FriendsDbHelper.COLUMN_USERNAME, FriendsDbHelper.COLUMN_NICK},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                User user = new User(cursor.getString(0));
                user.setNick(cursor.getString(1));
                // Rows with the same user name collapse into the later one; an empty table gives
                // an empty map, not null.
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
