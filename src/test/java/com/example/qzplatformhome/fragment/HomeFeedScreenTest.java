/*
 * Screen tests of the home tab activity under native graphics on a 360 by 640 dp screen. Each test
 * first signs the user in by setting the local and server treaty times to the same second and
 * adding the auth cookie, then builds HomeTabActivity. It then either pushes prepared feed data
 * straight into PlatFromNewMainViewModel's LiveData or selects the hot posts tab, whose guide
 * request the MockWebServer answers. After idling the main looper, it measures the drawn views.
 * setUp points the base domain at the server and turns key checking off; tearDown destroys the
 * activity and puts both settings back, clears cookies and forgets the router.
 */
package com.example.qzplatformhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daldaza.http.Http;
import com.example.qzplatformhome.R;
import com.example.qzplatformhome.bean.NewBean;
import com.example.qzplatformhome.bean.PlatFormMainDataBean;
import com.example.qzplatformhome.viewmodel.PlatFromNewMainViewModel;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpCookie;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Tab 0, the home feed: its pager gets the height under the search bar and tabs, and the
 * king-kong row of the feed draws its entries; the hot posts tab draws the app server's guide and
 * hot threads. The feed's host is not settable, so
 * the answer is handed to the fragment's view model as its request callback does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeFeedScreenTest {
    /** The hot posts tab's answer: a prepared-guide entry and one hot thread. */
    private static final String HOT_POSTS = "{\"state\":\"1\",\"res\":{\"total\":1,\"psize\":20,\"skip\":0,"
            + "\"experience\":{\"experience_count\":8,\"senior_count\":3,\"list\":[{\"uuid\":\"e1\",\"title\":\"二战上岸经验\","
            + "\"like_num\":5}]},\"list\":[{\"id\":\"t1\",\"uid\":\"11\",\"uname\":\"小明\",\"title\":\"数学一复习节奏\","
            + "\"content\":\"每天三小时\",\"posts\":\"12\",\"utime\":\"1700000000\",\"fname\":\"数学\"}]}}";
    /**
     * JUnit builds a new instance for every test, so each test starts and shuts down its own
     * server.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<HomeTabActivity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Clears the router state so nothing left from earlier in the JVM reaches the first test.
        // tearDown does the same after every test.
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths starting with /club/thread/guide are answered, with HOT_POSTS, and
                // anything else gets 404. The hot posts tab is therefore the only part of the
                // screen fed from the network; the feed's data comes from the view model instead.
                if (request.getPath().startsWith("/club/thread/guide")) {
                    return new MockResponse().setBody(HOT_POSTS);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The scheme is plain http because this server is started without TLS.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Key checking, cookies, the base domain and the router are each reset here, so later
        // tests do not inherit this class's settings.
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }

    @Test
    public void theFeedFillsTheTabAndItsKingKongRowShowsItsEntries() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        // The treaty times are in seconds (milliseconds divided by 1000). They are set, and the
        // auth cookie added, before the activity is built, so both are in place when its screens
        // first read them.
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        // A first 100 ms of idling lets the activity's initial posted work run before the feed is
        // pushed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The feed holds four modules, keyed by alias. king has three entries; latest_information
        // has one news item; senior_experience has one entry with its senior; open_courses has one
        // item whose content_arr gives a picture URL followed by three strings, the last of them
        // empty.
        ArrayList<PlatFormMainDataBean> feed = new Gson().fromJson("[{\"module_alias\":\"king\",\"module_data\":["
                + "{\"id\":1,\"king_type\":1,\"king_name\":\"院校库\",\"jump_url\":\"melrinia://?act=professional\"},"
                + "{\"id\":2,\"king_type\":1,\"king_name\":\"专业库\",\"jump_url\":\"melrinia://?act=professional\"},"
                + "{\"id\":3,\"king_type\":1,\"king_name\":\"分数线\",\"jump_url\":\"melrinia://?act=professional\"}]},"
                + "{\"module_alias\":\"latest_information\",\"module_name\":\"最新资讯\",\"module_data\":["
                + "{\"uuid\":\"n1\",\"title\":\"复试分数线公布\",\"category\":1,\"second_category\":2,"
                + "\"second_category_cn\":\"招生简章\",\"jump_url\":\"melrinia://?act=webview\"}]},"
                + "{\"module_alias\":\"senior_experience\",\"module_data\":[{\"id\":1,\"model\":1,\"king_type\":1,\"king_name\":\"二战上岸\","
                + "\"content\":\"每天三小时\",\"senior\":{\"name\":\"学长王\",\"schools\":[],\"majors\":[]}}]},"
                + "{\"module_alias\":\"open_courses\",\"module_data\":[{\"id\":\"a1\",\"show_type\":\"2\",\"activity_id\":5,"
                + "\"content_arr\":[{\"s\":\"https://localhost:1/c.png\"},{\"s\":\"数学公开课\"},{\"s\":\"张老师\"},{\"s\":\"\"}]}]}]",
                new TypeToken<ArrayList<PlatFormMainDataBean>>() {}.getType());
        // setValue must be called on the main thread, which under Robolectric is the test thread.
        // The 500 ms of idling afterwards lets the fragment observe the value and lay out the
        // rows.
        ViewModelProviders.of(home).get(PlatFromNewMainViewModel.class).getPlatFormMainDataBean().setValue(feed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ViewPager2 pager = home.findViewById(R.id.fragmentMainPager);
        // The pager must be taller than 400 px out of the 640 dp screen, and the feed list must
        // fill the pager exactly.
        assertTrue("pager " + pager.getHeight(), pager.getHeight() > 400);
        RecyclerView feedList = home.findViewById(R.id.mRecyclerview);
        assertEquals(pager.getHeight(), feedList.getHeight());
        RecyclerView top = home.findViewById(R.id.rv_top);
        // getChildAt(0) is the first laid-out king-kong item, which must show the module's first
        // entry name.
        View first = top.getChildAt(0);
        assertTrue(first.getHeight() > 0);
        assertEquals("院校库", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        TextView news = home.findViewById(R.id.tv_details1);
        assertEquals("复试分数线公布", news.getText().toString());
        assertTrue(news.isShown() && news.getHeight() > 0);
        // the seniors' experience row pages through its entries (its pages fill the pager)
        feedList.scrollToPosition(feedList.getAdapter().getItemCount() - 1);
        // After scrolling to the last adapter position, 300 ms of idling lets the last modules lay
        // out before the senior row and the course card are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RunningApp.saveScreen(home, "home-feed-senior-experience");
        TextView senior = SignedInScreens.shown(feedList, "二战上岸");
        assertTrue(senior != null && senior.getHeight() > 0 && SignedInScreens.shown(feedList, "学长王").getHeight() > 0);
        // the public course's card, the view its tap opens the course from, holds its title
        TextView course = SignedInScreens.shown(feedList, "数学公开课");
        View card = course;
        // Walks up the parents from the course title to the view with id CtlLive. The card must be
        // at least as tall as the title it holds.
        while (card != null && card.getId() != com.example.qzplatformbase.R.id.CtlLive) {
            card = (View) card.getParent();
        }
        assertTrue(course.getHeight() > 0 && card != null && card.getHeight() >= course.getHeight());
    }

    @Test
    public void aOneRowFeedShowsTheNewsTickerUnderIt() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The news list is set on its own LiveData before the one-module feed. The ticker is then
        // looked up by its title inside the feed list, and it must have a height.
        PlatFromNewMainViewModel model = ViewModelProviders.of(home).get(PlatFromNewMainViewModel.class);
        NewBean news = new NewBean();
        news.setTitle("国家线公布");
        model.getNewsDataValue().setValue(new ArrayList<>(java.util.Collections.singletonList(news)));
        model.getPlatFormMainDataBean().setValue(new Gson().fromJson("[{\"module_alias\":\"king\",\"module_data\":["
                + "{\"id\":1,\"king_type\":1,\"king_name\":\"院校库\",\"jump_url\":\"melrinia://?act=professional\"}]}]",
                new TypeToken<ArrayList<PlatFormMainDataBean>>() {}.getType()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TextView ticker = SignedInScreens.shown(home.findViewById(R.id.mRecyclerview), "国家线公布");
        assertTrue(ticker != null && ticker.getHeight() > 0);
    }

    @Test
    public void theHotPostsTabDrawsTheGuideAndTheHotThreads() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence text without converting it, and every
            // tab whose text matches is selected.
            if ("热门帖".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Thirty rounds of a real 50 ms sleep plus 50 ms of looper idling, about 1.5 s of each.
        // The sleep gives the network thread time to reach the server; the idling runs whatever it
        // posts back to the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(home, "home-hot-posts");
        // The thread title comes from HOT_POSTS's list and the guide title from its experience
        // list. Both must be found and have a real width and height.
        TextView title = SignedInScreens.shown(home.findViewById(R.id.rvPostContent), "数学一复习节奏");
        assertTrue(title != null && title.getHeight() > 0 && title.getWidth() > 0);
        TextView guide = SignedInScreens.shown(home.findViewById(R.id.rvExperience), "二战上岸经验");
        assertTrue(guide != null && guide.getHeight() > 0 && guide.getWidth() > 0);
    }

    @Test
    public void anOpenCourseWithoutAnActivityIdStillShowsItsCard() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // This feed has only the open courses module, and its item carries no activity_id, unlike
        // the first test's, which has 5.
        ArrayList<PlatFormMainDataBean> feed = new Gson().fromJson("[{\"module_alias\":\"open_courses\",\"module_data\":[{\"id\":\"a1\",\"show_type\":\"2\","
                + "\"content_arr\":[{\"s\":\"https://localhost:1/c.png\"},{\"s\":\"数学公开课\"},{\"s\":\"张老师\"},{\"s\":\"\"}]}]}]",
                new TypeToken<ArrayList<PlatFormMainDataBean>>() {}.getType());
        ViewModelProviders.of(home).get(PlatFromNewMainViewModel.class).getPlatFormMainDataBean().setValue(feed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TextView course = SignedInScreens.shown(home.findViewById(R.id.mRecyclerview), "数学公开课");
        assertTrue(course != null && course.getHeight() > 0);
    }
}
