/*
 * Checks the senior's material detail screen against a local `MockWebServer`. It covers the buy
 * and download controls for each `state`, where a tap on an unbought page goes, and how file rows
 * show their images after rebinding. `setUp` points the base domain at the server, turns the key
 * check off and routes three services to stubs. The app service's `analysisUrl` records each URL
 * it is given in `opened`. `open` queues one detail answer, starts the activity with id 12 and
 * waits until the buy text has been set.
 */
package com.melrinia.kyelderstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kyelderstu.ui.person.ElderInformationDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A senior's paid material: only the server's state "1" opens the download; any other state sells it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ElderInformationDetailsActivityTest {
    /**
     * Started before and shut down after each test; every `open` queues exactly one answer on it.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * URLs handed to the app service's `analysisUrl`, in call order.
     */
    private final List<String> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Host and port together, so the app's requests go to this server.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // the integrity gate stays in force in the app; this test starts behind it
        BaseHttpClient.setIsCheckKey(false);
        // `args[1]` is the URL argument; the stub keeps it and returns `add`'s result.
        Function<Object[], Object> analysisUrl = args -> opened.add((String) args[1]);
        // Each map entry pairs a method name with its stubbed return value, or with a function run
        // on the call's arguments.
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, Map.of(
                "getKYBAuthCookieName", "KYB_AUTH", "getQZBAuthCookieName", "QZB_AUTH", "analysisUrl", analysisUrl));
        // Counts the user as logged in, with an empty token.
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, Map.of("isUserLogin", true, "getTalAccToken", ""));
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, Map.of());
    }

    @After
    public void tearDown() throws Exception {
        // Turns the key check back on, so later tests start with it in force.
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    private ElderInformationDetailsActivity open(String detail) throws Exception {
        // The detail is wrapped as `res`, the field the screen reads.
        server.enqueue(new MockResponse().setBody("{\"res\":" + detail + "}"));
        Intent intent = new Intent().putExtra("id", "12");
        ActivityController<ElderInformationDetailsActivity> c = Robolectric.buildActivity(ElderInformationDetailsActivity.class, intent).setup();
        // The screen must ask for the detail with the intent's id "12"; waiting at most 5 s keeps
        // a missing request from hanging the test.
        assertEquals("12", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("id"));
        ElderInformationDetailsActivity activity = c.get();
        TextView buy = activity.findViewById(R.id.tvInforBuy);
        // Polls up to 100 times, about 2 s, until the buy text is set, which shows the answer has
        // reached the screen.
        for (int i = 0; i < 100 && buy.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void onlyTheServersBoughtStateOpensTheDownload() throws Exception {
        ElderInformationDetailsActivity bought = open("{\"state\":\"1\",\"name\":\"真题\",\"buyurl\":\"melrinia://?act=goods_buy\"}");
        // State "1" is the only one expected to mark the material bought and show the download
        // view.
        assertTrue(bought.isBuy());
        assertEquals("开始下载", ((TextView) bought.findViewById(R.id.tvInforBuy)).getText().toString());
        assertEquals(View.VISIBLE, bought.findViewById(R.id.kyinfo_download).getVisibility());

        // "0", "2" and an empty state must all be treated as unbought.
        for (String state : new String[]{"0", "2", ""}) {
            ElderInformationDetailsActivity unpaid = open("{\"state\":\"" + state + "\",\"buyurl\":\"melrinia://?act=goods_buy\"}");
            assertFalse(unpaid.isBuy());
            TextView buy = unpaid.findViewById(R.id.tvInforBuy);
            assertEquals("立刻购买", buy.getText().toString());
            assertEquals(View.GONE, unpaid.findViewById(R.id.kyinfo_download).getVisibility());
            // Only the "0" page is tapped, so exactly one shop URL is expected in `opened`.
            if (state.equals("0")) buy.performClick();
        }
        // a tap on an unbought page goes to the shop, not to a download
        assertEquals(List.of("melrinia://?act=goods_buy"), opened);
    }

    /**
     * Two files: the first with two images, the second with one.
     */
    private static final String TWO_FILES = "{\"state\":\"1\",\"downinfo\":["
            + "{\"typename\":\"笔记\",\"imgurl\":[\"file:///n1.png\",\"file:///n2.png\"]},"
            + "{\"typename\":\"真题\",\"imgurl\":[\"file:///z1.png\"]}]}";

    @Test
    public void aFileRowBoundToAnotherFileShowsOnlyThatFilesImages() throws Exception {
        ElderInformationDetailsActivity bought = open(TWO_FILES);
        RecyclerView files = bought.findViewById(R.id.rcvInforDetailList);
        RecyclerView.Adapter adapter = files.getAdapter();
        // The holder is made and bound directly, standing in for the list reusing a row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(files, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // the row is recycled for the next file, as when the list scrolls
        adapter.bindViewHolder(row, 1);
        // One child means the second bind replaced the first file's two images, not added to them,
        // which would make three.
        assertEquals(1, ((ViewGroup) row.itemView.findViewById(R.id.llAddImage)).getChildCount());
    }
}
