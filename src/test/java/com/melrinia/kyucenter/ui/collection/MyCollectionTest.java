package com.melrinia.kyucenter.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.daldaza.http.Http;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.CollectionEntity;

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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * My collections, from tab 4's entry: the collections of the main API come first, then the
 * platform news collected, each answered by the local server (the main API through
 * BaseUrlConstant.setBaseDomain, the platform's through the qz environment prefix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyCollectionTest {
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private QzLocalServer local;
    private ActivityController<HomeTabActivity> home;
    private ActivityController<MyCollectionActivity> collections;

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
                if (path.equals("/user/coll/list")) {
                    return new MockResponse().setBody("{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"psize\":\"20\",\"list\":["
                            + "{\"id\":\"31\",\"idtype\":\"1\",\"title\":\"复试名单公布\",\"time\":\"03-01\"}]}}");
                }
                if (path.equals("/-api.melrinia.com/api-cpp/user/news/collect/my")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"is_more\":0,\"last_id\":\"9\",\"list\":["
                            + "{\"collecte_id\":\"c1\",\"obj_id\":\"p7\",\"obj_type\":1,\"format_date\":\"03-02\","
                            + "\"obj_data\":{\"title\":\"平台资讯：国家线\",\"uuid\":\"u7\",\"is_jump\":1}}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        BaseUrlConstant.setBaseDomain("https", "localhost:" + local.server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        // signed in, as a sign-in leaves the session cookie and the account session
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
        login.initTalAccSdk(); // the start inits it once a process; an earlier test may have reset it
        assertTrue(TalAccApiFactory.getTalAccSession().setModifiedToken("tok-7"));
    }

    @After
    public void closeEverything() throws Exception {
        if (collections != null) {
            collections.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        TalAccApiFactory.getTalAccSession().logout(0);
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        local.close();
        RunningApp.forgetRouter();
    }

    @Test
    public void theListHoldsTheCollectionsAndThenThePlatformNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ViewPager2 pager = home.get().findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup entries = ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(4).requireView()
                .findViewById(R.id.llMineEntries);
        TextView entry = (TextView) entries.getChildAt(1);
        assertEquals("我的收藏", entry.getText().toString());
        entry.performClick();
        Intent started = nextStarted(app);
        assertEquals(MyCollectionActivity.class.getName(), started.getComponent().getClassName());

        collections = Robolectric.buildActivity(MyCollectionActivity.class, started).setup();
        ListView list = ((PullToRefreshListView) collections.get().findViewById(R.id.activity_mycollection_listview))
                .getRefreshableView();
        for (int i = 0; i < 100 && rows(list) < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(paths.toString(), paths.contains("/user/coll/list"));
        assertTrue(paths.toString(), paths.contains("/-api.melrinia.com/api-cpp/user/news/collect/my"));
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows(list));
        assertEquals("复试名单公布", ((CollectionEntity) rows.getItem(list.getHeaderViewsCount())).title);
        CollectionEntity news = (CollectionEntity) rows.getItem(list.getHeaderViewsCount() + 1);
        assertEquals("平台资讯：国家线", news.title);
        assertEquals("melrinia://?act=platform_news_detail&uuid=p7", news.jumpUrl);
        RunningApp.saveScreen(collections.get(), "my-collections");
        // the first row shows its title; its delete button waits beside the row, off the screen, for a drag
        View row = list.getChildAt(list.getHeaderViewsCount());
        TextView title = row.findViewById(R.id.collection_itemlayout_title);
        assertEquals("复试名单公布", title.getText().toString());
        assertTrue(title.isShown() && title.getHeight() > 0);
        View delete = row.findViewById(R.id.listview_dragdelete_item_layout_deletebutton);
        assertTrue(delete.getWidth() > 0 && delete.getLeft() >= list.getWidth());
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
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
