/*
 * Drives three document presenters against a NewsTestServer whose login service answers getSpecID
 * 35 and getSchIDs 7. Each step queues one JSON answer, calls the presenter, and waits through
 * t.request for the request and hideProgress before reading t.rows and the call log. The list
 * checks skip values: the number of rows shown, and 0 after a new filter or after an empty first
 * page. The detail checks the buy and unbuy layouts set from isbuy and the coin request made
 * before reading a charged document. My downloads checks that senior rows stay first and are not
 * counted for paging.
 */
package com.melrinia.kynews.ui.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.DocListTagModel;
import com.melrinia.kynews.model.DownloadElderDatum;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.model.EmptyModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/** Documents: list paging and filters, the purchase state the server sends, the my-downloads sections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DocRulesTest {
    private NewsTestServer t;

    @Before
    public void setUp() throws Exception {
        Map<String, Object> login = new HashMap<>();
        // These login answers must reach the list request as speid and schids.
        login.put("getSpecID", "35");
        login.put("getSchIDs", "7");
        t = new NewsTestServer(login);
    }

    @After
    public void tearDown() throws Exception {
        t.stop();
    }

    @Test
    public void docListPagesByTheRowsShownAndMarksEmptyPages() throws Exception {
        DocListPresenter presenter = new DocListPresenter(t.view(DocListConstract.View.class));
        // Two list rows and one category; the category fills the header, which setHeaderDate is
        // called for once.
        t.answer("{\"state\":\"1\",\"res\":{\"category\":[{\"title\":\"政治\",\"id\":\"3\",\"tagtype\":1}],"
                + "\"list\":[{\"aid\":11,\"title\":\"真题\",\"feetype\":1,\"isbuy\":0},{\"aid\":12,\"title\":\"笔记\"}]}}");
        presenter.onStart();
        HttpUrl first = t.request("hideProgress");
        assertEquals("/school/download/list", first.encodedPath());
        // skip 0 for the first page, with the login answers passed on as speid 35 and schids 7.
        assertEquals(Arrays.asList("0", "35", "7"), Arrays.asList(first.queryParameter("skip"),
                first.queryParameter("speid"), first.queryParameter("schids")));
        assertEquals(2, t.rows.size());
        // t.rows holds the first list the view was given, so the later size checks require the
        // presenter to reuse and refill that one list object.
        assertEquals("真题", ((DownloadModel) t.rows.get(0)).title);
        assertEquals(1, t.count("setHeaderDate"));

        // the next page starts after the rows shown; an empty later page says there is no more
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[]}}");
        // skip 2 equals the two rows shown; the empty page leaves the two rows in place and shows
        // the no-more toast.
        presenter.onPullUp();
        assertEquals("2", t.request("hideProgress").queryParameter("skip"));
        assertEquals(2, t.rows.size());
        String noMore = RuntimeEnvironment.getApplication().getString(R.string.info_list_nomore_tip_string);
        assertTrue(t.calls.contains("showToastTip " + noMore));

        // a new filter restarts at 0; an empty first page is one empty row, and paging from it restarts too
        DocListTagModel fee = new DocListTagModel("免费", "1");
        // An EXPENSES tag with id 1 is sent as feetype=1, and skip goes back to 0.
        fee.tagtype = DocListTagModel.DocListTagTypeEnum.EXPENSES.getValue();
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[]}}");
        presenter.onHeaderTagClick(new ArrayList<>(Arrays.asList(fee)));
        HttpUrl filtered = t.request("hideProgress");
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(filtered.queryParameter("skip"), filtered.queryParameter("feetype")));
        // An empty first page becomes a single EmptyModel row, not an empty list.
        assertEquals(1, t.rows.size());
        assertTrue(t.rows.get(0) instanceof EmptyModel);
        // Still one header call, so a filter reload does not set the header again.
        assertEquals(1, t.count("setHeaderDate"));
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[{\"aid\":13}]}}");
        // Paging from the empty row asks for skip 0, so the placeholder is not counted; the result
        // then replaces it, leaving only row aid 13.
        presenter.onPullUp();
        assertEquals("0", t.request("hideProgress").queryParameter("skip"));
        assertEquals(1, t.rows.size());
        assertEquals(13, ((DownloadModel) t.rows.get(0)).aid);
    }

    @Test
    public void docDetailShowsThePurchaseStateTheServerSends() throws Exception {
        DocDetailPresenter presenter = new DocDetailPresenter(t.view(DocDetailConstract.View.class));
        // Id 88 is accepted and later sent as the id query parameter.
        assertTrue(presenter.setInitParams("88", "src"));
        // feetype 0 and isbuy 0 are expected to show the unbuy layout and hide the buy layout.
        t.answer("{\"state\":\"1\",\"res\":{\"title\":\"a\",\"feetype\":0,\"isbuy\":0,\"realprice\":\"5\"}}");
        presenter.onStart();
        assertEquals("88", t.request("hideProgress").queryParameter("id"));
        // Recorded calls read as name then arguments, so "setUnBuyLayoutVisible true" is that
        // method called with true.
        assertTrue(t.calls.containsAll(Arrays.asList("setUnBuyLayoutVisible true", "setBuyLayoutVisible false")));

        // Clears the log so containsAll sees only the next load's calls.
        t.calls.clear();
        t.answer("{\"state\":\"1\",\"res\":{\"title\":\"a\",\"feetype\":0,\"isbuy\":1,\"viewurl\":\"http://x/read\"}}");
        presenter.onStart();
        t.request("hideProgress");
        assertTrue(t.calls.containsAll(Arrays.asList("setUnBuyLayoutVisible false", "setBuyLayoutVisible true")));
        // A free, bought document opens its viewurl directly: the request count stays at 2, the
        // two loads, with no request for the read.
        presenter.onReadClick();
        assertTrue(t.calls.contains("turnBrowser http://x/read"));
        assertEquals(2, t.server.getRequestCount());

        // a charged document asks the server at each read: without coins no link is opened
        t.calls.clear();
        // feetype 1 marks the document as charged; its tid 4 and aid 9 go into the coin request.
        t.answer("{\"state\":\"1\",\"res\":{\"feetype\":1,\"isbuy\":1,\"tid\":\"4\",\"aid\":9,\"viewurl\":\"http://x/free\"}}");
        presenter.onStart();
        t.request("hideProgress");
        // Answering the coin check with state 0 gives showNoCoinTip and opens no browser.
        t.answer("{\"state\":\"0\"}");
        presenter.onReadClick();
        HttpUrl coin = t.request("hideProgress");
        // The read's coin request goes to /atth/t/kdown with tid 4, id taken from aid 9, and type
        // 1.
        assertEquals(Arrays.asList("/atth/t/kdown", "4", "9", "1"), Arrays.asList(coin.encodedPath(),
                coin.queryParameter("tid"), coin.queryParameter("id"), coin.queryParameter("type")));
        assertEquals(1, t.count("showNoCoinTip"));
        assertEquals(0, t.count("turnBrowser"));
        // A success answer with down_link passes that link to turnDownload.
        t.answer("{\"state\":\"1\",\"res\":{\"credits\":\"0\",\"down_link\":\"http://x/paid\"}}");
        presenter.onDownloadClick();
        t.request("hideProgress");
        assertTrue(t.calls.contains("turnDownload http://x/paid"));
    }

    @Test
    public void myDownloadsKeepSeniorRowsFirstAndPageByTheOtherRows() throws Exception {
        MyDownloadPresenter presenter = new MyDownloadPresenter(t.view(MyDownloadConstract.View.class));
        presenter.onStart();
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[{\"aid\":1},{\"aid\":2}]}}");
        presenter.onListRefresh(true);
        assertEquals("0", t.request("hideProgress").queryParameter("skip"));
        // Two document rows plus a leading DownloadElderDatum whose id is NULL_VALUE, since the
        // answer has no seniorlist: 3 rows.
        assertEquals(3, t.rows.size());
        assertEquals(DownloadElderDatum.NULL_VALUE, ((DownloadElderDatum) t.rows.get(0)).id);

        t.answer("{\"state\":\"1\",\"res\":{\"list\":[{\"aid\":3}]}}");
        presenter.onListRefresh(false);
        // skip 2 counts the two document rows and leaves out the leading placeholder; the new row
        // makes 4.
        assertEquals("2", t.request("hideProgress").queryParameter("skip"));
        assertEquals(4, t.rows.size());
        // Scrolls to 1, the first document row after the single leading entry.
        presenter.onTypeChcekChange(false);
        assertTrue(t.calls.contains("scrollToPosition 1"));

        // Two senior rows and one document row give 3, with no placeholder; a refresh sends skip 0
        // again.
        t.answer("{\"state\":\"1\",\"res\":{\"seniorlist\":[{\"id\":\"s1\"},{\"id\":\"s2\"}],\"list\":[{\"aid\":5}]}}");
        presenter.onListRefresh(true);
        assertEquals("0", t.request("hideProgress").queryParameter("skip"));
        assertEquals(3, t.rows.size());
        presenter.onTypeChcekChange(false);
        // With two senior rows first, the document rows start at position 2.
        assertTrue(t.calls.contains("scrollToPosition 2"));
    }
}
