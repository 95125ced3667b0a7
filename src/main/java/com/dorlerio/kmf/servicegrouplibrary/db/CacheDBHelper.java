/*
 * Opens and lays out a local SQLite cache file whose name is ADConfigs.local_path followed by
 * course_cache.db. The constructor passes that name to SQLiteOpenHelper and creates the parent
 * folder. onCreate and onUpgrade both run createTables, which issues CREATE TABLE IF NOT EXISTS
 * for seven cache tables named by CacheDatabase constants and then writes the current locale into
 * android_metadata. Each cache table stores text in a data column, has a few TEXT key or date
 * columns, and ends with three spare TEXT columns.
 */
package com.dorlerio.kmf.servicegrouplibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;

import java.io.File;
import java.util.Locale;

public class CacheDBHelper extends SQLiteOpenHelper {

    /**
     * Kept so that createTables can read the current locale from the resources.
     */
    private Context mContext;

    /**
     * This includes the ADConfigs.local_path folder, which the constructor creates when it is
     * missing.
     */
    private static final String DATABASE_NAME = ADConfigs.local_path + "/course_cache.db";

    /**
     * Raising this number makes the next open run onUpgrade, which adds only the tables that do
     * not exist yet.
     */
    private static final int DATABASE_VERSION = 2;

    public CacheDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        // SQLiteOpenHelper opens the file lazily, on the first getWritableDatabase or
        // getReadableDatabase call, so creating the folder after super still happens before any
        // open.
        File parentDirectory = new File(ADConfigs.local_path);
        if (!parentDirectory.exists()) {
            try {
                // mkdirs also creates missing parents. A false return is ignored, and only a
                // thrown exception, such as a SecurityException, reaches the log.
                parentDirectory.mkdirs();
            } catch (Exception e) {
                Log.e("CorpusDBHelper", "CorpusDBHelper Exception", e);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // if need upgrade
        if (oldVersion < newVersion) {
            // Every statement uses IF NOT EXISTS, so running again keeps the existing tables and
            // their rows and only adds the missing ones. It also repeats the android_metadata
            // INSERT, which adds one more locale row.
            createTables(db);
        }
    }

    private void createTables(SQLiteDatabase db) {
        // Example: language "en" and country "US" give "en_US"; an empty country gives "en_".
        Locale locale = mContext.getResources().getConfiguration().locale;
        String sLocale = locale.getLanguage() + "_" + locale.getCountry();

        StringBuffer stringBuffer = null;
        stringBuffer = new StringBuffer();
        // The date column lets CacheDatabase.queryPlatformsCache match only the rows stamped with
        // today's date.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(CacheDatabase.TABLE_NAME_PLATFORMS)
                .append(" (");
        stringBuffer.append("data TEXT,");
        stringBuffer.append("date TEXT,");
        stringBuffer.append("spare_1 TEXT,");
        stringBuffer.append("spare_2 TEXT,");
        stringBuffer.append("spare_3 TEXT);");
        db.execSQL(stringBuffer.toString());


        stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(CacheDatabase.TABLE_NAME_SUBJECTS)
                .append(" (");
        stringBuffer.append("data TEXT,");
        stringBuffer.append("platform_id TEXT,");
        stringBuffer.append("spare_1 TEXT,");
        stringBuffer.append("spare_2 TEXT,");
        stringBuffer.append("spare_3 TEXT);");
        db.execSQL(stringBuffer.toString());

        stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(CacheDatabase.TABLE_NAME_VIDEO_LIVE_LIST)
                .append(" (");
        stringBuffer.append("data TEXT,");
        stringBuffer.append("date TEXT,");
        stringBuffer.append("spare_1 TEXT,");
        stringBuffer.append("spare_2 TEXT,");
        stringBuffer.append("spare_3 TEXT);");
        db.execSQL(stringBuffer.toString());


        stringBuffer = new StringBuffer();
        // This table has more key columns than any other (platform_id, subject_id, teacher_ids,
        // order_by, sort), so a caller can pass them as conditions to keep one row per
        // combination.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(CacheDatabase.TABLE_NAME_VIDEO_PLAYBACK_LIST)
                .append(" (");
        stringBuffer.append("data TEXT,");
        stringBuffer.append("platform_id TEXT,");
        stringBuffer.append("subject_id TEXT,");
        stringBuffer.append("teacher_ids TEXT,");
        stringBuffer.append("order_by TEXT,");
        stringBuffer.append("sort TEXT,");
        stringBuffer.append("spare_1 TEXT,");
        stringBuffer.append("spare_2 TEXT,");
        stringBuffer.append("spare_3 TEXT);");
        db.execSQL(stringBuffer.toString());


        stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(CacheDatabase.TABLE_NAME_TEACHER_LIST)
                .append(" (");
        stringBuffer.append("data TEXT,");
        stringBuffer.append("platform_id TEXT,");
        stringBuffer.append("spare_1 TEXT,");
        stringBuffer.append("spare_2 TEXT,");
        stringBuffer.append("spare_3 TEXT);");
        db.execSQL(stringBuffer.toString());


        stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(CacheDatabase.TABLE_NAME_STUDENT_STORY_LIST)
                .append(" (");
        stringBuffer.append("data TEXT,");
        stringBuffer.append("platform_id TEXT,");
        stringBuffer.append("spare_1 TEXT,");
        stringBuffer.append("spare_2 TEXT,");
        stringBuffer.append("spare_3 TEXT);");
        db.execSQL(stringBuffer.toString());


        stringBuffer = new StringBuffer();
        // Rows here can be keyed by the pair poly_id and passport_id instead of by platform.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(CacheDatabase.TABLE_NAME_UPVOTE)
                .append(" (");
        stringBuffer.append("data TEXT,");
        stringBuffer.append("poly_id TEXT,");
        stringBuffer.append("passport_id TEXT,");
        stringBuffer.append("spare_1 TEXT,");
        stringBuffer.append("spare_2 TEXT,");
        stringBuffer.append("spare_3 TEXT);");
        db.execSQL(stringBuffer.toString());



        // android_metadata holds the database locale. It is created with the current locale as its
        // column default, and then that same locale is inserted as a row.
        String android_metadata = "android_metadata";
        stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(android_metadata).append(" (");
        stringBuffer.append("locale TEXT DEFAULT '" + sLocale + "');");
        db.execSQL(stringBuffer.toString());

        stringBuffer = new StringBuffer();
        stringBuffer.append("INSERT INTO ").append(android_metadata).append(" values (");
        // The locale is spliced into the SQL as a quoted literal, for example 'en_US'.
        stringBuffer.append("'" + sLocale + "');");
        db.execSQL(stringBuffer.toString());
    }
}
