/*
 * Drives the sign-in home presenter against a local mock server and a proxy view, checking the
 * list requests it sends and the rows it keeps. setUp points the base domain at the server, turns
 * the client's key check off and builds a view proxy that captures the adapter's list and each
 * user-info text. answer then serves one page, takes the request and pumps the main looper until
 * the captured list changes size. The single test runs a first load, a load of more and a reload
 * in that order, because each step's expected skip and reqtime depend on the rows the step before
 * left.
 */
package com.melrinia.kysignin.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kysignin.model.SigninInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The sign-in home list: a fresh load asks from offset 0 with no time anchor, a first page fixes
 * the anchor at its newest row, more is asked from the number of rows held, and the day count of
 * the answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignInHomePresenterTest {
    /**
     * Started in setUp and shut down in tearDown, so each test gets its own port and request
     * queue.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<String> userInfo = new ArrayList<>();
    /**
     * The list the presenter hands to createAdapter; later pages are read through this same
     * object, which is why its size is what answer waits on.
     */
    private ArrayList<SigninInfo> rows;
    private SignInHomePresenter presenter;

    @Before
    public void setUp() throws Exception {
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // Key checking is off while the mock answers are read and is set back to true in tearDown.
        BaseHttpClient.setIsCheckKey(false);
        LoginTestRoutes.install(RuntimeEnvironment.getApplication());
        // The proxy gives this real, set-up activity to the presenter whenever it calls
        // getNowActivity.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignInHomeConstract.View view = (SignInHomeConstract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SignInHomeConstract.View.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getNowActivity": return activity;
                        case "createAdapter": rows = (ArrayList<SigninInfo>) args[0]; return null;
                        case "setUserInfo": userInfo.add((String) args[2]); return null;
                        // Other view calls get true for boolean returns, 0 for int returns and
                        // null otherwise, so a primitive return never hits a null unboxing in the
                        // proxy.
                        default: return method.getReturnType() == boolean.class ? Boolean.TRUE
                                : method.getReturnType() == int.class ? 0 : null;
                    }
                });
        presenter = new SignInHomePresenter(view);
    }

    @After
    public void tearDown() throws Exception {
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    /**
     * Serves one list page whose rows carry ids from to from+count-1 and ctimes counting down from
     * 1700000000 - from, then returns the URL the presenter asked with. For from 20 and count 5
     * the rows are ids 20 to 24 with ctimes 1699999980 down to 1699999976.
     */
    private HttpUrl answer(String skip, int from, int count) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":\"").append(from + i).append("\",\"ctime\":").append(1700000000 - from - i).append('}');
        }
        // days 12 is the count the user-info text must show.
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"skip\":\"" + skip + "\",\"days\":12,"
                + "\"currenttime\":1700000000,\"newlist\":[" + list + "]}}"));
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        // Polls the main looper in 20 ms steps, for up to about two seconds, until the captured
        // list changes size.
        int before = rows.size();
        for (int i = 0; i < 100 && rows.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Ten more idles let work posted after the rows change finish before the asserts read the
        // view state.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return url;
    }

    @Test
    public void pagesAskFromTheRowsHeldAndKeepTheFirstPagesTime() throws Exception {
        presenter.onStart();
        HttpUrl first = answer("0", 0, 20);
        assertEquals("/sign/log/list", first.encodedPath());
        assertEquals("0", first.queryParameter("skip"));
        // A fresh load has no time anchor yet, so reqtime is sent as 0.
        assertEquals("0", first.queryParameter("reqtime"));
        assertEquals("已连续签到12天", userInfo.get(userInfo.size() - 1));

        presenter.onInfoListRequestMore();
        HttpUrl more = answer("20", 20, 5);
        assertEquals("20", more.queryParameter("skip"));
        // The anchor is taken from the first page, whose newest row has ctime 1700000000 (the
        // answer's currenttime is the same number), and skip is the 20 rows held.
        assertEquals("1700000000", more.queryParameter("reqtime"));
        // 20 + 5: the second page is appended to the list, not swapped in.
        assertEquals(25, rows.size());

        // The empty-view tap reloads from scratch: the anchor drops back to 0 and the three new
        // rows replace all 25.
        presenter.onEmptyClick();
        HttpUrl again = answer("0", 0, 3);
        assertEquals("0", again.queryParameter("skip"));
        assertEquals("0", again.queryParameter("reqtime"));
        assertEquals(3, rows.size());
    }
}
