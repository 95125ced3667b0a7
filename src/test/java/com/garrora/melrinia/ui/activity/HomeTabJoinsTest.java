/*
 * Checks what the home tab screen does with what it is given, in Robolectric on a 360x640dp
 * screen. Before each test a `QzLocalServer` is made with a handler that returns null,
 * `pointHere(true, false)` and `signedIn()` are called on it, and a user with uid "11" is signed
 * in; the server is closed after each test. Each test opens `HomeTabActivity` through
 * `local.open`, sometimes feeding it further intents with `newIntent`. The helper `started` then
 * pops started intents until the expected screen appears. The inputs covered are a kept scheme
 * link, three push types, the reminder and English-clock extras, the tab buttons, and a router
 * link asking for a tab.
 */
package com.garrora.melrinia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.viewpager2.widget.ViewPager2;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.bean.PushDataModel;
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity;
import com.melrinia.kytask.ui.detail.DetailTaskActivity;
import com.melrinia.kyucenter.ui.replynotice.SystemNoticeActicity;
import com.garrora.melrinia.ui.fragment.SeniorFragment;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyenglishword.ui.book.EnglishWordBookListActivity;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kynews.ui.news.NewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main tab screen, started behind the integrity check as the splash starts it, hands on what it is given:
 * a link the splash kept goes through the program's link router, a push click opens the current screen, and
 * its tab buttons (and the tab numbers the link router asks for) reach all five pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTabJoinsTest {
    /**
     * Built anew for each test in `signedInBehindTheCheck` and closed in `closeEverything`.
     */
    private QzLocalServer local;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void signedInBehindTheCheck() throws Exception {
        local = new QzLocalServer((request, path) -> null);
        local.pointHere(true, false);
        local.signedIn();
        // with the account session too, as a sign-in leaves it: the home pages' account check signs out a user without one
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.uid = "11";
        local.signIn(user);
    }

    @After
    public void closeEverything() throws Exception {
        local.close();
    }

    @Test
    public void aLinkHandedToTheHomeTabOpensTheNewsDetail() throws Exception {
        Intent splashHandsOn = new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class);
        splashHandsOn.putExtra("SCHEME_URL", "melrinia://?act=news_subject&id=77");
        start(HomeTabActivity.class, splashHandsOn);

        // The id in the link's query, "77", must reach the news detail as its NEWSDETAILINFO_ID
        // extra; the detail screen is then opened from that same intent to save its screen.
        Intent detail = started(NewsDetailActivity.class);
        assertEquals("77", detail.getStringExtra("NEWSDETAILINFO_ID"));
        RunningApp.saveScreen(startAndGet(NewsDetailActivity.class, detail), "home-link-news-detail");
    }

    @Test
    public void pushClicksOpenTheCurrentScreens() throws Exception {
        PushDataModel push = new PushDataModel();
        push.type = PushDataModel.PushDataTypeEnum.NEWS_DETAIL.getValue();
        push.id = "78";
        Intent news = new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class);
        news.putExtra("PUSH_DATA_MODEL", push);
        // The first push arrives with the create intent; the later ones go through `newIntent` on
        // this same controller, so one home screen handles them all.
        ActivityController<HomeTabActivity> home = start(HomeTabActivity.class, news);
        Intent detail = started(NewsDetailActivity.class);
        assertEquals("78", detail.getStringExtra("NEWSDETAILINFO_ID"));
        assertTrue(detail.getBooleanExtra("IS_FROM_PUSH_NOTICE", false));

        push.type = PushDataModel.PushDataTypeEnum.THREAD_DETAIL.getValue();
        push.id = "79";
        Intent again = new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class);
        again.putExtra("PUSH_DATA_MODEL", push);
        home.newIntent(again);
        Intent threadDetail = started(ThreadDetailActivity.class);
        assertEquals("79", threadDetail.getStringExtra("THREAD_INFO_ID"));
        assertTrue(threadDetail.getBooleanExtra("IS_FROM_PUSH_NOTICE", false));
        // The same `push` object has its type changed and the intent `again` is sent a second
        // time; only the screen opened is checked for the system notice, not its extras.
        push.type = PushDataModel.PushDataTypeEnum.SYSTEM_NOTICE.getValue();
        home.newIntent(again);
        started(SystemNoticeActicity.class);

        Intent remind = new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class);
        remind.putExtra(UrlConfig.turnFromRemindClockExtra, true);
        remind.putExtra("RemindID", "5");
        // The RemindID "5" must come out as the task detail's BUNDLE_NAME_DETAILTASK_ID.
        home.newIntent(remind);
        assertEquals("5", started(DetailTaskActivity.class).getStringExtra("BUNDLE_NAME_DETAILTASK_ID"));

        Intent clock = new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class);
        clock.putExtra(UrlConfig.turnFromEnglishClockExtra, true);
        home.newIntent(clock);
        started(EnglishWordBookListActivity.class);
    }

    @Test
    public void theTabButtonsAndTheRoutersTabNumbersReachAllFivePages() throws Exception {
        ActivityController<HomeTabActivity> controller = start(HomeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
        HomeTabActivity home = controller.get();
        ViewPager2 pager = home.findViewById(R.id.home_tab_viewpager);
        int[] buttons = {R.id.mainactivity_button_calendar, R.id.mainactivity_button_info,
                R.id.mainactivity_button_forum, R.id.mainactivity_button_find, R.id.mainactivity_button_mysefl};
        // One flag per adapter page. If the adapter had more pages than the five buttons reach, an
        // unset flag fails the check below.
        boolean[] reached = new boolean[pager.getAdapter().getItemCount()];
        for (int button : buttons) {
            home.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The page each click lands on is recorded after 100 ms of idling, so a button that
            // moves to no page, or to a page another button already reached, leaves some flag
            // unset.
            reached[pager.getCurrentItem()] = true;
        }
        for (int page = 0; page < reached.length; page++) {
            assertTrue("page " + page + " reached by no button", reached[page]);
        }
        // the senior page's 备考经验 page is built through a route, with its address as its argument
        SeniorFragment senior = (SeniorFragment) ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(2);
        String address = senior.getFragments().get(1).getArguments().getString("BROWSER_URL_INFO");
        assertTrue(address, address.contains("seniorh5/schoolmajor"));

        // the link router's course index asks the home tab for its learning page
        ArouterTurn.getAppService().analysisUrl(home, "melrinia://?act=bangxue_course_index");
        // Robolectric records the intent the router starts without delivering it, so the test
        // hands it back to the existing screen through `newIntent`. The screen must then show page
        // 3 with the find button checked.
        controller.newIntent(started(HomeTabActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((RadioButton) home.findViewById(R.id.mainactivity_button_find)).isChecked());
        RunningApp.saveScreen(home, "home-tab-find-learning-centre");
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // After opening, 100 ms are idled so work posted during creation has run before the test
        // checks anything.
        ActivityController<T> controller = local.open(type, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    private <T extends Activity> T startAndGet(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** The next start of the given screen; routes run ARouter's interceptors on its own threads first. */
    private static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<String> others = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            } else if (intent != null) {
                others.add(intent.getComponent().getClassName());
            } else {
                Thread.sleep(50);
            }
        }
        fail(screen.getName() + " was not started; started: " + others);
        // `fail` always throws, so this return is only there to satisfy the compiler.
        return null;
    }
}
