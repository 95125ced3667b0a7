/*
 * Each test runs with no active network and records every callback of the handler as a string in
 * events. The assertions read events right after get returns, so in these offline cases the
 * handler has already been called before get returns.
 */
package com.daldaza.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.daldaza.BaseApplication;
import com.daldaza.BaseHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** BaseHttpClient's cached GET while offline: a stored answer comes back at once as 304, none is a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseHttpClientCacheTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private CacheHttpResponseHandler handler() {
        return new CacheHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                events.add(statusCode + " " + content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                events.add("failure " + content);
            }
        };
    }

    @Test
    public void offlineAnswersFromTheCacheEvenWhenStaleOrForced() {
        String url = "https://mapi.service.example/misc/startup/newExtend?cache=0";
        // The url carries cache=0, which HttpCacheTest shows is never fresh, so the 304 answers
        // below come from a stale row.
        BaseApplication.getApplication().getHttpCache().set(url, "{\"res\":1}");

        // The boolean argument is false in one call and true in the other, and both calls get the
        // same cached body.
        BaseHttpClient.get(url, false, handler());
        BaseHttpClient.get(url, true, handler());

        assertEquals("304 {\"res\":1}", events.get(0));
        assertEquals("304 {\"res\":1}", events.get(1));
    }

    @Test
    public void offlineWithoutACachedAnswerFails() {
        BaseHttpClient.get("https://mapi.service.example/never/asked", false, handler());
        // With no stored row, the failure carries 504 Gateway Timeout as its content.
        assertEquals("failure 504 Gateway Timeout", events.get(0));
    }
}
