package com.melrinia.kynews.ui.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Documents: list paging and filters, the purchase state the server sends, the my-downloads sections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DocRulesTest {
    private final MockWebServer server = new MockWebServer();
    /** Calls the presenters made on their view, as "name arg..." */
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object> viewAnswers = new HashMap<>();
    private List<BaseDataProvider> rows;

    @Before
    public void setUp() throws Exception {
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        Map<String, Object> login = new HashMap<>();
        login.put("getSpecID", "35");
        login.put("getSchIDs", "7");
        login.put("getTalAccToken", "token");
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "AUTH");
        app.put("getQZBAuthCookieName", "AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
        viewAnswers.put("isViewValid", true);
    }

    @After
    public void tearDown() throws Exception {
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    @Test
    public void docListPagesByTheRowsShownAndMarksEmptyPages() throws Exception {
        DocListPresenter presenter = new DocListPresenter(view(DocListConstract.View.class));
        answer("{\"state\":\"1\",\"res\":{\"category\":[{\"title\":\"政治\",\"id\":\"3\",\"tagtype\":1}],"
                + "\"list\":[{\"aid\":11,\"title\":\"真题\",\"feetype\":1,\"isbuy\":0},{\"aid\":12,\"title\":\"笔记\"}]}}");
        presenter.onStart();
        HttpUrl first = request();
        assertEquals("/school/download/list", first.encodedPath());
        assertEquals(Arrays.asList("0", "35", "7"), Arrays.asList(first.queryParameter("skip"),
                first.queryParameter("speid"), first.queryParameter("schids")));
        assertEquals(2, rows.size());
        assertEquals("真题", ((DownloadModel) rows.get(0)).title);
        assertEquals(1, count("setHeaderDate"));

        // the next page starts after the rows shown; an empty later page says there is no more
        answer("{\"state\":\"1\",\"res\":{\"list\":[]}}");
        presenter.onPullUp();
        assertEquals("2", request().queryParameter("skip"));
        assertEquals(2, rows.size());
        assertTrue(calls.contains("showToastTip " + string(R.string.info_list_nomore_tip_string)));

        // a new filter restarts at 0; an empty first page is one empty row, and paging from it restarts too
        DocListTagModel fee = new DocListTagModel("免费", "1");
        fee.tagtype = DocListTagModel.DocListTagTypeEnum.EXPENSES.getValue();
        answer("{\"state\":\"1\",\"res\":{\"list\":[]}}");
        presenter.onHeaderTagClick(new ArrayList<>(Arrays.asList(fee)));
        HttpUrl filtered = request();
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(filtered.queryParameter("skip"), filtered.queryParameter("feetype")));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0) instanceof EmptyModel);
        assertEquals(1, count("setHeaderDate"));
        answer("{\"state\":\"1\",\"res\":{\"list\":[{\"aid\":13}]}}");
        presenter.onPullUp();
        assertEquals("0", request().queryParameter("skip"));
        assertEquals(1, rows.size());
        assertEquals(13, ((DownloadModel) rows.get(0)).aid);
    }

    @Test
    public void docDetailShowsThePurchaseStateTheServerSends() throws Exception {
        DocDetailPresenter presenter = new DocDetailPresenter(view(DocDetailConstract.View.class));
        assertTrue(presenter.setInitParams("88", "src"));
        answer("{\"state\":\"1\",\"res\":{\"title\":\"a\",\"feetype\":0,\"isbuy\":0,\"realprice\":\"5\"}}");
        presenter.onStart();
        assertEquals("88", request().queryParameter("id"));
        assertTrue(calls.containsAll(Arrays.asList("setUnBuyLayoutVisible true", "setBuyLayoutVisible false")));

        calls.clear();
        answer("{\"state\":\"1\",\"res\":{\"title\":\"a\",\"feetype\":0,\"isbuy\":1,\"viewurl\":\"http://x/read\"}}");
        presenter.onStart();
        request();
        assertTrue(calls.containsAll(Arrays.asList("setUnBuyLayoutVisible false", "setBuyLayoutVisible true")));
        presenter.onReadClick();
        assertTrue(calls.contains("turnBrowser http://x/read"));
        assertEquals(2, server.getRequestCount());

        // a charged document asks the server for each read: without coins no link is opened
        calls.clear();
        answer("{\"state\":\"1\",\"res\":{\"feetype\":1,\"isbuy\":1,\"tid\":\"4\",\"aid\":9,\"viewurl\":\"http://x/free\"}}");
        presenter.onStart();
        request();
        answer("{\"state\":\"0\"}");
        presenter.onReadClick();
        HttpUrl coin = request();
        assertEquals(Arrays.asList("/atth/t/kdown", "4", "9", "1"), Arrays.asList(coin.encodedPath(),
                coin.queryParameter("tid"), coin.queryParameter("id"), coin.queryParameter("type")));
        assertEquals(1, count("showNoCoinTip"));
        assertEquals(0, count("turnBrowser"));
        answer("{\"state\":\"1\",\"res\":{\"credits\":\"0\",\"down_link\":\"http://x/paid\"}}");
        presenter.onDownloadClick();
        request();
        assertTrue(calls.contains("turnDownload http://x/paid"));
    }

    @Test
    public void myDownloadsKeepSeniorRowsFirstAndPageByTheOtherRows() throws Exception {
        MyDownloadPresenter presenter = new MyDownloadPresenter(view(MyDownloadConstract.View.class));
        presenter.onStart();
        answer("{\"state\":\"1\",\"res\":{\"list\":[{\"aid\":1},{\"aid\":2}]}}");
        presenter.onListRefresh(true);
        assertEquals("0", request().queryParameter("skip"));
        assertEquals(3, rows.size());
        assertEquals(DownloadElderDatum.NULL_VALUE, ((DownloadElderDatum) rows.get(0)).id);

        answer("{\"state\":\"1\",\"res\":{\"list\":[{\"aid\":3}]}}");
        presenter.onListRefresh(false);
        assertEquals("2", request().queryParameter("skip"));
        assertEquals(4, rows.size());
        presenter.onTypeChcekChange(false);
        assertTrue(calls.contains("scrollToPosition 1"));

        answer("{\"state\":\"1\",\"res\":{\"seniorlist\":[{\"id\":\"s1\"},{\"id\":\"s2\"}],\"list\":[{\"aid\":5}]}}");
        presenter.onListRefresh(true);
        assertEquals("0", request().queryParameter("skip"));
        assertEquals(3, rows.size());
        presenter.onTypeChcekChange(false);
        assertTrue(calls.contains("scrollToPosition 2"));
    }

    private void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** The next request the presenter sent, once its answer has been handed back on the main thread. */
    private HttpUrl request() throws Exception {
        RecordedRequest request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 100 && !calls.contains("hideProgress"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        calls.remove("hideProgress");
        return request.getRequestUrl();
    }

    private int count(String name) {
        int n = 0;
        for (String call : calls) {
            if (call.equals(name) || call.startsWith(name + " ")) {
                n++;
            }
        }
        return n;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                StringBuilder call = new StringBuilder(method.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    call.append(' ').append(arg);
                }
                calls.add(call.toString());
                if ((method.getName().equals("createListAdapter") || method.getName().equals("createDataAdapter"))) {
                    rows = (List<BaseDataProvider>) args[0];
                }
                if (viewAnswers.containsKey(method.getName())) {
                    return viewAnswers.get(method.getName());
                }
                Class<?> r = method.getReturnType();
                return r == boolean.class ? Boolean.FALSE : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : null;
            }
        });
    }
}
