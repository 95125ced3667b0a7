/*
 * Tests NewsNoticePresenter's paging and how it clears the unread reply count held in the
 * HomeNoticeModel that the app service hands out. The app service is routed again after the server
 * is built, so getHomeNoticeInfo returns one notice object that the test can read and change. The
 * test expects newsreply to be reset once for each load the user sees: either on a later
 * setUserVisibleHint(true), or at load time if the view already reports itself visible. Row clicks
 * then check that a row with state -1 shows the deleted tip instead of opening the detail.
 */
package com.melrinia.kynews.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.model.HomeNoticeModel;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Reply notices: paging, the unread count reset once a load is seen, deleted articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsNoticeRulesTest {
    private NewsTestServer t;

    @After
    public void tearDown() throws Exception {
        // Turns BaseHttpClient's key check back on and shuts the server down.
        t.stop();
    }

    @Test
    public void unreadRepliesAreResetOnceALoadIsShownAndDeletedArticlesDoNotOpen() throws Exception {
        // The server's constructor routes an app service first; the route below uses the same key,
        // keeps the two cookie names and adds getHomeNoticeInfo.
        t = new NewsTestServer(new HashMap<String, Object>());
        HomeNoticeModel notice = new HomeNoticeModel();
        notice.newsreply = 3;
        Map<String, Object> app = new HashMap<>();
        app.put("getHomeNoticeInfo", notice);
        app.put("getKYBAuthCookieName", "AUTH");
        app.put("getQZBAuthCookieName", "AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
        NewsNoticePresenter presenter = new NewsNoticePresenter(t.view(NewsNoticeConstract.View.class));
        presenter.onStart();

        // Row 1 has state -1, the row the click at the end treats as deleted. Two rows come back
        // although psize is 20, and the next skip is 2, so paging counts rows shown rather than
        // page size.
        t.answer("{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[{\"id\":\"1\",\"state\":-1},{\"id\":\"2\"}]}}");
        presenter.onListRefresh(true);
        // t.request waits until the answer is handled and hideProgress is logged, so t.rows is
        // filled when checked.
        assertEquals("0", t.request("hideProgress").queryParameter("skip"));
        assertEquals(2, t.rows.size());
        // loaded while another tab is shown: the count stays until the page is seen
        assertEquals(3, notice.newsreply);
        t.answers.put("getIsUserVisibleHint", true);
        presenter.setUserVisibleHint(true);
        assertEquals(0, notice.newsreply);
        notice.newsreply = 5;
        // A second visible hint after the reset leaves 5, so one load is marked as seen only once.
        presenter.setUserVisibleHint(true);
        assertEquals(5, notice.newsreply);

        t.answer("{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[{\"id\":\"3\"}]}}");
        // Loads the next page: skip 2 is the number of rows shown, and the new row is appended,
        // making 3.
        presenter.onListRefresh(false);
        assertEquals("2", t.request("hideProgress").queryParameter("skip"));
        assertEquals(3, t.rows.size());
        // The view now answers that it is visible, so this load resets the count without another
        // hint.
        assertEquals(0, notice.newsreply);

        // Row 0 is the state -1 row: it gives the deleted toast and opens no detail.
        presenter.onListItemClick(0);
        assertTrue(t.calls.contains("showToastTip "
                + RuntimeEnvironment.getApplication().getString(R.string.activity_systemnotice_news_deleted)));
        assertEquals(0, t.count("turnNewsCommentDetailActivity"));
        presenter.onListItemClick(1);
        assertEquals(1, t.count("turnNewsCommentDetailActivity"));
    }
}
