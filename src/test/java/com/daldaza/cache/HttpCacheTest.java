/*
 * Writes rows through HttpCache, then makes them look older by rewriting their ctime column
 * directly in the httpcache.db file. The tests check the freshness limit just before and just
 * after each boundary. A get with one argument returns only fresh rows, while get(url, false)
 * still returns a stale row.
 */
package com.daldaza.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How long HttpCache answers from its rows: 30 minutes, or the url's cache=N seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Makes the stored row for this url look secondsAgo old. */
    private void age(HttpCache cache, String url, long secondsAgo) {
        // The cache is closed first so the file can be opened here; the next call on the cache
        // then works on the updated rows. The UPDATE has no WHERE, so it changes ctime on every
        // row, stored in seconds.
        cache.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("httpcache.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE database SET ctime = ?", new Object[]{System.currentTimeMillis() / 1000 - secondsAgo});
        db.close();
    }

    @Test
    public void defaultFreshnessIsHalfAnHour() {
        HttpCache cache = new HttpCache(context);
        String url = "https://mapi.service.example/news/list?page=1";
        cache.set(url, "{\"a\":1}");
        assertEquals("{\"a\":1}", cache.get(url));

        // At 1799 seconds the row is still fresh and at 1801 it is stale, which puts the default
        // limit at 1800 seconds.
        age(cache, url, 1799);
        assertEquals("{\"a\":1}", cache.get(url));
        age(cache, url, 1801);
        assertNull(cache.get(url));
        // a stale row is still there for the offline path
        assertEquals("{\"a\":1}", cache.get(url, false));
    }

    @Test
    public void cacheParameterSetsTheFreshnessInSeconds() {
        HttpCache cache = new HttpCache(context);
        String never = "https://mapi.service.example/news/list?cache=0";
        cache.set(never, "x");
        // With cache=0, a row is stale as soon as it is written.
        assertNull(cache.get(never));

        // Spaces around the equals sign still read as 3600, so the row is fresh at 1801 seconds
        // and stale at 3601.
        String hour = "https://mapi.service.example/news/top?cache = 3600";
        cache.set(hour, "y");
        age(cache, hour, 1801);
        assertEquals("y", cache.get(hour));
        age(cache, hour, 3601);
        assertNull(cache.get(hour));
    }

    @Test
    public void setReplacesAndDeleteRemovesTheRowOfThatUrl() {
        HttpCache cache = new HttpCache(context);
        String url = "https://mapi.service.example/a/b?x=1";
        cache.set(url, "old");
        // A second set for the same url replaces the old body instead of adding a row.
        cache.set(url, "new");
        cache.set("https://mapi.service.example/a/b?x=2", "other");
        assertEquals("new", cache.get(url));

        cache.delete(url);
        // delete removes the row completely, so even the stale read returns null, while the row
        // for x=2 stays.
        assertNull(cache.get(url, false));
        assertEquals("other", cache.get("https://mapi.service.example/a/b?x=2"));
    }
}
