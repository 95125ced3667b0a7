/*
 * Exercises the course cache database. The app context and the ADConfigs app flag are set before
 * CacheDatabase.getInstance opens the database. Keyed inserts replace the row whose key values
 * match, and single-table inserts keep only the latest value.
 */
package com.dorlerio.kmf.servicegrouplibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dorlerio.kmf.assemblylibrary.BaseApplication;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The course cache database under the library's local path: one row per key, or one per table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDatabaseTest {

    @Test
    public void courseCacheUpdatesTheRowOfAKeyAndClearsForSingleTables() {
        Context context = RuntimeEnvironment.getApplication();
        BaseApplication.setAppContext(context);
        ADConfigs.setFLAG(context, "", ADConfigs.FLAG_MELRINIA_APP, "4.5.11", "208");
        CacheDatabase db = CacheDatabase.getInstance(context);
        String[] key = {"platform_id", "subject_id"};
        // The first and third inserts share the key values 1/2, so the third replaces "a" with
        // "a2" rather than adding a row. Row "b" (1/3) is left untouched.
        assertTrue(db.insertCache(CacheDatabase.TABLE_NAME_VIDEO_PLAYBACK_LIST, "a", key, new String[]{"1", "2"}, false));
        assertTrue(db.insertCache(CacheDatabase.TABLE_NAME_VIDEO_PLAYBACK_LIST, "b", key, new String[]{"1", "3"}, false));
        assertTrue(db.insertCache(CacheDatabase.TABLE_NAME_VIDEO_PLAYBACK_LIST, "a2", key, new String[]{"1", "2"}, false));
        assertEquals("a2", db.queryCache(CacheDatabase.TABLE_NAME_VIDEO_PLAYBACK_LIST, key, new String[]{"1", "2"}));
        assertEquals("b", db.queryCache(CacheDatabase.TABLE_NAME_VIDEO_PLAYBACK_LIST, key, new String[]{"1", "3"}));
        // Key values with no row read back as an empty string, not null.
        assertEquals("", db.queryCache(CacheDatabase.TABLE_NAME_VIDEO_PLAYBACK_LIST, key, new String[]{"9", "9"}));

        // Two writes to a single-value table leave only the second, "y".
        db.insertCache(CacheDatabase.TABLE_NAME_SUBJECTS, "x");
        db.insertCache(CacheDatabase.TABLE_NAME_SUBJECTS, "y");
        assertEquals("y", db.queryCache(CacheDatabase.TABLE_NAME_SUBJECTS));
        // The platforms cache round-trips its value through its own insert and query pair.
        assertTrue(db.insertPlatformsCache("today"));
        assertEquals("today", db.queryPlatformsCache(false));
    }
}
