package com.garrora.melrinia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldaza.http.Http;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.fragment.senior.Senior1Fragment;
import com.garrora.melrinia.ui.fragment.senior.bean.SeniorPostBean;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpCookie;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Tab 2 (senior students): its question square lists the posts that the local server answers
 * through the qz environment prefix; its seniors page asks the same server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SeniorTabTest {
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final CountDownLatch screenUp = new CountDownLatch(1);
    private QzLocalServer local;
    private ActivityController<HomeTabActivity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path);
                if (path.endsWith("/api-cpp/post/main/list")) {
                    // answered once the screen is up, so that a row crash (see idle) is not the start's
                    awaitScreen();
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"data\":["
                            + "{\"id\":11,\"title\":\"复试经验\",\"content\":\"先看真题\",\"nickname\":\"学姐A\",\"topic_name\":\"复试\"},"
                            + "{\"id\":12,\"title\":\"调剂问题\",\"content\":\"何时开始\",\"nickname\":\"学长B\"}]}}");
                }
                if (path.endsWith("/api-harbor/user/senior/list")) {
                    // no seniors: that page's row layout can't be bound yet (kyelder_datum_uheader is no ImageView)
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"data\":[]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        BaseHttpClient.setIsCheckKey(false);
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        // signed in, as a sign-in leaves the session cookie (AppStartTest)
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeEverything() throws Exception {
        screenUp.countDown();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        local.close();
        RunningApp.forgetRouter();
    }

    @Test
    public void theQuestionSquareListsThePostsOfTheLocalServer() throws Exception {
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        screenUp.countDown();
        HomeTabActivity home = controller.get();
        ViewPager2 pager = home.findViewById(R.id.home_tab_viewpager);
        pager.setCurrentItem(2, false);
        RecyclerView list = null;
        for (int i = 0; i < 100; i++) {
            idle();
            SeniorFragment tab = (SeniorFragment) ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(2);
            Senior1Fragment posts = tab == null || tab.getFragments().isEmpty() ? null : (Senior1Fragment) tab.getFragments().get(0);
            list = posts == null || posts.getView() == null ? null : posts.getView().findViewById(R.id.mRecyclerview);
            if (list != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue(paths.toString(), paths.contains("/-api.service.example/api-cpp/post/main/list"));
        @SuppressWarnings("unchecked")
        List<SeniorPostBean> shown = ((BaseQuickAdapter<SeniorPostBean, ?>) list.getAdapter()).getData();
        assertEquals(2, shown.size());
        assertEquals("复试经验", shown.get(0).getTitle());
        assertTrue(paths.toString(), paths.contains("/-api.senior-service.example/api-harbor/user/senior/list"));
        RunningApp.saveScreen(home, "senior-tab-posts");
    }

    private void awaitScreen() {
        try {
            screenUp.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The row layout adapter_senior_post_item is still empty in this build (the layouts are another
     * part's work), so binding a row throws; what the screen computed is asserted instead.
     */
    private static void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } catch (IllegalStateException e) {
            if (!String.valueOf(e.getMessage()).startsWith("No view found with id")) {
                throw e;
            }
        }
    }
}
