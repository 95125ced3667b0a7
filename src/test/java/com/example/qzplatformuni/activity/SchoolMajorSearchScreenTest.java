package com.example.qzplatformuni.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daldaza.http.Http;
import com.example.qzplatformuni.R;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyucenter.SignedInScreens;
import com.melrinia.kywidgetlib.search.CommonSearchView;

import org.junit.After;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Tab 1's search bar (universities): the search shows only its box until a word is typed, then the schools the server finds are rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SchoolMajorSearchScreenTest {
    private QzLocalServer local;
    private ActivityController<HomeTabActivity> home;
    private ActivityController<SearchSchoolMajorActivity> search;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void closeEverything() throws Exception {
        if (search != null) {
            search.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        LoginManager.doUserLogout();
        LoginTestRoutes.resetAccountSdk();
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        local.close();
        RunningApp.forgetRouter();
    }

    @Test
    public void aTypedWordListsTheServersSchools() throws Exception {
        local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().endsWith("/api-cpp/major/schools")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"last_page\":1,\"data\":["
                            + "{\"school_id\":3,\"school_name\":\"北京大学\",\"badge\":\"\",\"is_985\":1,\"is_211\":1}]}}");
                }
                if (request.getRequestUrl().encodedPath().endsWith("/api-cpp/major/list")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"current_page\":1,\"last_page\":1,\"data\":["
                            + "{\"id\":\"36\",\"major_name\":\"北京史\",\"major_code\":\"060106\",\"major_type\":\"学硕\","
                            + "\"parent\":{\"major_name\":\"历史学\",\"parent\":{\"major_name\":\"历史学类\"}}}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        BaseHttpClient.setIsCheckKey(false);
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        // signed in: the universities tab's buttons ask for a user
        login.initTalAccSdk();
        TalAccApiFactory.getTalAccSession().setModifiedToken("token-11");
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.uid = "11";
        user.uname = "小明";
        LoginManager.doUserLogin(user);
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());

        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ViewPager2 pager = home.get().findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(1).requireView()
                .findViewById(com.garrora.melrinia.R.id.tv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SearchSchoolMajorActivity.class.getName(), started.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchSchoolMajorActivity.class, started).setup();
        SearchSchoolMajorActivity screen = search.get();
        CommonSearchView box = screen.findViewById(R.id.search_view);
        assertTrue(box.getHeight() > 0);
        assertTrue(screen.findViewById(R.id.l1Result).getVisibility() != View.VISIBLE);
        RunningApp.saveScreen(screen, "search-school-major-empty");

        box.setSearchContent("北京");
        RecyclerView rows = screen.findViewById(R.id.rv_school);
        for (int i = 0; i < 150 && (rows.getChildCount() == 0 || rows.getChildAt(0).findViewById(R.id.tv_school_name) == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(screen, "search-school-major");
        TextView name = rows.getChildAt(0).findViewById(R.id.tv_school_name);
        assertNotNull(name);
        assertEquals("北京大学", name.getText().toString());
        assertTrue(name.isShown() && name.getHeight() > 0 && name.getHeight() < rows.getHeight() / 2);
        assertEquals("985 | 211", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_school_tag)).getText().toString());

        // the 专业 tab shows the majors the server finds for the same word
        RunningApp.forgetClicks();
        SignedInScreens.shown(screen.findViewById(R.id.pager_strip), "专业").performClick();
        RecyclerView majors = screen.findViewById(R.id.rv_major);
        for (int i = 0; i < 150 && (majors.getChildCount() == 0 || majors.getChildAt(0).findViewById(R.id.tv_major_name) == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        SignedInScreens.idle(1000);
        RunningApp.saveScreen(screen, "search-school-major-majors");
        TextView major = majors.getChildAt(0).findViewById(R.id.tv_major_name);
        assertEquals("北京史", major.getText().toString());
        assertTrue(major.isShown() && major.getHeight() > 0 && major.getWidth() > 0);
        assertEquals("学硕 | 学科门类: 历史学类-历史学", ((TextView) majors.getChildAt(0).findViewById(R.id.tv_major_tag)).getText().toString());
    }
}
