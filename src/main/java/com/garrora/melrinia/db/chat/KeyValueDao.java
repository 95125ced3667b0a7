/*
 * Keeps three lookup tables in the ChatSettingsDbHelper database, each keyed by a (type, target)
 * pair: a set of pairs, one image blob per pair and one text per pair. Each insert first deletes
 * the rows matching its pair, so repeated inserts replace an entry instead of adding duplicates.
 * Reads go through the readable database and close their cursor before returning.
 */
package com.garrora.melrinia.db.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.db.dbhelper.ChatSettingsDbHelper;

import java.util.ArrayList;

public class KeyValueDao {
    /**
     * The shared helper instance; every table and column name used here comes from its fields.
     */
    private ChatSettingsDbHelper dbHelper;

    public KeyValueDao() {
        init();
    }

    private void init() {
        dbHelper = ChatSettingsDbHelper.getInstance(KYApplication.getInstance().getContext());
    }

    // for pairs

    public void insertPair(String key, String value) {
        // Deleting first makes this an idempotent add, so the pair is stored once no matter how
        // many times it is inserted.
        this.deletePair(key, value);

        ContentValues values = new ContentValues();
        values.put(dbHelper.shieldTypeColumn, key);
        values.put(dbHelper.shieldTargetColumn, value);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert(dbHelper.shieldTable, null, values);
    }

    public void deletePair(String key, String value) {
        String where = dbHelper.shieldTypeColumn + "=? " + "AND " + dbHelper.shieldTargetColumn + "=?";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(dbHelper.shieldTable, where, new String[] { key, value });
    }

    /**
     * Collects every target stored under key. When nothing matches, the result is an empty list,
     * never null.
     */
    public ArrayList<String> getValues(String key) {
        ArrayList<String> values = new ArrayList<String>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(dbHelper.shieldTable, new String[] { dbHelper.shieldTargetColumn }, dbHelper.shieldTypeColumn + "=?", new String[] { key }, null, null, null);
        int index = cursor.getColumnIndex(dbHelper.shieldTargetColumn);

        while (cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        cursor.close();

        return values;
    }

    /**
     * True when at least one row matches both key and value; only existence is checked.
     */
    public boolean hasPair(String key, String value) {
        String where = dbHelper.shieldTypeColumn + "=? " + "AND " + dbHelper.shieldTargetColumn + "=?";

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(dbHelper.shieldTable, new String[] { dbHelper.shieldTargetColumn }, where, new String[] { key, value }, null, null, null);
        boolean next = cursor.moveToNext();
        cursor.close();
        return next;
    }

    // for blob
    public void insertBlob(String key, String value, byte[] blob) {
        // Replaces any existing image for this pair instead of adding a second row.
        this.deleteBlob(key, value);

        ContentValues values = new ContentValues();
        values.put(dbHelper.backgroundTypeColumn, key);
        values.put(dbHelper.backgroundTargetColumn, value);
        values.put(dbHelper.backgroundImageColumn, blob);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert(dbHelper.backgroundTable, null, values);
    }

    public void deleteBlob(String key, String value) {
        String where = dbHelper.backgroundTypeColumn + "=? " + "AND " + dbHelper.backgroundTargetColumn + "=?";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(dbHelper.backgroundTable, where, new String[] { key, value });
    }

    /**
     * Returns the first matching image, or null when the pair has none.
     */
    public byte[] getBlob(String key, String value) {
        byte[] blob = null;

        String where = dbHelper.backgroundTypeColumn + "=? " + "AND " + dbHelper.backgroundTargetColumn + "=?";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(dbHelper.backgroundTable, new String[] { dbHelper.backgroundImageColumn }, where, new String[] { key, value }, null, null, null);
        if (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(dbHelper.backgroundImageColumn);
            blob = cursor.getBlob(index);
        }
        cursor.close();

        return blob;
    }

    // for text
    public void insertText(String key, String value, String text) {
        // Uses the same delete-then-insert replacement as the blob table, here holding one text
        // per pair.
        this.deleteText(key, value);

        ContentValues values = new ContentValues();
        values.put(dbHelper.targetNameTypeColumn, key);
        values.put(dbHelper.targetNameTargetColumn, value);
        values.put(dbHelper.targetNameColumn, text);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert(dbHelper.targetNameTable, null, values);
    }

    public void deleteText(String key, String value) {
        String where = dbHelper.targetNameTypeColumn + "=? " + "AND " + dbHelper.targetNameTargetColumn + "=?";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(dbHelper.targetNameTable, where, new String[] { key, value });
    }

    /**
     * Returns null when no text is stored for the pair. Otherwise it returns the first matching
     * row's text, which may itself be null.
     */
    public String getText(String key, String value) {
        String text = null;

        String where = dbHelper.targetNameTypeColumn + "=? " + "AND " + dbHelper.targetNameTargetColumn + "=?";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(dbHelper.targetNameTable, new String[] { dbHelper.targetNameColumn }, where, new String[] { key, value }, null, null, null);
        if (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(dbHelper.targetNameColumn);
            text = cursor.getString(index);
        }
        cursor.close();

        return text;
    }

}
