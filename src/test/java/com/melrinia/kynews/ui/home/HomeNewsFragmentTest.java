/*
 * Drives HomeNewsFragment inside a bare FragmentActivity, with the login answers served by
 * NewsTestServer from a map the test keeps. It first checks the two page titles and that the tip
 * shows while only a major id is known. It then adds a school id and posts a login-changed event
 * on the default EventBus, and the tip must be gone by the very next assertion.
 */
package com.melrinia.kynews.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The news home: school and major pages, and the tip while the user's target school or major is unset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeNewsFragmentTest {
    /**
     * Built inside the test, once the login map is filled; stopped after each test.
     */
    private NewsTestServer t;

    @After
    public void tearDown() throws Exception {
        t.stop();
    }

    @Test
    public void tipShowsUntilSchoolAndMajorAreSet() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("getSpecID", "35");
        t = new NewsTestServer(login);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeNewsFragment fragment = new HomeNewsFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pager = fragment.getView().findViewById(R.id.activity_news_pagers);
        assertEquals("院校", pager.getAdapter().getPageTitle(0));
        assertEquals("专业", pager.getAdapter().getPageTitle(1));
        View tip = fragment.getView().findViewById(R.id.activity_news_tiplayout);
        assertEquals(View.VISIBLE, tip.getVisibility());

        // The test relies on the server reading this same map, so the added school id is seen once
        // the event arrives.
        login.put("getSchIDs", "7");
        OnLoginChangedEvent changed = new OnLoginChangedEvent();
        EventBus.getDefault().post(changed);
        assertEquals(View.GONE, tip.getVisibility());
    }
}
