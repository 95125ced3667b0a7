package com.melrinia.kysearch.ui.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.daldaza.http.Http;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.ui.search2.fragment.ContentSearchResultFragment;
import com.melrinia.kysearch.ui.view.ContentFlowShowView;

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
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The search from tab 0's search bar: its "全部" page lists the content results of the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchAllResultsTest {
    private final List<HttpUrl> searches = new CopyOnWriteArrayList<>();
    private QzLocalServer local;
    private ActivityController<HomeTabActivity> home;
    private ActivityController<GlobalNewSearchActivity> search;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/-api.search-service.example/api-cpp/news/search")) {
                    searches.add(request.getRequestUrl());
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"current_page\":1,\"last_page\":1,\"data\":["
                            + "{\"uuid\":\"n1\",\"title\":\"考研政治大纲解读\",\"info_type\":0},"
                            + "{\"uuid\":\"n2\",\"title\":\"政治复习时间表\",\"info_type\":0}]}}");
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
        if (search != null) {
            search.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        local.close();
        RunningApp.forgetRouter();
    }

    @Test
    public void theAllPageListsTheContentFoundForTheWord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ViewPager2 pager = home.get().findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
        shadowOf(Looper.getMainLooper()).idle();
        ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(0).requireView()
                .findViewById(com.example.qzplatformhome.R.id.imageSearch).performClick();
        Intent started = nextStarted(app);
        assertEquals(GlobalNewSearchActivity.class.getName(), started.getComponent().getClassName());

        search = Robolectric.buildActivity(GlobalNewSearchActivity.class, started).setup();
        GlobalNewSearchActivity screen = search.get();
        com.melrinia.kywidgetlib.search.CustomSearchView box = screen.findViewById(R.id.globalsearch_searchview);
        box.setSearchContentAndDoSearch("政治");
        ContentSearchResultFragment all = (ContentSearchResultFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ContentFlowShowView found = all.requireView().findViewById(R.id.mainFlowShowView);
        for (int i = 0; i < 100 && found.getDataListSize() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(searches.toString(), searches.stream().anyMatch(url -> "政治".equals(url.queryParameter("search_content"))));
        assertEquals(2, found.getDataListSize());
        RunningApp.saveScreen(screen, "search-all-results");
    }

    /** Routes run ARouter's interceptors on its own threads before the start reaches the main thread. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        assertNotNull("no screen was started", null);
        return null;
    }
}
