/*
 * Runs NewsDetailPresenter against a proxy view from NewsTestServer, with user 7 logged in and the
 * three user-centre services routed by path. Each answer is queued before the call that sends its
 * request, and request("hideProgress") then yields the url that was asked for. The flow loads the
 * article on start, fetches the first comment page once the web page reports its width, taps like
 * twice and pulls up for the next page.
 */
package com.melrinia.kynews.ui.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.daldaza.BaseApplication;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.ICollectionService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kynews.NewsTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/** A news article: its likes (a user counts once among the people, each tap counts) and its comment pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsDetailRulesTest {
    private NewsTestServer t;

    @After
    public void tearDown() throws Exception {
        t.stop();
    }

    @Test
    public void likesCountAUserOnceAndCommentsPageAfterTheFirstPage() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        login.put("isUserLogin", true);
        login.put("getUID", "7");
        t = new NewsTestServer(login);
        // Points the advert gateway at the local server, so advert calls are answered there too.
        ADConfigs.Advertising_URL_GateWay = t.server.url("/ad").toString();
        for (Class<?> service : new Class<?>[]{ICollectionService.class, IUCenterService.class, IUserInfoService.class}) {
            // Picks each service's route path; the first path segment is passed on as the group.
            String path = service == ICollectionService.class ? ArouterTurn.AROUTER_UCENTER_COLLECTIONSERVICE
                    : service == IUCenterService.class ? ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE : ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE;
            ServiceRoutes.route(path, path.split("/")[1], service, new HashMap<String, Object>());
        }
        // Lookups of getNowActivity are answered with a live activity.
        t.answers.put("getNowActivity", Robolectric.buildActivity(Activity.class).setup().get());
        NewsDetailPresenter presenter = new NewsDetailPresenter(t.view(NewsDetailContract.View.class));
        presenter.setInitParams("n1", false);
        // Only user 2 has liked and user 7 is not in ulist, so a tap by 7 should raise both the
        // taps and the people.
        t.answer("{\"state\":\"1\",\"res\":{\"id\":\"n1\",\"cid\":\"3\",\"tops\":12344,\"persons\":9999,\"ulist\":[{\"uid\":\"2\"}]}}");
        presenter.onStart();
        assertEquals("n1", t.request("hideProgress").queryParameter("id"));

        t.answer("{\"state\":\"1\",\"res\":{\"psize\":\"2\",\"list\":[{\"id\":\"c1\"},{\"id\":\"c2\"}]}}");
        presenter.onWebViewGetContentWidth("300");
        // With 9999 people the count is shown in full.
        assertEquals("等9999人点赞", t.last.get("setTopUserNumInfo")[0]);
        HttpUrl comments = t.request("hideProgress");
        assertEquals(Arrays.asList("/news/comment/list", "n1", "0"),
                Arrays.asList(comments.encodedPath(), comments.queryParameter("aid"), comments.queryParameter("skip")));
        // Two rows against a page size of 2 make a full page, so pulling stays enabled.
        assertEquals(0, t.count("disableListPullEvent"));

        presenter.onTopClick();
        presenter.onTopClick();
        // Each tap adds one, 12344 + 2 = 12346, while the people go from 9999 to 10000 only once,
        // shown in ten-thousands as 1.0.
        assertEquals("12346", t.last.get("setTopNumInfo")[0]);
        assertEquals("等1.0万人点赞", t.last.get("setTopUserNumInfo")[0]);

        t.answer("{\"state\":\"1\",\"res\":{\"psize\":\"2\",\"list\":[{\"id\":\"c3\"}]}}");
        presenter.onListPullUp();
        // The next page starts after the two rows held; its single row falls short of the page
        // size of 2, so pulling is switched off once and three rows are held.
        assertEquals("2", t.request("hideProgress").queryParameter("skip"));
        assertEquals(3, t.rows.size());
        assertEquals(1, t.count("disableListPullEvent"));
    }

}
