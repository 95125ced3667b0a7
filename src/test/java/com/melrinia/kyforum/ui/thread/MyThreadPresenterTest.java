package com.melrinia.kyforum.ui.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyorder.PresenterHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/** A user's threads: pages ask from the rows held, a head refresh replaces them, own rows carry the VIP mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyThreadPresenterTest {
    /**
     * One harness per test instance; setUp starts it and tearDown stops it.
     */
    private final PresenterHarness h = new PresenterHarness();

    @Before
    public void setUp() throws Exception {
        h.start();
        // The arguments after the class and route are method-name and answer pairs, so getUID
        // answers "u1", getVIP answers "2" and getTalAccToken answers "tok".
        h.route(ILoginService.class, ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "getUID", "u1", "getVIP", "2",
                "getTalAccToken", "tok");
        h.route(IUserInfoService.class, ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, "isUserVIP", true);
    }

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    /**
     * Clears recorded calls first, so the stopListRefreshStatus it waits for belongs to this load.
     * It queues one answer holding the given rows, triggers the refresh and captures the request's
     * URL. It returns only after the view was told to stop refreshing, meaning the answer has been
     * handled.
     */
    private HttpUrl load(MyThreadPresenter presenter, boolean fromHead, String ids) throws Exception {
        h.calls.clear();
        h.answer("{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[" + ids + "]}}");
        presenter.onListRefresh(fromHead);
        HttpUrl url = h.request().getRequestUrl();
        PresenterHarness.await(() -> h.args("stopListRefreshStatus") != null);
        return url;
    }

    private MyThreadPresenter open(String uid) {
        // The recorded view answers isViewValid with true; every other call on it is only
        // recorded.
        MyThreadPresenter presenter = new MyThreadPresenter(h.record(MyThreadConstract.View.class, "isViewValid", true));
        Bundle bundle = new Bundle();
        // The uid reaches the presenter through the bundle under the fragment's key. Tests pass
        // "u1" for the signed-in user's own threads and "u9" for someone else's.
        bundle.putString(MyThreadFragment.PARAMS_USER_MODEL_ID, uid);
        presenter.setIntentParam(bundle);
        return presenter;
    }

    @Test
    public void pagesFollowTheHeldRowsAndOwnRowsGetTheVipMark() throws Exception {
        MyThreadPresenter presenter = open("u1");
        presenter.onStart();
        // The list handed to createAdapter is the one the presenter fills, so the test reads rows
        // straight from it.
        @SuppressWarnings("unchecked")
        LinkedList<BaseDataProvider> rows = (LinkedList<BaseDataProvider>) h.args("createAdapter").get(0);

        HttpUrl first = load(presenter, true, "{\"id\":\"a\"},{\"id\":\"b\"}");
        assertEquals("/club/thread/my", first.encodedPath());
        assertEquals("0", first.queryParameter("skip"));
        assertEquals("u1", first.queryParameter("uid"));
        // With rows a and b held, the next page asks with skip "2". It adds c, giving 3 rows.
        assertEquals("2", load(presenter, false, "{\"id\":\"c\"}").queryParameter("skip"));
        assertEquals(3, rows.size());
        // Row c's JSON has no vip, yet it holds "2": the screen's uid "u1" equals getUID, so the
        // login's getVIP value is set.
        assertEquals("2", ((ThreadModel) rows.get(2)).vip);

        // A head refresh drops the 3 held rows and keeps only d.
        load(presenter, true, "{\"id\":\"d\"}");
        assertEquals(1, rows.size());
        assertEquals("d", ((ThreadModel) rows.get(0)).id);
    }

    @Test
    public void anotherUsersRowsKeepTheirOwnMark() throws Exception {
        MyThreadPresenter presenter = open("u9");
        presenter.onStart();
        @SuppressWarnings("unchecked")
        LinkedList<BaseDataProvider> rows = (LinkedList<BaseDataProvider>) h.args("createAdapter").get(0);
        load(presenter, true, "{\"id\":\"a\",\"vip\":\"0\"}");
        // For uid "u9", which differs from the login's "u1", the row keeps the "0" sent by the
        // server.
        assertEquals("0", ((ThreadModel) rows.get(0)).vip);
    }

    @Test
    public void aFailedLoadKeepsTheErrorShown() throws Exception {
        MyThreadPresenter presenter = open("u1");
        presenter.onStart();
        h.calls.clear();
        // A 500 status with no JSON body makes the load fail.
        h.server.enqueue(new MockResponse().setResponseCode(500));
        presenter.onListRefresh(true);
        PresenterHarness.await(() -> h.args("stopListRefreshStatus") != null);
        // The error status is shown and the empty status is not, so the failure is not shown as an
        // empty list.
        assertTrue(h.called("showStatusError"));
        assertFalse(h.called("showStatusNothing"));
    }
}
