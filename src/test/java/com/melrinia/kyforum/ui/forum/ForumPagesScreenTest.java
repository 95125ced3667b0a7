/*
 * Robolectric screen tests that open a forum's thread list through its app link, feed it the
 * server answers given per path to SignedInScreens, then click through to the pages it leads to.
 * openForum is the shared setup: it makes the SignedInScreens from the answers, starts a local
 * server that answers every ad request with an empty result, points the ad gateway at it, clears
 * kept static instances and hands the link to UrlAnalysisUtility from a throwaway activity. Each
 * step in a test clears recorded clicks, clicks a view, takes the next activity from
 * app.openStarted, saves a screenshot and checks that the expected texts are laid out with nonzero
 * size. close puts the ad gateway back and closes both servers.
 */
package com.melrinia.kyforum.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.ui.manage.AudtThreadDetailActivity;
import com.melrinia.kyforum.ui.manage.AudtThreadsActivity;
import com.melrinia.kyforum.ui.manage.RecycleBinActivity;
import com.melrinia.kyforum.ui.view.ForumBlockView;
import com.melrinia.kyucenter.SignedInScreens;
import com.melrinia.kywidgetlib.search.CustomSearchView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The pages a forum's thread list leads to, opened by its link: the forum's header opens the forum's
 * details with its moderators, the search panel the threads found; a moderator's menu opens the threads
 * waiting for audit, one of them, and the recycle bin.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ForumPagesScreenTest {
    /**
     * Thread list answer for forum 5 with a single thread 31; the %s is the isadmin flag, filled
     * with "0" for a plain user and "1" for the moderator test, which then expects the operate
     * button to be visible.
     */
    private static final String THREADS = "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"isadmin\":\"%s\",\"info\":{\"id\":\"5\",\"name\":\"数学版\",\"threads\":\"12\"},"
            + "\"list\":[{\"id\":\"31\",\"fid\":\"5\",\"uid\":\"2\",\"uname\":\"小林\",\"title\":\"极限怎么求\",\"content\":\"洛必达\",\"posts\":\"3\","
            + "\"utime\":\"1700000000\",\"itype\":\"0\",\"toped\":\"0\"}]}}";
    /**
     * Read when the instance is made, before openForum overwrites the static gateway, so close can
     * restore it and later tests do not reach a closed server.
     */
    private final String gateway = ADConfigs.Advertising_URL_GateWay;
    private SignedInScreens app;
    private QzLocalServer ads;

    /**
     * Runs once, before any test in this class and so before any SignedInScreens is made.
     */
    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        // Every test assigns app, so it is never null here.
        app.close();
        // ads stays null in the test that starts the audit detail directly and never calls
        // openForum.
        if (ads != null) {
            ads.close();
        }
        ADConfigs.Advertising_URL_GateWay = gateway;
    }

    /**
     * answers maps request paths to response bodies; returns the activity that the forum link
     * started.
     */
    private Activity openForum(Map<String, String> answers) throws Exception {
        app = new SignedInScreens(answers);
        // the thread list shows its threads once the ad gateway (the qz client, over https) has answered: no ads
        ads = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Same body for every request the ad server gets, whatever its path.
                return new MockResponse().setBody("{\"status\":200,\"result\":{}}");
            }
        });
        ADConfigs.Advertising_URL_GateWay = ads.server.url("/ad").toString();
        // the ad helper and the qz client keep the context and main looper they were first made with
        for (Field kept : new Field[]{SyncAdvertisingDataHelper.class.getDeclaredField("helper"),
                OkHttpUtils.class.getDeclaredField("mInstance"), OkHttpUtils.class.getDeclaredField("mainHandler")}) {
            kept.setAccessible(true);
            kept.set(null, null);
        }
        // A plain activity that exists only as the context for the link; it is torn down right
        // after so it does not stay resumed under the forum.
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // The link carries act=club_list and fid=5, the same forum id the answers use; analysisUrl
        // has to report it handled.
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=club_list&fid=5"));
        from.pause().stop().destroy();
        return app.openStarted();
    }

    @Test
    public void theHeaderOpensTheForumsDetailsAndTheSearchItsThreads() throws Exception {
        // LinkedHashMap keeps insertion order, so the full search URL stays ahead of the bare
        // /club/thread/list path it begins with; the moderator test has no such pair and uses a
        // HashMap.
        Map<String, String> answers = new LinkedHashMap<>();
        // Search answer with thread 32; its key carries an empty keyword value and the skip=0
        // first page.
        answers.put("/club/thread/list?fid=5&type=1&typeid=0&skip=0&keyword=", "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"psize\":\"20\","
                + "\"list\":[{\"id\":\"32\",\"fid\":\"5\",\"uid\":\"4\",\"uname\":\"小周\",\"title\":\"数列极限的证明\",\"content\":\"用定义\","
                + "\"posts\":\"2\",\"utime\":\"1700000000\",\"itype\":\"0\",\"toped\":\"0\"}]}}");
        answers.put("/club/thread/list", String.format(THREADS, "0"));
        answers.put("/club/forum/detail", "{\"state\":\"1\",\"res\":{\"id\":\"5\",\"name\":\"数学版\",\"pname\":\"公共课\",\"intro\":\"高数线代概率\","
                + "\"threads\":\"12\",\"favno\":\"300\",\"vip\":\"0\",\"follow_state\":\"0\",\"forum_rules\":\"友善发言\","
                + "\"bm\":[{\"uid\":\"8\",\"uname\":\"版主老王\"}]}}");
        Activity forum = openForum(answers);

        RunningApp.saveScreen(forum, "forum-thread-list-link");
        // Finds the forum name in the list, then walks up its parents to the ForumBlockView that
        // holds it, so the click goes to the header rather than to the text.
        View header = SignedInScreens.shown(forum.findViewById(R.id.activity_forumdetail_listview), "数学版");
        while (!(header instanceof ForumBlockView)) {
            header = (View) header.getParent();
        }
        // Recorded clicks are cleared before each click that should start an activity, and
        // openStarted then takes the activity that click started.
        RunningApp.forgetClicks();
        header.performClick();
        Activity detail = app.openStarted();
        assertEquals(ForumDetailInfoActivity.class, detail.getClass());
        RunningApp.saveScreen(detail, "forum-detail-info");
        // Intro, parent name, rules and moderator name all come from the /club/forum/detail
        // answer; each must be found and have nonzero width and height.
        for (String shown : new String[]{"高数线代概率", "公共课", "友善发言", "版主老王"}) {
            TextView text = SignedInScreens.shown(detail.getWindow().getDecorView(), shown);
            assertNotNull(shown, text);
            assertTrue(text.getHeight() > 0 && text.getWidth() > 0);
        }

        RunningApp.forgetClicks();
        // The search bar belongs to the forum list activity, which is still alive under the
        // details page.
        forum.findViewById(R.id.show_search_rootlayout).performClick();
        SignedInScreens.idle(500);
        CustomSearchView search = forum.findViewById(R.id.forumsearch_searchview);
        // "极限" is typed, and the search results must show the title from the answer keyed with the
        // search path.
        search.setSearchContent("极限");
        RunningApp.forgetClicks();
        search.mSearchBtn.performClick();
        Activity found = app.openStarted();
        assertEquals(ForumThreadSearchListActivity.class, found.getClass());
        RunningApp.saveScreen(found, "forum-thread-search");
        TextView thread = SignedInScreens.shown(found.getWindow().getDecorView(), "数列极限的证明");
        assertNotNull(thread);
        assertTrue(thread.getHeight() > 0 && thread.getWidth() > 0);
    }

    @Test
    public void aModeratorOpensTheThreadsToAuditOneOfThemAndTheRecycleBin() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // isadmin "1" makes the user a moderator for the thread list.
        answers.put("/club/thread/list", String.format(THREADS, "1"));
        // Threads waiting for audit: a single thread 41, whose title is looked for both in the
        // audit list and in the recycle bin.
        answers.put("/club/admin/threadlist", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"41\",\"fid\":\"5\",\"uid\":\"3\",\"uname\":\"小吴\","
                + "\"title\":\"待审的求助帖\",\"content\":\"真题哪里找\",\"posts\":\"0\",\"utime\":\"1700000000\",\"itype\":\"0\",\"toped\":\"0\"}]}}");
        // Topic answer with both the info block and post p9; the last test drops the info to show
        // what happens without it.
        answers.put("/club/topic/list", "{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"total\":\"1\",\"psize\":\"1\","
                + "\"info\":{\"id\":\"41\",\"fid\":\"5\",\"uid\":\"3\",\"title\":\"待审的求助帖\",\"posts\":\"1\",\"type\":\"0\",\"itype\":\"0\",\"state\":\"0\"},"
                + "\"list\":[{\"id\":\"p9\",\"fid\":\"5\",\"tid\":\"41\",\"uid\":\"3\",\"uname\":\"小吴\",\"floor\":\"1\",\"ctime\":\"1700000000\","
                + "\"state\":\"0\",\"content\":[{\"type\":\"0\",\"text\":\"真题哪里找\"}]}]}}");
        Activity forum = openForum(answers);

        // The operate button must be visible because isadmin is "1".
        View operate = forum.findViewById(R.id.activity_forumdetail_operate);
        assertEquals(View.VISIBLE, operate.getVisibility());
        RunningApp.forgetClicks();
        operate.performClick();
        SignedInScreens.idle(300);
        // the menu that the operate button drops down
        Field shown = ForumThreadListActivity.class.getDeclaredField("selectPopupWindow");
        shown.setAccessible(true);
        PopupWindow menu = (PopupWindow) shown.get(forum);
        assertTrue(menu.isShowing());
        TextView audit = menu.getContentView().findViewById(R.id.threadlist_operate_select_audit);
        assertTrue(audit.getText().length() > 0);
        RunningApp.forgetClicks();
        audit.performClick();
        Activity audits = app.openStarted();
        assertEquals(AudtThreadsActivity.class, audits.getClass());
        RunningApp.saveScreen(audits, "forum-audit-threads");
        TextView waiting = SignedInScreens.shown(audits.getWindow().getDecorView(), "待审的求助帖");
        assertNotNull(waiting);
        assertTrue(waiting.getHeight() > 0 && waiting.getWidth() > 0);

        RunningApp.forgetClicks();
        // Climbs from the title to the row that is a direct child of the ListView, then clicks
        // that row at its position, as a tap on the row would.
        View row = waiting;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView rows = (ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity thread = app.openStarted();
        assertEquals(AudtThreadDetailActivity.class, thread.getClass());
        RunningApp.saveScreen(thread, "forum-audit-thread-detail");
        TextView post = SignedInScreens.shown(thread.getWindow().getDecorView(), "真题哪里找");
        assertNotNull(post);
        assertTrue(post.getHeight() > 0 && post.getWidth() > 0);
        // Both the pass and delete buttons must carry text and have a size.
        for (int id : new int[]{R.id.activity_auditdetail_pass, R.id.activity_auditdetail_del}) {
            TextView decide = thread.findViewById(id);
            assertTrue(decide.getText().length() > 0 && decide.getHeight() > 0 && decide.getWidth() > 0);
        }

        RunningApp.forgetClicks();
        // The right title button is clicked on the audit list page, not on the detail page opened
        // over it.
        audits.findViewById(com.melrinia.kywidgetlib.R.id.kywidget_apptitle_right).performClick();
        Activity bin = app.openStarted();
        assertEquals(RecycleBinActivity.class, bin.getClass());
        RunningApp.saveScreen(bin, "forum-recycle-bin");
        TextView deleted = SignedInScreens.shown(bin.getWindow().getDecorView(), "待审的求助帖");
        assertNotNull(deleted);
        assertTrue(deleted.getHeight() > 0);
    }

    @Test
    public void aThreadToAuditAnsweredWithoutItsInfoShowsNoPostAndCannotBeDecided() throws Exception {
        // Topic answer without the info block and without total or psize; the post also lacks its
        // uid, uname and ctime.
        Map<String, String> answers = new HashMap<>();
        answers.put("/club/topic/list", "{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"list\":[{\"id\":\"p9\",\"tid\":\"41\","
                + "\"floor\":\"1\",\"content\":[{\"type\":\"0\",\"text\":\"真题哪里找\"}]}]}}");
        // No openForum here, so no ad server is started and ads stays null.
        app = new SignedInScreens(answers);
        // The thread to audit carries only its id, 41.
        ThreadModel waiting = new ThreadModel();
        waiting.id = "41";
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        AudtThreadDetailActivity.startAuditThreadDetailActivity(from.get(), 1, waiting);
        Activity thread = app.openStarted();
        // Without the info block the post's text must not be shown.
        assertNull(SignedInScreens.shown(thread.getWindow().getDecorView(), "真题哪里找"));
        RunningApp.forgetClicks();
        thread.findViewById(R.id.activity_auditdetail_pass).performClick();
        SignedInScreens.idle(300);
        // Clicking pass must leave the page open.
        assertTrue(!thread.isFinishing());
    }
}
