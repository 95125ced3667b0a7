/*
 * Drives GlobalSearchResultPresenter against a local MockWebServer through a proxy view that
 * records each view call by name, to check when a word reloads, the forum tab's query, and how
 * paging derives skip from the rows already loaded. setUp points the base domain at the server,
 * routes the app and login services, builds the presenter on the forum tab and starts it. load
 * enqueues one body, asks for a refresh, captures the request, then pumps the main looper until
 * the view is told to stop refreshing. tearDown turns the key check back on.
 */
package com.melrinia.kysearch.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kysearch.model.GlobalSearchForum;
import com.melrinia.kysearch.model.GlobalSearchShowListModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Global search results: when a word reloads, the server's type code, and paging by skip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GlobalSearchResultPresenterTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Method names the presenter called on the view, in order; a call whose only argument is a
     * Boolean is stored as "name:value".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The last model handed to createDataAdapter; subjects reads its mDataList at the moment it is
     * called.
     */
    private GlobalSearchShowListModel shown;
    private GlobalSearchResultPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Host and port of the running server, so the presenter's requests reach it.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // the integrity gate stays in force in the app; this test starts behind it
        BaseHttpClient.setIsCheckKey(false);
        // the client's cookie jar asks the app and login services
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class,
                Map.of("getKYBAuthCookieName", "KYB_AUTH", "getQZBAuthCookieName", "QZB_AUTH"));
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, Map.of("getTalAccToken", ""));
        // Every view method is recorded; boolean methods answer true and all others null, so a
        // method returning another primitive would fail on unboxing null.
        GlobalSearchResultConstract.View view = (GlobalSearchResultConstract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GlobalSearchResultConstract.View.class}, (p, m, a) -> {
                    // For example, setSearchWordIsVisibale(true) is stored as
                    // "setSearchWordIsVisibale:true", while createDataAdapter(model) is stored as
                    // just its name.
                    calls.add(m.getName() + (a != null && a.length == 1 && a[0] instanceof Boolean ? ":" + a[0] : ""));
                    if (m.getName().equals("createDataAdapter")) shown = (GlobalSearchShowListModel) a[0];
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        presenter = new GlobalSearchResultPresenter(view);
        // The initial type is set before onStart, so the presenter starts on the forum tab.
        presenter.setInitSearchType(GlobalSearchTypeEnum.FORUM.getValue());
        presenter.onStart();
    }

    @After
    public void tearDown() throws Exception {
        // The flag is static, so it is restored here or later test classes in the same JVM would
        // start with the check off.
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    /**
     * Builds a forum answer with psize 20 and one post per subject; page("a", "b") gives a
     * postlist of [{"subject":"a"},{"subject":"b"}], with a comma added only once posts is
     * non-empty.
     */
    private static String page(String... subjects) {
        StringBuilder posts = new StringBuilder();
        for (String s : subjects) posts.append(posts.length() > 0 ? "," : "").append("{\"subject\":\"").append(s).append("\"}");
        return "{\"res\":{\"psize\":\"20\",\"tokenizer\":[\"考研\"],\"postlist\":[" + posts + "]}}";
    }

    private HttpUrl load(boolean fromTop, String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        presenter.onListRefresh(fromTop);
        // If no request arrives within 5 seconds, takeRequest returns null and this line throws,
        // failing the test.
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        // Polls for up to 100 × 20 ms = 2 s, running whatever the response callback has queued on
        // the main looper.
        for (int i = 0; i < 100 && !calls.contains("stopListRefreshStatus"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removes one entry, so the next load waits for its own stop call and not this one.
        calls.remove("stopListRefreshStatus");
        return url;
    }

    private List<String> subjects() {
        List<String> out = new ArrayList<>();
        for (Object o : shown.mDataList) out.add(((GlobalSearchForum) o).subject);
        return out;
    }

    @Test
    public void aNewWordReloadsAndPagesSkipWhatIsLoaded() throws Exception {
        // A new word asks the view to refresh once; the view is a proxy, so the test drives each
        // request itself through load.
        presenter.setSearchInfo(GlobalSearchTypeEnum.FORUM, "考研", false);
        assertEquals(1, calls.stream().filter("makeListRefresh"::equals).count());

        HttpUrl first = load(true, page("a", "b"));
        assertEquals("考研", first.queryParameter("wd"));
        assertEquals("3", first.queryParameter("type")); // the forum tab is type 3 on the server
        // A refresh from the top starts at skip 0.
        assertEquals("0", first.queryParameter("skip"));
        HttpUrl next = load(false, page("c"));
        // Skip counts the rows already loaded: two posts from the first page give skip 2.
        assertEquals("2", next.queryParameter("skip"));
        assertEquals(List.of("a", "b", "c"), subjects());
        // Loading from the top again resets skip to 0 and replaces the list, so only "d" remains.
        assertEquals("0", load(true, page("d")).queryParameter("skip"));
        assertEquals(List.of("d"), subjects());

        // the same word on the same tab keeps the results; a search action always reloads
        presenter.setSearchInfo(GlobalSearchTypeEnum.FORUM, "考研", false);
        assertEquals(List.of("d"), subjects());
        presenter.setSearchInfo(GlobalSearchTypeEnum.FORUM, "考研", true);
        assertEquals(List.of(), subjects());
        assertEquals(2, calls.stream().filter("makeListRefresh"::equals).count());

        // an empty word shows the hot words instead of searching
        presenter.setSearchInfo(GlobalSearchTypeEnum.FORUM, "", false);
        assertEquals("setSearchWordIsVisibale:true", calls.get(calls.size() - 1));
        assertNotNull(shown);
    }

    @Test
    public void aNewWordWhileTheLastIsLoadingShowsOnlyTheNewWordsResults() throws Exception {
        presenter.setSearchInfo(GlobalSearchTypeEnum.FORUM, "考研", false);
        server.enqueue(new MockResponse().setBody(page("old")).setBodyDelay(1, TimeUnit.SECONDS));
        presenter.onListRefresh(true);
        // Consuming the first request here means the takeRequest inside load sees the second,
        // new-word request.
        server.takeRequest(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        // The search action with a new word starts over while the first response is still held
        // back by its 1 s body delay.
        presenter.setSearchInfo(GlobalSearchTypeEnum.FORUM, "数学", true);
        assertEquals("数学", load(true, page("new")).queryParameter("wd"));
        // Pumps for 75 × 20 ms = 1.5 s, longer than the delay, so the old response has arrived
        // before the list is checked.
        for (int i = 0; i < 75; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("new"), subjects());
    }
}
