package com.example.qzplatformuni.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.daldaza.http.Http;
import com.example.qzplatformuni.R;
import com.example.qzplatformuni.bean.FollowBean;
import com.example.qzplatformuni.bean.FollowMajorBean;
import com.example.qzplatformuni.bean.FollowSchoolBean;
import com.example.qzplatformuni.viewmodel.SchoolMajorViewModel;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.google.android.material.tabs.TabLayout;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;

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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Tab 1, universities and majors: the entries show their words, and the user's follows become
 * tabs over a pager that takes the height left. No account can sign in here and the follow list's
 * host is not settable yet (issue 36), so its answer is handed to the fragment's view model as
 * its request callback does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class UniversitiesTabScreenTest {
    private final MockWebServer server = new MockWebServer();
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
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }

    /** Lets a second of the main looper pass (the screen's own delayed jobs start from 10 s on). */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void theFollowedSchoolsAndMajorsBecomeTabsOverThePager() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        ViewPager2 tabs = home.findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
        tabs.setCurrentItem(1, false);
        idle();
        Fragment universities = ((HomeTabPagerAdapter) tabs.getAdapter()).getFragmentInPosition(1);
        View tab = universities.requireView();
        // no account service answers here (README), so the tab shows its sign-in prompt
        TextView signIn = tab.findViewById(R.id.tv_login);
        assertTrue(signIn.isShown() && signIn.getHeight() > 0);
        assertTrue(((TextView) tab.findViewById(R.id.go_rank)).getText().length() > 0);
        assertTrue(tab.findViewById(R.id.go_school).getHeight() > 0);

        FollowBean both = new FollowBean();
        both.setSchool(new FollowSchoolBean());
        both.getSchool().setSchool_name("北京大学");
        both.setMajor(new FollowMajorBean());
        both.getMajor().setMajor_name("计算机科学与技术");
        FollowBean major = new FollowBean();
        major.setMajor(new FollowMajorBean());
        major.getMajor().setMajor_name("法学");
        ArrayList<FollowBean> follows = new ArrayList<>();
        follows.add(both);
        follows.add(major);
        new ViewModelProvider(universities).get(SchoolMajorViewModel.class).getFollowList().setValue(follows);
        idle();

        TabLayout followTabs = tab.findViewById(R.id.tabLayout);
        assertEquals(2, followTabs.getTabCount());
        assertEquals("北京大学-计算机科学与技术", followTabs.getTabAt(0).getText().toString());
        assertTrue(followTabs.getHeight() > 0);
        View pager = tab.findViewById(R.id.vpProfession);
        assertTrue("pager " + pager.getHeight(), pager.isShown() && pager.getHeight() > 200);
    }
}
