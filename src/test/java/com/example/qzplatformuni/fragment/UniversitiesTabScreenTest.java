/*
 * Exercises home tab 1 at a 360×640 dp size: its entries, the follow tabs over the profession
 * pager, the pages each follow shows and the screens reached from them. The first test uses a
 * MockWebServer that answers 404 to everything and hands the follow list straight to the
 * fragment's view model. The other tests build a QzLocalServer whose dispatcher answers by path
 * suffix, and open the home screen through SignedInScreens. setUp and tearDown point
 * BaseUrlConstant at the mock server and back, switch key checking off and on, and clear cookies.
 * Waits are loops of short real sleeps plus main-looper idling, each bounded by a try count.
 */
package com.example.qzplatformuni.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daldaza.http.Http;
import com.example.qzplatformuni.R;
import com.example.qzplatformuni.bean.FollowBean;
import com.example.qzplatformuni.bean.FollowMajorBean;
import com.example.qzplatformuni.bean.FollowSchoolBean;
import com.example.qzplatformuni.viewmodel.SchoolMajorViewModel;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.google.android.material.tabs.TabLayout;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.event.UpdateFollowEvent;
import com.melrinia.kyucenter.SignedInScreens;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpCookie;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Tab 1, universities and majors: the entries show their words, and the user's follows become
 * tabs over a pager that takes the height left. No account can sign in here and the follow list's
 * host is not settable, so its answer is handed to the fragment's view model as
 * its request callback does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class UniversitiesTabScreenTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server, started in setUp and
     * shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by each test that builds the home screen. Tests' finally blocks destroy it and set it to
     * null, so tearDown destroys it only when a test left it set.
     */
    private ActivityController<HomeTabActivity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets 404, so the first test's screen requests fail at once instead
                // of waiting.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The domain is host and port joined by a colon; for example, host localhost and port
        // 54321 give localhost:54321.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // Key checking stays off for the whole test and is switched back on in tearDown.
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Walks the activity down through pause, stop and destroy in lifecycle order before
            // the shared settings below are reset.
            controller.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        // Restores the default scheme and domain so later test classes do not reach this shut-down
        // server.
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        server.shutdown();
        // Called after the home screen is destroyed, so no screen is still open when the router is
        // forgotten.
        RunningApp.forgetRouter();
    }

    /** Lets a second of the main looper pass (the screen's own delayed jobs start from 10 s on). */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 100 ms of looper time make the second. The 20 ms real sleep in each
            // round gives background threads time to post their results to the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void theFollowedSchoolsAndMajorsBecomeTabsOverThePager() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        // Current time in seconds. The same value goes to both the local and the server treaty
        // time, so the two agree.
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        // The cookie named by UrlConfig.fdxAuthKey, with value "1", is added before the activity
        // is built. tearDown clears all cookies.
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        ViewPager2 tabs = home.findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
        // Passing false skips the smooth scroll, so page 1 is current at once.
        tabs.setCurrentItem(1, false);
        idle();
        Fragment universities = ((HomeTabPagerAdapter) tabs.getAdapter()).getFragmentInPosition(1);
        View tab = universities.requireView();
        // no account service answers here (README), so the tab shows its sign-in prompt
        TextView signIn = tab.findViewById(R.id.tv_login);
        // The tab's sign-in prompt must be visible with a height, and the rank and school entries
        // must have text and height.
        assertTrue(signIn.isShown() && signIn.getHeight() > 0);
        assertTrue(((TextView) tab.findViewById(R.id.go_rank)).getText().length() > 0);
        assertTrue(tab.findViewById(R.id.go_school).getHeight() > 0);

        // This follow has both a school and a major, so its tab text joins them with "-":
        // 北京大学-计算机科学与技术.
        FollowBean both = new FollowBean();
        both.setSchool(new FollowSchoolBean());
        both.getSchool().setSchool_name("北京大学");
        both.setMajor(new FollowMajorBean());
        both.getMajor().setMajor_name("计算机科学与技术");
        // This follow carries only a major, giving the second tab.
        FollowBean major = new FollowBean();
        major.setMajor(new FollowMajorBean());
        major.getMajor().setMajor_name("法学");
        ArrayList<FollowBean> follows = new ArrayList<>();
        follows.add(both);
        follows.add(major);
        // A provider scoped to the fragment returns the same SchoolMajorViewModel instance the
        // fragment uses, so setValue reaches the fragment's observer.
        new ViewModelProvider(universities).get(SchoolMajorViewModel.class).getFollowList().setValue(follows);
        idle();

        TabLayout followTabs = tab.findViewById(R.id.tabLayout);
        // Two follows give exactly two tabs.
        assertEquals(2, followTabs.getTabCount());
        assertEquals("北京大学-计算机科学与技术", followTabs.getTabAt(0).getText().toString());
        assertTrue(followTabs.getHeight() > 0);
        View pager = tab.findViewById(R.id.vpProfession);
        // More than 200 px shows the pager took the height left under the tabs instead of
        // collapsing.
        assertTrue("pager " + pager.getHeight(), pager.isShown() && pager.getHeight() > 200);
    }

    /**
     * Signed in, the tab asks the local server for the follows: they become tabs, the first page
     * (a school and major) shows the school the server names, the second (a major) lists the
     * major's news, the third (a school) the school's recommended news, and the menu opens the
     * follow list, whose rows show the follows.
     */
    @Test
    public void theFollowsComeFromTheServerAndTheMenuListsThem() throws Exception {
        // Answers by encoded path suffix. recommend_news answers only when school_ids is 6; other
        // schools' requests fall through to 404.
        QzLocalServer local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/api-cpp/user/follow/school-major")) {
                    // Three follows: a school with a major (北京大学-法学), a major alone, and a school
                    // alone. This order is the tab order the test walks through.
                    return new MockResponse().setBody("{\"status\":200,\"result\":[{\"id\":1,\"school\":{\"id\":5,\"school_name\":\"北京大学\"},"
                            + "\"major\":{\"id\":35,\"major_name\":\"法学\"}},{\"id\":2,\"major\":{\"id\":36,\"major_name\":\"计算机科学与技术\"}},"
                            + "{\"id\":3,\"school\":{\"id\":6,\"school_name\":\"清华大学\"}}]}");
                }
                if (path.endsWith("/api-cpp/recommend_news") && "6".equals(request.getRequestUrl().queryParameter("school_ids"))) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"last_page\":1,\"data\":["
                            + "{\"uuid\":\"s1\",\"info_type\":0,\"title\":\"清华复试安排\",\"publish_update\":\"2026-10-03 08:00\",\"tenant\":{\"name\":\"研招办\"}},"
                            + "{\"uuid\":\"s2\",\"info_type\":0,\"title\":\"清华调剂通知\",\"publish_update\":\"2026-10-04 08:00\",\"tenant\":{\"name\":\"研招办\"}}]}}");
                }
                if (path.endsWith("/api-cpp/major/school")) {
                    // The school data for school 5 and major 35, with one faculty, fills the first
                    // follow's page.
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"school\":{\"school_id\":\"5\",\"school_name\":\"北京大学\",\"is_985\":1},"
                            + "\"major\":{\"third_major\":{\"id\":35,\"major_name\":\"法学\",\"major_code\":\"030101\"}},"
                            + "\"faculties\":[{\"id\":204,\"faculty_name\":\"法学院\"}]}}");
                }
                if (path.endsWith("/api-cpp/user/score/directions")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":[{\"study_type\":1,\"research_direction_name\":\"01 民商法\","
                            + "\"subjects\":[\"思想政治理论\",\"英语一\"]}]}");
                }
                if (path.endsWith("/api-harbor/app/school/score")) {
                    // Direction 01 民商法 has study_type 1 and four scores, two of them with a diff.
                    // Direction 02 经济法 has study_type 3 and only 总分 and 政治, with no diff; the
                    // part-time checks rely on that.
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"year\":2025,\"list\":[{\"direction_name\":\"01 民商法\",\"study_type\":1,"
                            + "\"score\":[{\"name\":\"总分\",\"school_score\":350,\"diff\":5},{\"name\":\"政治\",\"school_score\":55,\"diff\":-2},"
                            + "{\"name\":\"英语\",\"school_score\":50},{\"name\":\"数学\",\"school_score\":90}]},"
                            + "{\"direction_name\":\"02 经济法\",\"study_type\":3,\"score\":[{\"name\":\"总分\",\"school_score\":330},"
                            + "{\"name\":\"政治\",\"school_score\":52}]}]}}");
                }
                if (path.endsWith("/api-cpp/professional/news")) {
                    // One article (info_type 0) and one video (info_type 1, cover_scale 3:4); both
                    // titles must show on the major's page.
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"last_page\":1,\"data\":["
                            + "{\"uuid\":\"p1\",\"info_type\":0,\"title\":\"计算机复试名单\",\"cover\":\"https://localhost:1/c.png\","
                            + "\"publish_update\":\"2026-10-01 08:00\",\"tenant\":{\"name\":\"研招办\"}},"
                            + "{\"uuid\":\"v1\",\"info_type\":1,\"title\":\"机试讲解\",\"cover_scale\":\"3:4\","
                            + "\"publish_update\":\"2026-10-02 08:00\",\"tenant\":{\"name\":\"学长\"}}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Closed in the finally block, after the home screen is destroyed.
        SignedInScreens app = new SignedInScreens(new HashMap<String, String>());
        try {
            local.pointQzClientsHere(RuntimeEnvironment.getApplication());
            controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
            HomeTabActivity home = controller.get();
            ViewPager2 tabs = home.findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
            tabs.setCurrentItem(1, false);
            View tab = null;
            TabLayout followTabs = null;
            // Up to 150 rounds of a 20 ms sleep plus 50 ms of idling. The fragment and its view
            // are read again each round because they can still be null early. The loop stops once
            // the tab layout has at least 3 tabs.
            for (int i = 0; i < 150 && (followTabs == null || followTabs.getTabCount() < 3); i++) {
                Thread.sleep(20);
                SignedInScreens.idle(50);
                Fragment universities = ((HomeTabPagerAdapter) tabs.getAdapter()).getFragmentInPosition(1);
                tab = universities == null ? null : universities.getView();
                followTabs = tab == null ? null : tab.findViewById(R.id.tabLayout);
            }
            // If the loop ran out before the tabs appeared, followTabs is still null and this line
            // fails.
            assertEquals("北京大学-法学", followTabs.getTabAt(0).getText().toString());
            SignedInScreens.idle(1000);
            RunningApp.saveScreen(home, "universities-follows");
            // The first page shows the school name taken from the major/school answer.
            TextView school = SignedInScreens.shown(tab.findViewById(R.id.vpProfession), "北京大学");
            assertTrue(school != null && school.getWidth() > 0 && school.getHeight() > 0);
            // a tap on 分数线 shows the score panel in place of the faculty's other sections
            View faculty = tab.findViewById(R.id.vpProfession);
            // rb_fsx exists only after the faculty part of the page has loaded, so it is polled
            // for first.
            RunningApp.idleUntil(() -> faculty.findViewById(R.id.rb_fsx) != null, 150);
            TextView scoreTab = faculty.findViewById(R.id.rb_fsx);
            assertTrue(scoreTab.isShown() && scoreTab.getWidth() > 0 && "分数线".equals(scoreTab.getText().toString()));
            scoreTab.performClick();
            SignedInScreens.idle(200);
            // After the tap, the score panel and its list show, and the three other sections must
            // be hidden.
            assertTrue(faculty.findViewById(R.id.cl_fsx).isShown() && faculty.findViewById(R.id.rv_fsx).getHeight() > 0);
            for (int hidden : new int[]{R.id.cl_zyqk, R.id.cl_blb, R.id.rv_xzxj}) {
                assertTrue(!faculty.findViewById(hidden).isShown());
            }
            // the faculty's score line shows each subject with its score on one line
            TextView subject = SignedInScreens.waitForText(tab.findViewById(R.id.vpProfession), "政治", 150);
            SignedInScreens.idle(500);
            RunningApp.saveScreen(home, "universities-faculty");
            // The score view is found in the same parent as the subject label, so the pair belongs
            // to one row.
            TextView score = ((View) subject.getParent()).findViewById(R.id.tvScore1);
            int[] subjectAt = new int[2], scoreAt = new int[2];
            subject.getLocationOnScreen(subjectAt);
            score.getLocationOnScreen(scoreAt);
            assertEquals("55", score.getText().toString());
            // Same line means the score starts to the right of the subject and its top lies above
            // the subject's bottom.
            assertTrue("score beside its subject", score.getHeight() > 0 && scoreAt[0] > subjectAt[0] && scoreAt[1] < subjectAt[1] + subject.getHeight());
            // 非全日制 lists its direction in the same row: its two scores alone, with no subject,
            // row or difference left from the full-time direction
            faculty.findViewById(R.id.rb_part2).performClick();
            View scoreRow = (View) SignedInScreens.waitForText(faculty, "02 经济法", 150).getParent();
            // 330 is its 总分 and 52 its 政治, read from the row that holds the direction name.
            assertEquals("330 52", ((TextView) scoreRow.findViewById(R.id.tvTotalScore)).getText() + " " + ((TextView) scoreRow.findViewById(R.id.tvScore1)).getText());
            // The row must carry nothing from the full-time direction: no 英语, no center block, no
            // second symbol, an empty diff text and no tag background.
            assertNull(SignedInScreens.shown(scoreRow, "英语"));
            assertTrue(!scoreRow.findViewById(R.id.clCenter).isShown() && !scoreRow.findViewById(R.id.tvSymbol2).isShown());
            assertEquals("", ((TextView) scoreRow.findViewById(R.id.tvDiff1)).getText().toString());
            assertNull(scoreRow.findViewById(R.id.ivTag1).getBackground());

            // the major's page (the second follow) lists the major's news: an article and a video row
            followTabs.getTabAt(1).select();
            SignedInScreens.idle(500);
            RunningApp.saveScreen(home, "universities-major-news");
            for (String title : new String[]{"计算机复试名单", "机试讲解"}) {
                TextView news = SignedInScreens.shown(tab.findViewById(R.id.vpProfession), title);
                assertTrue(title, news != null && news.getWidth() > 0 && news.getHeight() > 0);
            }

            // the school's page (the third follow) lists the school's recommended news
            followTabs.getTabAt(2).select();
            SignedInScreens.waitForText(tab.findViewById(R.id.vpProfession), "清华调剂通知", 150);
            SignedInScreens.idle(500);
            RunningApp.saveScreen(home, "universities-school-news");
            for (String title : new String[]{"清华复试安排", "清华调剂通知"}) {
                TextView news = SignedInScreens.shown(tab.findViewById(R.id.vpProfession), title);
                int[] at = new int[2];
                news.getLocationOnScreen(at);
                // An x from 0 up to the tab's width places the row on the visible page rather than
                // on a neighbouring one.
                assertTrue(title, news.getWidth() > 0 && news.getHeight() > 0 && at[0] >= 0 && at[0] < tab.getWidth());
            }

            // The menu starts the follow list, and openStarted hands back the activity it started.
            tab.findViewById(R.id.iv_menu).performClick();
            Activity list = app.openStarted();
            RunningApp.saveScreen(list, "universities-follow-list");
            RecyclerView rows = list.findViewById(R.id.rvFollowList);
            View row = rows.getChildAt(0);
            assertTrue(row.getHeight() > 0 && row.isShown());
            // The first row joins school and major names. The second follow has only a major, so
            // its row shows the major name alone.
            assertEquals("北京大学-法学", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
            assertEquals("计算机科学与技术", ((TextView) rows.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
        } finally {
            // the home screen closes while the router still stands (the sign-out forgets it)
            controller.pause().stop().destroy();
            // Cleared so tearDown does not destroy the controller a second time.
            controller = null;
            app.close();
            local.close();
        }
    }

    /**
     * Signed in, the tab's 院校排名 entry opens the notices page, whose tabs come from the server and
     * whose list shows its empty view on the server's error answer; 添加关注 opens the entries page.
     */
    @Test
    public void theRankAndAddFollowEntriesOpenTheirPages() throws Exception {
        QzLocalServer local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/api-cpp/news/tag/config")) {
                    // One category with a single child tag, 报考指南, which must become the notices
                    // page's first tab.
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"category\":[{\"id\":2,\"alias\":\"ky_examination\","
                            + "\"child_tag\":[{\"id\":21,\"tag_name\":\"报考指南\"}]}]}}");
                }
                if (path.endsWith("/api-cpp/recommend_news")) {
                    // The news list gets a status "500" body with a message; this is the error
                    // answer that must lead to the empty view.
                    return new MockResponse().setBody("{\"status\":\"500\",\"message\":\"服务繁忙\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SignedInScreens app = new SignedInScreens(new HashMap<String, String>());
        try {
            local.pointQzClientsHere(RuntimeEnvironment.getApplication());
            controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
            ViewPager2 tabs = controller.get().findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
            tabs.setCurrentItem(1, false);
            idle();
            // requireView throws if the fragment has no view yet, which the one-second idle before
            // it guards against.
            View tab = ((HomeTabPagerAdapter) tabs.getAdapter()).getFragmentInPosition(1).requireView();

            tab.findViewById(R.id.go_rank).performClick();
            Activity notices = app.openStarted();
            TabLayout kinds = notices.findViewById(R.id.tabLayout);
            assertEquals("报考指南", kinds.getTabAt(0).getText().toString());
            // the page's filter bar shows its words; its list asks for its rows and, on the error
            // answer, shows its empty view
            View filter = notices.findViewById(R.id.vpContent).findViewById(R.id.tvFilter);
            assertTrue(filter.isShown() && filter.getHeight() > 0);
            // local.paths holds the paths the server was asked for. The wait ends once the notices
            // list has requested recommend_news.
            RunningApp.idleUntil(() -> local.paths.stream().anyMatch(p -> p.endsWith("/api-cpp/recommend_news")), 150);
            assertTrue(local.paths.stream().anyMatch(p -> p.endsWith("/api-cpp/recommend_news")));
            SignedInScreens.idle(300);
            RunningApp.saveScreen(notices, "universities-notices");
            // Checks that the empty-list text is shown with a height inside the notices pager.
            SignedInScreens.shownWithHeight(notices.findViewById(R.id.vpContent), notices.getString(R.string.info_list_empty));

            // the 添加关注 button opens the entries page (its own entries, no server rows)
            RunningApp.forgetClicks();
            // The fab is the 添加关注 button; the page it opens shows the title 择校择专业 and its own
            // school entry.
            tab.findViewById(R.id.fab).performClick();
            Activity add = app.openStarted();
            RunningApp.saveScreen(add, "universities-add-follow");
            assertEquals("择校择专业", ((TextView) add.findViewById(R.id.tvMiddleTitle)).getText().toString());
            assertTrue(add.findViewById(R.id.go_school).isShown() && add.findViewById(R.id.go_school).getHeight() > 0);
        } finally {
            controller.pause().stop().destroy();
            controller = null;
            app.close();
            local.close();
        }
    }

    /**
     * The local server of the major's news: one followed major whose news are an article and a
     * video, the article's counts and comment, and the organisation's and tag's articles.
     */
    private static QzLocalServer majorNews() throws Exception {
        // Each call builds a new server, so the two tests that use it share no request state. The
        // single follow is a major, so the tab's first page lists the major's news. Both news
        // items carry tenant t9 and tag 7 复试, which lead to the tenant list and tag list answers.
        // news/more gives the counts like 3, collect 5 and comment 1.
        return new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/api-cpp/user/follow/school-major")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":[{\"id\":2,\"major\":{\"id\":36,\"major_name\":\"法学\"}}]}");
                }
                if (path.endsWith("/api-cpp/professional/news")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"last_page\":1,\"data\":["
                            + "{\"uuid\":\"p1\",\"info_type\":0,\"title\":\"法学复试名单\",\"publish_update\":\"2026-10-01 08:00\","
                            + "\"tenant\":{\"id\":\"t9\",\"name\":\"研招办\",\"type_id\":\"1\"},\"tags\":[{\"id\":7,\"name\":\"复试\"}]},"
                            + "{\"uuid\":\"v1\",\"info_type\":1,\"title\":\"法学机试讲解\",\"cover\":\"https://localhost:1/c.png\",\"publish_update\":\"2026-10-02 08:00\","
                            + "\"tenant\":{\"id\":\"t9\",\"name\":\"研招办\",\"type_id\":\"1\"},\"tags\":[{\"id\":7,\"name\":\"复试\"}],"
                            + "\"video\":{\"id\":\"88\",\"duration\":\"60\",\"filepath\":\"https://localhost:1/v.mp4\",\"width\":1280,\"height\":720}}]}}");
                }
                if (path.endsWith("/api-cpp/news/more")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"like_num\":3,\"collect_num\":5,\"comment_num\":1,\"data\":[]}}");
                }
                if (path.endsWith("/api-cpp/user/news/comment/list")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"is_more\":0,\"last_id\":\"\",\"list\":[{\"comment_id\":11,"
                            + "\"content\":\"名单何时公布\",\"user_name\":\"小李\",\"create_time\":1790000000,\"audit_status\":2}]}}");
                }
                if (path.endsWith("/api-cpp/news/tenant/list")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"total\":\"1\","
                            + "\"tenant_info\":{\"uuid\":\"t9\",\"name\":\"研招办\",\"introduction\":\"发布招生信息\",\"tags\":\"招生\"},"
                            + "\"data\":[{\"uuid\":\"p2\",\"info_type\":0,\"title\":\"招生简章发布\",\"tenant\":{\"id\":\"t9\",\"name\":\"研招办\"}}]}}");
                }
                if (path.endsWith("/api-cpp/news/tag/list")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"total\":\"1\","
                            + "\"data\":[{\"uuid\":\"p3\",\"info_type\":0,\"title\":\"复试经验谈\",\"tenant\":{\"id\":\"t9\",\"name\":\"研招办\"}}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /** Opens the universities tab, waits for the followed major's news and taps the row titled title. */
    private Activity openMajorNewsRow(SignedInScreens app, String title) throws Exception {
        // Stored in the field so the caller's finally block destroys it.
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ViewPager2 tabs = controller.get().findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
        tabs.setCurrentItem(1, false);
        TextView row = null;
        // Up to 150 rounds of sleeping and idling, re-reading the fragment, its view and the pager
        // each time until a view with the title text shows.
        for (int i = 0; i < 150 && row == null; i++) {
            Thread.sleep(20);
            SignedInScreens.idle(50);
            Fragment universities = ((HomeTabPagerAdapter) tabs.getAdapter()).getFragmentInPosition(1);
            View pager = universities == null || universities.getView() == null ? null : universities.getView().findViewById(R.id.vpProfession);
            row = pager == null ? null : SignedInScreens.shown(pager, title);
        }
        // Climbs from the title to its ancestor with id clParent, which is the view clicked to
        // open the article. A null row throws here.
        View parent = row;
        while (parent.getId() != R.id.clParent) {
            parent = (View) parent.getParent();
        }
        parent.performClick();
        // Returns the activity the row's click started.
        return app.openStarted();
    }

    /**
     * Signed in with a followed major, a row of the major's news opens its article; the article's
     * author opens the organisation's page and its tag the tag's page, each listing the articles
     * the server names.
     */
    @Test
    public void aNewsRowsAuthorAndTagOpenTheirPages() throws Exception {
        QzLocalServer local = majorNews();
        SignedInScreens app = new SignedInScreens(new HashMap<String, String>());
        try {
            local.pointQzClientsHere(RuntimeEnvironment.getApplication());
            Activity article = openMajorNewsRow(app, "法学复试名单");
            RunningApp.saveScreen(article, "universities-news-article");
            // the article's title shows below the top bar, its comment in the list, the bottom bar's counts side by side at the bottom
            int[] top = new int[2];
            int[] title = new int[2];
            article.findViewById(com.example.qzplatformhome.R.id.rvTopTitle).getLocationOnScreen(top);
            TextView titleView = SignedInScreens.shown(article.findViewById(com.example.qzplatformhome.R.id.fragmentContainer), "法学复试名单");
            titleView.getLocationOnScreen(title);
            // The title's top must sit at or below the top bar's bottom edge.
            assertTrue(titleView.getHeight() > 0 && titleView.getWidth() > 0 && title[1] >= top[1] + article.findViewById(com.example.qzplatformhome.R.id.rvTopTitle).getHeight());
            TextView comment = SignedInScreens.shown(article.findViewById(com.example.qzplatformhome.R.id.rvCommentContent), "名单何时公布");
            assertTrue(comment != null && comment.getHeight() > 0);
            int[] like = new int[2];
            int[] collect = new int[2];
            TextView likes = article.findViewById(com.example.qzplatformhome.R.id.tvBottomLike);
            TextView collects = article.findViewById(com.example.qzplatformhome.R.id.tvBottomCollect);
            likes.getLocationOnScreen(like);
            collects.getLocationOnScreen(collect);
            // 3 and 5 are like_num and collect_num from the news/more answer.
            assertEquals("3 5", likes.getText() + " " + collects.getText());
            // Same y, collect starting after like ends, and like's bottom past nine tenths of the
            // window. For example, with a decor height of 1280 px the bottom must pass 1152.
            assertTrue(like[1] == collect[1] && collect[0] >= like[0] + likes.getWidth() && likes.getHeight() > 0
                    && like[1] + likes.getHeight() > article.getWindow().getDecorView().getHeight() * 9 / 10);

            // the follow card below the article shows the organisation's name with 关注 beside it, at the right
            View card = article.findViewById(com.example.qzplatformhome.R.id.articlePlatFormTenantShowView);
            TextView name = card.findViewById(com.example.qzplatformbase.R.id.tvTenantNameTopi);
            TextView follow = card.findViewById(com.example.qzplatformbase.R.id.tvFollowTopi);
            int[] at = new int[2];
            int[] followAt = new int[2];
            name.getLocationOnScreen(at);
            follow.getLocationOnScreen(followAt);
            assertEquals("研招办 关注", name.getText() + " " + follow.getText());
            // 关注 must start after the name ends, overlap it vertically, and reach past three
            // quarters of the card's width.
            assertTrue(name.getWidth() > 0 && name.getHeight() > 0 && followAt[0] >= at[0] + name.getWidth()
                    && followAt[1] < at[1] + name.getHeight() && at[1] < followAt[1] + follow.getHeight()
                    && followAt[0] + follow.getWidth() > card.getWidth() * 3 / 4);

            // the article's author opens the organisation's page
            RunningApp.forgetClicks();
            TextView author = article.findViewById(com.example.qzplatformhome.R.id.tvTenantNameTop);
            assertTrue(author.getText().toString().equals("研招办") && author.getWidth() > 0);
            // The author's click starts the tenant page, which shows the tenant list answer's
            // single row, 招生简章发布.
            author.performClick();
            Activity tenant = app.openStarted();
            RunningApp.saveScreen(tenant, "universities-tenant-details");
            assertEquals("研招办", ((TextView) tenant.findViewById(R.id.tvTenantTitle)).getText().toString());
            TextView tenantRow = SignedInScreens.shown(tenant.findViewById(R.id.mainFlowShowView), "招生简章发布");
            assertTrue(tenantRow != null && tenantRow.getHeight() > 0 && tenantRow.getWidth() > 0);

            // the article's tag opens the tag's page
            RunningApp.forgetClicks();
            // The tag's text view sits inside a clickable parent, which is what the next step
            // clicks.
            TextView tag = SignedInScreens.shown(article.findViewById(com.example.qzplatformhome.R.id.articlePlatFormTagsShowView), "复试");
            assertTrue(tag.getHeight() > 0);
            ((View) tag.getParent()).performClick();
            Activity tagged = app.openStarted();
            RunningApp.saveScreen(tagged, "universities-tag-details");
            // The tag page reuses the tenant title view and shows the tag name in it.
            assertEquals("复试", ((TextView) tagged.findViewById(R.id.tvTenantTitle)).getText().toString());
            TextView tagRow = SignedInScreens.shown(tagged.findViewById(R.id.mainFlowShowView), "复试经验谈");
            assertTrue(tagRow != null && tagRow.getHeight() > 0 && tagRow.getWidth() > 0);
        } finally {
            controller.pause().stop().destroy();
            controller = null;
            app.close();
            local.close();
        }
    }

    /**
     * Signed in with a followed major, the major's video row opens the video article: the video
     * frame at the top, the title the server names and its comment below it.
     */
    @Test
    public void aVideoRowOpensTheVideoArticle() throws Exception {
        QzLocalServer local = majorNews();
        SignedInScreens app = new SignedInScreens(new HashMap<String, String>());
        try {
            local.pointQzClientsHere(RuntimeEnvironment.getApplication());
            // The video row is the major's second news item, which carries a video with a file
            // path, duration and size.
            Activity article = openMajorNewsRow(app, "法学机试讲解");
            SignedInScreens.idle(500);
            RunningApp.saveScreen(article, "universities-video-article");
            View content = article.findViewById(com.example.qzplatformhome.R.id.fragmentContainer);
            TextView title = SignedInScreens.shown(content, "法学机试讲解");
            assertTrue(title != null && title.getWidth() > 0 && title.getHeight() > 0);
            View bar = content.findViewById(com.example.qzplatformhome.R.id.llConnectView2);
            int[] titleAt = new int[2], barAt = new int[2];
            title.getLocationOnScreen(titleAt);
            bar.getLocationOnScreen(barAt);
            // Either the contact bar is hidden, or the title sits below its bottom edge.
            assertTrue("title under the contact bar", !bar.isShown() || titleAt[1] >= barAt[1] + bar.getHeight());
            View video = content.findViewById(com.example.qzplatformhome.R.id.mPlatFormVodVideoView);
            // The video view must be shown with a height greater than zero.
            assertTrue("video " + video.getHeight(), video.isShown() && video.getHeight() > 0);
            TextView comment = SignedInScreens.shown(content.findViewById(com.example.qzplatformhome.R.id.rvCommentContent), "名单何时公布");
            assertTrue(comment != null && comment.getHeight() > 0);
        } finally {
            controller.pause().stop().destroy();
            controller = null;
            app.close();
            local.close();
        }
    }

    /**
     * Signed in with a followed school and major whose school data is slow to come: the follows
     * change meanwhile (a page's updateFollow) and, back on the tab, the list reloads without the
     * pair, so its page goes; the school data that comes while the user is out of the app leaves
     * the tab showing the new follow on return.
     */
    @Test
    public void schoolDataThatComesAfterTheFollowsChangedLeavesTheTabShown() throws Exception {
        // schoolAsked opens when major/school is first requested. answerSchool holds that answer
        // back until the test releases it. followLists counts follow list requests.
        CountDownLatch schoolAsked = new CountDownLatch(1);
        CountDownLatch answerSchool = new CountDownLatch(1);
        AtomicInteger followLists = new AtomicInteger();
        QzLocalServer local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/api-cpp/user/follow/school-major")) {
                    // The first follow list request gets the school and major pair; every later
                    // one gets only the major 计算机科学与技术.
                    if (followLists.getAndIncrement() == 0) {
                        return new MockResponse().setBody("{\"status\":200,\"result\":[{\"id\":1,\"school\":{\"id\":5,\"school_name\":\"北京大学\"},"
                                + "\"major\":{\"id\":35,\"major_name\":\"法学\"}}]}");
                    }
                    return new MockResponse().setBody("{\"status\":200,\"result\":[{\"id\":2,\"major\":{\"id\":36,\"major_name\":\"计算机科学与技术\"}}]}");
                }
                if (path.endsWith("/api-cpp/major/school")) {
                    schoolAsked.countDown();
                    // The wait gives up after 10 seconds, so the server thread is freed even if
                    // the test never releases it.
                    answerSchool.await(10, TimeUnit.SECONDS);
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"school\":{\"school_id\":\"5\",\"school_name\":\"北京大学\",\"is_985\":1},"
                            + "\"major\":{\"third_major\":{\"id\":35,\"major_name\":\"法学\",\"major_code\":\"030101\"}},"
                            + "\"faculties\":[{\"id\":204,\"faculty_name\":\"法学院\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SignedInScreens app = new SignedInScreens(new HashMap<String, String>());
        try {
            local.pointQzClientsHere(RuntimeEnvironment.getApplication());
            controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
            HomeTabActivity home = controller.get();
            ViewPager2 tabs = home.findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
            tabs.setCurrentItem(1, false);
            RunningApp.idleUntil(() -> schoolAsked.getCount() == 0, 150);
            // The school data has been requested but not answered when the follows change.
            assertEquals(0, schoolAsked.getCount());

            // The event and the pause and resume make the tab reload its follows. That is the
            // second request, so only the major is left and the pair's page goes.
            EventBus.getDefault().post(new UpdateFollowEvent());
            controller.pause().resume();
            TabLayout followTabs = ((HomeTabPagerAdapter) tabs.getAdapter()).getFragmentInPosition(1).requireView().findViewById(R.id.tabLayout);
            RunningApp.idleUntil(() -> followTabs.getTabCount() == 1 && "计算机科学与技术".equals(String.valueOf(followTabs.getTabAt(0).getText())), 150);
            assertEquals("计算机科学与技术", followTabs.getTabAt(0).getText().toString());

            // the user leaves the app for a moment and the school data comes meanwhile
            controller.pause().stop();
            answerSchool.countDown();
            // Idles 50 steps so the late answer is delivered while stopped, then brings the
            // activity back.
            RunningApp.idleSteps(50);
            controller.start().resume();
            RunningApp.idleSteps(10);
            assertTrue(!home.isFinishing() && followTabs.isShown());
            // The tab must still show the new follow rather than anything from the late school
            // data.
            assertEquals("计算机科学与技术", followTabs.getTabAt(0).getText().toString());
        } finally {
            // Releases the held answer in case the test failed earlier. Counting down a latch
            // already at zero has no effect.
            answerSchool.countDown();
            controller.pause().stop().destroy();
            controller = null;
            app.close();
            local.close();
        }
    }
}
