/*
 * Runs NewsContentPresenter against a proxy view, with major 35 and school 7 in the login answers;
 * setUp builds both anew for each test. Each answer is queued before the call that sends its
 * request: onStart asks for the hot words, and onListRefresh(true) or onListRefresh(false) loads
 * the first or the next page. The first test walks a column's tabs, paging and search; the second
 * shows how the school and second-level values reach the request.
 */
package com.melrinia.kynews.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.model.CommonListType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/** News lists: the request for a column or a school's news, the tabs, paging and the search word. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsListRulesTest {
    private NewsTestServer t;
    /**
     * Built in setUp on a proxy view; the second test builds a second one beside it.
     */
    private NewsContentPresenter presenter;

    @Before
    public void setUp() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("getSpecID", "35");
        login.put("getSchID", "7");
        t = new NewsTestServer(login);
        presenter = new NewsContentPresenter(t.view(NewsContentConstract.View.class));
    }

    @After
    public void tearDown() throws Exception {
        t.stop();
    }

    /**
     * Reads the named query parameters in order; a missing one shows as null in the list.
     */
    private static List<String> params(HttpUrl url, String... names) {
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = url.queryParameter(names[i]);
        }
        return Arrays.asList(values);
    }

    @Test
    public void columnListHasAnAllTabPagesByRowsAndSearchesOnce() throws Exception {
        // Only cid, title and type are given, so sid and speid come from the login answers, 7 and
        // 35, and scid is sent as 0.
        assertTrue(presenter.setInitParams("9", "考研", "1", null, null, null, null));
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[\"数学\"]}}");
        presenter.onStart();
        assertEquals("9", t.request("notifyHotDataChange").queryParameter("cid"));

        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"psize\":\"20\",\"cate\":[{\"id\":\"3\",\"name\":\"政策\"}],"
                + "\"list\":[{\"id\":\"n1\"},{\"id\":\"n2\"}]}}");
        presenter.onListRefresh(true);
        HttpUrl first = t.request("hideProgress");
        assertEquals("/news/article/list", first.encodedPath());
        assertEquals(Arrays.asList("9", "7", "0", "0", "35", "1"), params(first, "cid", "sid", "skip", "scid", "speid", "type"));
        // The tabs get an all tab with id 0 ahead of the server's tab 3, and it starts out
        // selected.
        assertEquals(Arrays.asList("0", "3"), Arrays.asList(((CommonListType) t.rows.get(0)).id, ((CommonListType) t.rows.get(1)).id));
        assertTrue(((CommonListType) t.rows.get(0)).isSelected);
        // The list handed to createListAdapter is kept and later checked by its size, so the
        // presenter adds to and clears this same list.
        List<?> news = (List<?>) t.last.get("createListAdapter")[0];
        assertEquals(2, news.size());

        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"2\",\"psize\":\"20\",\"list\":[{\"id\":\"n3\"}]}}");
        presenter.onListRefresh(false);
        // The next page starts at skip 2, after the two rows shown, and n3 is appended to make 3.
        assertEquals("2", t.request("hideProgress").queryParameter("skip"));
        assertEquals(3, news.size());

        // another tab clears the rows and asks for its own type from the start
        presenter.onTypeListItemClick(1);
        assertEquals(0, news.size());
        assertEquals(2, t.count("makeListRefresh"));
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"list\":[]}}");
        presenter.onListRefresh(true);
        // The second tab's id 3 goes out as scid, starting again from skip 0.
        assertEquals(Arrays.asList("3", "0"), params(t.request("hideProgress"), "scid", "skip"));
        assertTrue(((CommonListType) t.rows.get(1)).isSelected);
        assertEquals(false, ((CommonListType) t.rows.get(0)).isSelected);

        // a search word goes into the request; the same word again does not reload
        presenter.onSearchViewSearchClick("高数");
        presenter.onSearchViewSearchClick("高数");
        // The count goes from 2 to 3, so only the first of the two equal searches reloads.
        assertEquals(3, t.count("makeListRefresh"));
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"list\":[]}}");
        presenter.onListRefresh(true);
        assertEquals("高数", t.request("hideProgress").queryParameter("wd"));
    }

    @Test
    public void schoolNewsSendsTheParentAndTheSecondLevelType() throws Exception {
        // The fourth, sixth and seventh arguments give scid 34, speid 36 and sid 5, taking the
        // place of the login's 35 and 7.
        assertTrue(presenter.setInitParams("12", "院校", "2", "34", "1", "36", "5"));
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[]}}");
        presenter.onStart();
        // Takes the hot-words request so that the next request read is the list.
        t.request("notifyHotDataChange");
        // the hidden second level keeps the tabs hidden even when the server sends some
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"cate\":[{\"id\":\"34\",\"name\":\"a\"}],\"list\":[]}}");
        presenter.onListRefresh(true);
        assertEquals(Arrays.asList("12", "5", "34", "36", "2"), params(t.request("hideProgress"), "cid", "sid", "scid", "speid", "type"));
        // No call showing the tabs, and no tab rows, although the answer listed one.
        assertEquals(0, t.count("setIsHeaderTypeVisiable true"));
        assertEquals(0, t.rows.size());

        // without a second level the column itself is asked for, with type 0
        NewsContentPresenter plain = new NewsContentPresenter(t.view(NewsContentConstract.View.class));
        // With no fourth argument scid is sent as 0.
        assertTrue(plain.setInitParams("12", "院校", "2", null, null, null, "5"));
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[]}}");
        plain.onStart();
        t.request("notifyHotDataChange");
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"list\":[]}}");
        plain.onListRefresh(true);
        assertEquals(Arrays.asList("12", "0"), params(t.request("hideProgress"), "cid", "scid"));
    }
}
