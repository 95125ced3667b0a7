/*
 * Opens NewsDetailActivity on a fixed 360 by 640 dp screen with native graphics, so laid-out views
 * have real sizes. A dispatcher on NewsTestServer's mock server answers each request by its path.
 * openArticle waits for the like count, has the presenter load the comments and waits for the
 * comment rows; each test then checks what is on screen. The second test follows a comment's
 * more-replies link into NewsCommentDetailActivity, built from the intent the article started.
 * tearDown closes both activities, the comment detail first, then stops the server.
 */
package com.melrinia.kynews.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.BaseApplication;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.garrora.melrinia.RunningApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.ICollectionService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.R;
import com.melrinia.kynews.ui.comment.NewsCommentDetailActivity;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The news article screen as a list row opens it: its likes, its comment rows and the comment box below; a comment's
 * "more replies" opens the comment detail with the comment above its replies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class NewsDetailScreenTest {
    private NewsTestServer t;
    /**
     * Set by openArticle, which every test calls; tearDown assumes it is set.
     */
    private ActivityController<NewsDetailActivity> controller;
    /**
     * Only the more-replies test sets this, hence the null check in tearDown.
     */
    private ActivityController<NewsCommentDetailActivity> detail;

    @After
    public void tearDown() throws Exception {
        if (detail != null) {
            // The comment detail was opened from the article, so it is closed before it.
            detail.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
        t.stop();
    }

    @Test
    public void theArticleShowsItsLikesCommentsAndCommentBox() throws Exception {
        NewsDetailActivity activity = openArticle();
        TextView tops = activity.findViewById(R.id.activity_inquiry_topnum);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_inquiry_listview)).getRefreshableView();
        RunningApp.saveScreen(activity, "news-detail");

        // The list holds two children, and the comment row is the second.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        // A positive height shows the row is laid out, not only present; the same holds for the
        // checks below.
        assertTrue(row.getHeight() > 0);
        TextView content = row.findViewById(R.id.comment_itemlayout_commentcontent);
        assertEquals("Good article", content.getText().toString());
        assertTrue(content.getHeight() > 0);
        View box = activity.findViewById(R.id.activity_inquiry_addComment);
        assertTrue(box.getHeight() > 0 && box.getWidth() > 0);
        assertTrue(tops.getHeight() > 0);
    }

    @Test
    public void aCommentsMoreRepliesOpenTheCommentDetail() throws Exception {
        NewsDetailActivity activity = openArticle();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_inquiry_listview)).getRefreshableView();
        // The comment reports 3 replies but carries only one, so the more link is expected to
        // show.
        TextView more = list.getChildAt(1).findViewById(R.id.comment_itemlayout_commentreply_more);
        assertTrue(more.isShown() && more.getHeight() > 0);
        more.performClick();
        // The click only records the intent; the detail activity is then built from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        detail = Robolectric.buildActivity(NewsCommentDetailActivity.class, started).setup();
        ListView replies = ((PullToRefreshListView) detail.get().findViewById(R.id.activity_comment_detail_listview)).getRefreshableView();
        // Polls up to 100 times, 20 ms apart with the main looper drained each time, about two
        // seconds, until the reply text shows.
        for (int i = 0; i < 100 && SignedInScreens.shown(replies, "Agreed") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RunningApp.saveScreen(detail.get(), "news-comment-detail");

        // The comment itself heads the detail list, shown in the reply-content view.
        TextView original = SignedInScreens.shown(replies, "Good article");
        assertEquals(R.id.news_replay_detail_replycontent, original.getId());
        assertTrue(original.getHeight() > 0);
        TextView reply = SignedInScreens.shown(replies, "Agreed");
        // The reply line is made from the replier's name, the name replied to and the text.
        assertEquals("Wen @ Lin:Agreed", reply.getText().toString());
        assertTrue(reply.getHeight() > 0 && reply.getWidth() > 0);
    }

    /**
     * Sets up the login, routes and server answers, opens the article with id n1 and waits until
     * its like count and comment rows have arrived.
     */
    private NewsDetailActivity openArticle() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        login.put("isUserLogin", true);
        login.put("getUID", "7");
        t = new NewsTestServer(login);
        ADConfigs.Advertising_URL_GateWay = t.server.url("/ad").toString();
        // Maps each route path to its service interface; the first path segment is passed on as
        // the group.
        for (String path : new String[]{ArouterTurn.AROUTER_UCENTER_COLLECTIONSERVICE, ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE}) {
            Class<?> service = path.equals(ArouterTurn.AROUTER_UCENTER_COLLECTIONSERVICE) ? ICollectionService.class
                    : path.equals(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE) ? IUCenterService.class : IUserInfoService.class;
            ServiceRoutes.route(path, path.split("/")[1], service, new HashMap<String, Object>());
        }
        t.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Answers go by path alone, ignoring query parameters; any other path, the advert
                // gateway included, gets 404.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/news/article/get")) {
                    // The tops value of 12 is what the wait below looks for.
                    return new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"id\":\"n1\",\"cid\":\"3\",\"title\":\"T\",\"tops\":12,\"persons\":3,\"ulist\":[{\"uid\":\"2\"}]}}");
                }
                if (path.equals("/news/comment/list")) {
                    // The one comment reports 3 replies while listing just one, which makes the
                    // more-replies link appear.
                    return new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"psize\":\"2\",\"list\":[{\"id\":\"c1\",\"uid\":\"2\",\"uname\":\"Lin\",\"content\":\"Good article\",\"ctime\":\"1700000000\",\"tops\":4,"
                            + "\"replys\":3,\"reply\":[{\"id\":\"r1\",\"pid\":\"c1\",\"uname\":\"Wen\",\"replyname\":\"Lin\",\"content\":\"Agreed\"}]}]}}");
                }
                if (path.equals("/news/comment/reply")) {
                    // The reply page carries the comment itself as info next to its reply list.
                    return new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"info\":{\"id\":\"c1\",\"uid\":\"2\",\"uname\":\"Lin\","
                            + "\"content\":\"Good article\",\"ctime\":\"1700000000\",\"tops\":4},\"list\":[{\"id\":\"r1\",\"pid\":\"c1\",\"uname\":\"Wen\",\"replyname\":\"Lin\",\"content\":\"Agreed\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra(NewsDetailActivity.NEWSDETAILINFO_ID, "n1");
        controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        NewsDetailActivity activity = controller.get();
        TextView tops = activity.findViewById(R.id.activity_inquiry_topnum);
        // Waits about two seconds at most for the count of 12 from the article answer, a sign the
        // article has loaded.
        for (int i = 0; i < 100 && !"12".contentEquals(tops.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the page's script reports its width once it has loaded, and the comments follow
        Field presenter = NewsDetailActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((NewsDetailContract.Presenter) presenter.get(activity)).onWebViewGetContentWidth("300");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_inquiry_listview)).getRefreshableView();
        // Waits until the list holds at least two entries.
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more drain so that views added by the last answer are laid out before their sizes
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
