/*
 * Runs PeriodicalListPresenter against PresenterHarness with a recording view whose isViewValid is
 * true. onStart hands the view its row list through createAdapter, and the tests keep that same
 * list to watch rows being appended or replaced. load queues one answer, requests a refresh, reads
 * the request URL and waits for stopListRefreshStatus. The other tests check the error status
 * after a 500 response, and that destroying a second presenter leaves the first presenter's load
 * running.
 */
package com.melrinia.kymcenter.ui.periodical;

import static org.junit.Assert.assertEquals;

import com.daldaza.BaseApplication;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kyorder.PresenterHarness;
import com.melrinia.kywidgetlib.status.StatusLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/** The periodical list: a page further asks from the rows held, a refresh from the top replaces them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PeriodicalListPresenterTest {
    private final PresenterHarness h = new PresenterHarness();

    @Before
    public void setUp() throws Exception {
        h.start();
    }

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    private HttpUrl load(PeriodicalListPresenter presenter, boolean fromTop, String ids) throws Exception {
        h.calls.clear();
        h.answer("{\"state\":\"1\",\"res\":[" + ids + "]}");
        presenter.listToRefresh(fromTop);
        // The URL is read as soon as the request arrives, before the answer has been applied to
        // the rows.
        HttpUrl url = h.request().getRequestUrl();
        PresenterHarness.await(() -> h.args("stopListRefreshStatus") != null);
        return url;
    }

    @Test
    public void pagesAppendFromTheHeldCountAndARefreshFromTheTopReplaces() throws Exception {
        PeriodicalListPresenter presenter = new PeriodicalListPresenter(
                h.record(PeriodicalListContract.View.class, "isViewValid", true));
        presenter.setInitParams("2");
        presenter.onStart();
        @SuppressWarnings("unchecked")
        List<PeriodicalItem> rows = (List<PeriodicalItem>) h.args("createAdapter").get(0);

        // The first load from the top asks for subject 2 with skip 0 and receives rows a and b.
        HttpUrl first = load(presenter, true, "{\"id\":\"a\"},{\"id\":\"b\"}");
        assertEquals("2", first.queryParameter("subid"));
        assertEquals("0", first.queryParameter("skip"));
        // A further page asks with skip equal to the two rows already held and appends c, giving 3
        // rows.
        assertEquals("2", load(presenter, false, "{\"id\":\"c\"}").queryParameter("skip"));
        assertEquals(3, rows.size());
        load(presenter, true, "{\"id\":\"d\"}");
        // A refresh from the top replaces all three rows with the single row d.
        assertEquals(1, rows.size());
        assertEquals("d", rows.get(0).id);

        // Position 5 is beyond the single row, and afterwards gotoPeriodicalDetail is expected to
        // carry row 0.
        presenter.clickPeriodcalItem(5);
        presenter.clickPeriodcalItem(0);
        assertEquals(rows.get(0), h.args("gotoPeriodicalDetail").get(0));
    }

    @Test
    public void aFailedLoadKeepsTheErrorStatus() throws Exception {
        PeriodicalListPresenter presenter = new PeriodicalListPresenter(
                h.record(PeriodicalListContract.View.class, "isViewValid", true));
        presenter.setInitParams("2");
        presenter.onStart();
        // A 500 response is queued directly, bypassing the harness answer helper.
        h.server.enqueue(new MockResponse().setResponseCode(500));
        presenter.listToRefresh(true);
        PresenterHarness.await(() -> h.args("stopListRefreshStatus") != null);

        Object shown = null;
        // The loop keeps the argument of the last showStatusContent call, so any earlier status
        // set during the load does not count.
        for (Object[] call : h.calls) {
            if (call[0].equals("showStatusContent")) {
                shown = call[1];
            }
        }
        assertEquals(StatusLayout.STATUS.ERROR, shown);
    }

    @Test
    public void closingOnePageLeavesAnotherPagesLoadRunning() throws Exception {
        PeriodicalListContract.View view = h.record(PeriodicalListContract.View.class, "isViewValid", true);
        PeriodicalListPresenter shown = new PeriodicalListPresenter(view);
        shown.setInitParams("2");
        shown.onStart();
        @SuppressWarnings("unchecked")
        List<PeriodicalItem> rows = (List<PeriodicalItem>) h.args("createAdapter").get(0);
        h.server.enqueue(new MockResponse().setBody("{\"state\":\"1\",\"res\":[{\"id\":\"a\"}]}")
                .setBodyDelay(500, TimeUnit.MILLISECONDS));
        shown.listToRefresh(true);
        // Waits until the request has reached the server before the other presenter is destroyed.
        h.request();

        // A second presenter on the same view is destroyed, and only its own pending work should
        // be affected.
        new PeriodicalListPresenter(view).onViewDestory();
        PresenterHarness.await(() -> h.args("stopListRefreshStatus") != null);
        // The first presenter still applies its answer, appending row a.
        assertEquals(1, rows.size());
    }
}
