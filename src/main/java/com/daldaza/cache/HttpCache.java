/*
 * Caches response text in a local SQLite table, keyed by a normalized form of the request URL. set
 * writes or replaces a row holding the text, its write time in seconds and an md5 of the text. get
 * reads that row back and, when verification is on, returns it only while its age is below a
 * lifetime taken from a cache=N query parameter, or 1800 seconds by default. Expired rows stay in
 * the table until delete or clear removes them; DatabaseHelper creates the table on first open and
 * close releases it.
 */
package com.daldaza.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.kywidgetlib.util.Helper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpCache {
    // database table name
    private static final String HTTP_CACHE_TABLE = "database";
    private static final String HTTP_CACHE_DATABASE = "httpcache.db";
    private static final int HTTP_CACHE_VERSION = 1;
    /**
     * Default lifetime in seconds (30 minutes), used when the URL carries no cache parameter.
     */
    private static final int HTTP_CACHE_SECONDS = 1800;

    private DatabaseHelper mHelper;

    public HttpCache(Context context) {
        mHelper = new DatabaseHelper(context, HTTP_CACHE_DATABASE, HTTP_CACHE_VERSION);
    }

    public String get(String url) {
        return get(url, true);
    }

    /**
     * Returns null when no row exists, or, with verify true, when the stored row is older than its
     * lifetime; with verify false any stored row is returned regardless of age.
     */
    public String get(String url, boolean verify) {
        List<String> caches = query(url, "SELECT json, ctime FROM " + HTTP_CACHE_TABLE + " WHERE id = ? LIMIT 1",
                new String[]{getCacheKey(url)}, verify);
        return caches.size() > 0 ? caches.get(0) : null;
    }

    /**
     * ctime is stored in whole seconds so it compares directly with the seconds-based lifetimes in
     * query; replace inserts or overwrites the row with the same id and returns its row ID, or -1
     * on error.
     */
    public long set(String url, String json) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues vals = new ContentValues();

        vals.put("id", getCacheKey(url));
        vals.put("json", json);
        vals.put("ctime", new Date().getTime() / 1000);
        vals.put("md5", Helper.md5(json));
        return db.replace(HTTP_CACHE_TABLE, null, vals);
    }

    /**
     * Returns true only if at least one row was removed, so clearing an empty cache returns false.
     */
    public boolean clear() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db.delete(HTTP_CACHE_TABLE, null, null) > 0;
    }

    public boolean delete(String url) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db.delete(HTTP_CACHE_TABLE, "id=?",
                new String[]{getCacheKey(url)}) > 0;
    }

    /**
     * Age check example: a row written at 1000 s and read at 1500 s with a lifetime of 1800 is 500
     * s old and is returned; read at 2900 s it is 1900 s old and is skipped.
     */
    private List<String> query(String url, String sql, String[] args, boolean verify) {
        List<String> caches = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, args);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String json = cursor.getString(0);
            long ctime = cursor.getLong(1);

            if (verify) {
                // The lifetime is recomputed for each row from the URL argument, not from anything
                // stored in the row.
                int cacheTime = getCacheTime(url);
                if ((new Date().getTime() / 1000 - ctime) < cacheTime) {
                    caches.add(json);
                }
            } else {
                caches.add(json);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return caches;
    }

    public void close() {
        mHelper.close();
    }

    private String getCacheKey(String url) {
        if (url == null) {
            throw new RuntimeException("Null url passed in");
        }
        return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
    }

    // 通过ur获取cacheTime
    private int getCacheTime(String url) {
        try {
            URL u = new URL(url);
            // Example: the query "page=2&cache=60" yields 60 seconds; no match, no query or a
            // malformed URL falls back to HTTP_CACHE_SECONDS. A digit run too large for an int
            // makes parseInt throw NumberFormatException, which is not caught here.
            Pattern p = Pattern.compile("cache\\s*=\\s*(\\d+)");
            String query = u.getQuery();
            if (query != null) {
                Matcher m = p.matcher(query);
                if (m.find()) {
                    String cv = m.group(1);
                    return Integer.parseInt(cv);
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return HTTP_CACHE_SECONDS;
    }

    class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + HTTP_CACHE_TABLE + "(id TEXT PRIMARY KEY, json TEXT, md5 TEXT, ctime INTEGER);");
            db.execSQL("CREATE INDEX " + HTTP_CACHE_TABLE + "_index_idx ON " + HTTP_CACHE_TABLE + "(md5);");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //nothing to do
        }
    }
}
