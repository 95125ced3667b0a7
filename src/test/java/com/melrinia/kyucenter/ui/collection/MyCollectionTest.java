/*
 * Opens My collections from the fourth home tab's entry list and checks the merged list. A
 * QzLocalServer answers both sources: the main API's collection list and the platform's news
 * collections. The test waits until two data rows are present. It then checks that both requests
 * were made, that the main API's item comes first and the platform item second with its built jump
 * link, and that the first row is laid out with its delete button to the right of the list's
 * width.
 */
package com.melrinia.kyucenter.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.CollectionEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * My collections, from tab 4's entry: the collections of the main API come first, then the
 * platform news collected, each answered by the local server (the main API through
 * BaseUrlConstant.setBaseDomain, the platform's through the qz environment prefix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyCollectionTest {
    /**
     * A new local server for each test, closed in closeEverything.
     */
    private QzLocalServer local;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Forgets the router before this class's application starts.
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        // Answers by exact path: the main API's list at /user/coll/list and the platform news at
        // the qz path; any other path gets null.
        local = new QzLocalServer((request, path) -> {
            if (path.equals("/user/coll/list")) {
                return "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"psize\":\"20\",\"list\":["
                        + "{\"id\":\"31\",\"idtype\":\"1\",\"title\":\"复试名单公布\",\"time\":\"03-01\"}]}}";
            }
            if (path.equals("/-api.melrinia.com/api-cpp/user/news/collect/my")) {
                return "{\"status\":200,\"result\":{\"is_more\":0,\"last_id\":\"9\",\"list\":["
                        + "{\"collecte_id\":\"c1\",\"obj_id\":\"p7\",\"obj_type\":1,\"format_date\":\"03-02\","
                        + "\"obj_data\":{\"title\":\"平台资讯：国家线\",\"uuid\":\"u7\",\"is_jump\":1}}]}}";
            }
            return null;
        });
        local.pointHere(true, false);
        // signed in, as a sign-in leaves the session cookie and the account session
        local.signedIn();
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
        ArouterTurn.getLoginService().initTalAccSdk(); // the start inits it once a process; an earlier test may have reset it
        // setModifiedToken must report success, or the platform calls would run without a session.
        assertTrue(TalAccApiFactory.getTalAccSession().setModifiedToken("tok-7"));
    }

    @After
    public void closeEverything() throws Exception {
        local.close();
        // Logs the account session out so the next test does not start signed in.
        TalAccApiFactory.getTalAccSession().logout(0);
    }

    @Test
    public void theListHoldsTheCollectionsAndThenThePlatformNews() throws Exception {
        // The fourth home tab's entry list; index 1 must be the collections entry, as the next
        // assertion checks.
        ViewGroup entries = local.homePage(4).findViewById(R.id.llMineEntries);
        TextView entry = (TextView) entries.getChildAt(1);
        assertEquals("我的收藏", entry.getText().toString());
        entry.performClick();
        // The click only records a start; the started intent is then built into an activity by the
        // local server.
        MyCollectionActivity collections = local.open(MyCollectionActivity.class, RunningApp.nextStarted(MyCollectionActivity.class)).get();
        ListView list = ((PullToRefreshListView) collections.findViewById(R.id.activity_mycollection_listview))
                .getRefreshableView();
        // Waits up to 100 steps until both sources have filled the adapter.
        RunningApp.idleUntil(() -> rows(list) >= 2, 100);
        List<String> paths = local.paths;
        assertTrue(paths.toString(), paths.contains("/user/coll/list"));
        assertTrue(paths.toString(), paths.contains("/-api.melrinia.com/api-cpp/user/news/collect/my"));
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows(list));
        // Adapter positions count header views, so the first data row is at getHeaderViewsCount().
        assertEquals("复试名单公布", ((CollectionEntity) rows.getItem(list.getHeaderViewsCount())).title);
        CollectionEntity news = (CollectionEntity) rows.getItem(list.getHeaderViewsCount() + 1);
        assertEquals("平台资讯：国家线", news.title);
        // Built from obj_id: "p7" gives uuid=p7 in the link, while obj_data's own uuid "u7" is not
        // the one used.
        assertEquals("melrinia://?act=platform_news_detail&uuid=p7", news.jumpUrl);
        RunningApp.saveScreen(collections, "my-collections");
        // the first row shows its title; its delete button waits beside the row, off the screen, for a drag
        View row = list.getChildAt(list.getHeaderViewsCount());
        TextView title = row.findViewById(R.id.collection_itemlayout_title);
        assertEquals("复试名单公布", title.getText().toString());
        assertTrue(title.isShown() && title.getHeight() > 0);
        View delete = row.findViewById(R.id.listview_dragdelete_item_layout_deletebutton);
        // A left edge at or past the list's width puts the delete button just off the right edge,
        // reachable only by dragging the row.
        assertTrue(delete.getWidth() > 0 && delete.getLeft() >= list.getWidth());
    }

    private static int rows(ListView list) {
        // Data rows only: for example, 1 header, 2 items and 1 footer give 4 - 1 - 1 = 2. A null
        // adapter counts as 0, so the wait above can poll before the list is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
