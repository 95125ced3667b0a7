/*
 * Runs the notice screen and the intent steps as real activities against PresenterHarness's
 * MockWebServer, with IUCenterService routed through the harness. The dispatcher answers every
 * notice list request with dingyue 0, listing two notices only when type is 0 and none otherwise.
 * Every other path gets an empty result with state 1. The test reads the pager's first page for
 * the list, moves to the second page for the setting entry, and then starts the steps screen from
 * the intent that entry produced.
 */
package com.melrinia.kyadjust.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.RunningApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.ui.setting.AdjustIntentSettingActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kyorder.PresenterHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * School adjustment: the "all" tab lists the notices; the "intent" tab of a user with no intent
 * set shows only its "go set" entry, which opens the intent steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class AdjustScreensTest {
    private final PresenterHarness h = new PresenterHarness();
    private final MockWebServer server = h.server;
    /**
     * Tracks whichever activity is live, so tearDown can destroy it even when an assertion ends
     * the test early.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/news/tiaoji/list")) {
                    return new MockResponse().setBody("{\"state\":\"1\",\"res\":{}}");
                }
                // Only a list request with type 0 gets rows; any other type, or no type at all,
                // gets an empty list.
                String list = "0".equals(request.getRequestUrl().queryParameter("type"))
                        ? "[{\"id\":\"1\",\"title\":\"某大学接收调剂\",\"intro\":\"计算机专业缺额5人\",\"ctime\":\"1700000000\"},"
                        + "{\"id\":\"2\",\"title\":\"另一所大学调剂公告\",\"intro\":\"化学\",\"ctime\":\"1700000000\"}]" : "[]";
                return new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"psize\":20,\"dingyue\":0,\"list\":" + list + "}}");
            }
        });
        h.start();
        h.route(IUCenterService.class, ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        h.stop();
        // Leaves the base domain set to https on a fixed host, whatever value this test ended
        // with.
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
    }

    @Test
    public void theAllTabListsNoticesAndTheIntentTabOffersItsSetting() throws Exception {
        ActivityController<AdjustInfoActivity> info = Robolectric.buildActivity(AdjustInfoActivity.class).setup();
        controller = info;
        Activity activity = info.get();
        // Thirty idle steps let the notice request finish and the rows lay out before they are
        // read.
        RunningApp.idleSteps(30);
        ViewPager pager = activity.findViewById(R.id.activity_adjustinfo_pager);
        View all = pager.getChildAt(0);
        ListView rows = ((PullToRefreshListView) all.findViewById(R.id.fragment_adjustinfo_list)).getRefreshableView();
        // Rows begin after the list's header views, so the first notice sits at index
        // getHeaderViewsCount().
        View first = rows.getChildAt(rows.getHeaderViewsCount());
        assertTrue(first.getHeight() > 0);
        assertEquals("某大学接收调剂", ((TextView) first.findViewById(R.id.news_item_layout_newstitle_textview)).getText().toString());
        // On the all tab the no-setting layout is gone and its go set entry is hidden.
        assertEquals(View.GONE, all.findViewById(R.id.fragment_adjustinfo_nosettinglayout).getVisibility());
        assertTrue(all.findViewById(R.id.fragment_adjustinfo_goset).isShown() == false);

        pager.setCurrentItem(1, false);
        RunningApp.idleSteps(30);
        View goSet = pager.getChildAt(1).findViewById(R.id.fragment_adjustinfo_goset);
        assertTrue(goSet.isShown() && goSet.getHeight() > 0);
        goSet.performClick();
        // The click only records the intent it would start; the steps screen is then built from
        // that intent by hand, after the notice screen has been destroyed.
        Intent steps = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdjustIntentSettingActivity.class.getName(), steps.getComponent().getClassName());
        info.pause().stop().destroy();

        ActivityController<AdjustIntentSettingActivity> setting = Robolectric.buildActivity(AdjustIntentSettingActivity.class, steps).setup();
        // controller now points at the steps screen, so tearDown destroys that one.
        controller = setting;
        RunningApp.idleSteps(30);
        View next = setting.get().findViewById(R.id.adjust_setting_next);
        assertTrue(next.isShown() && next.getHeight() > 0);
    }
}
