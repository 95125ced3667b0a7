package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daldaza.http.Http;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.tortavex.xue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpCookie;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Bangxue's exam page, opened by its link from the main screen: the local server's sheet shows its
 * start dialog, its type page and the question with its option rows above the menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExamPagerScreenTest {
    private static final String SHEET = "{\"state\":1,\"res\":{"
            + "\"sheet\":{\"id\":7,\"sid\":3,\"title\":\"高数模拟卷\",\"intro\":\"共1题\",\"timers\":30,\"countdown\":1,"
            + "\"conf\":[{\"typeid\":1,\"type\":\"单选题\",\"intro\":\"每题只有一个正确答案\"}]},"
            + "\"qlist\":[{\"id\":1,\"split\":0,\"converge\":1,"
            + "\"appcontent\":[{\"type\":\"txt\",\"value\":\"极限 (1+1/n)^n 等于\"}],"
            + "\"answerdata\":[{\"id\":11,\"num\":1,\"typeid\":1,\"answer\":["
            + "{\"id\":101,\"qid\":11,\"state\":1,\"title\":\"A\",\"appcontent\":[{\"type\":\"txt\",\"value\":\"自然常数 e\"}]},"
            + "{\"id\":102,\"qid\":11,\"state\":0,\"title\":\"B\",\"appcontent\":[{\"type\":\"txt\",\"value\":\"1\"}]}]}]}]}}";

    private final MockWebServer server = new MockWebServer();
    private ActivityController<HomeTabActivity> home;
    private ActivityController<ExamPagerActivity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/tiku/dosheet/get?") && request.getPath().endsWith("&id=7")) {
                    return new MockResponse().setBody(SHEET);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String local = server.getHostName() + ":" + server.getPort();
        BaseUrlConstant.setBaseDomain("http", local);
        BaseUrlConstant.setXuetangApiDomain("http", local);
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        BaseUrlConstant.setXuetangApiDomain("https", "xapi.cloud.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }

    private void idle(int ms) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theSheetLinkDrawsTheStartDialogAndTheQuestionWithItsOptions() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ArouterTurn.getAppService().analysisUrl(home.get(), "bangxue://?act=dosheet&id=7");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ExamPagerActivity.class.getName(), next.getComponent().getClassName());

        controller = Robolectric.buildActivity(ExamPagerActivity.class, next).setup();
        ExamPagerActivity exam = controller.get();
        ViewPager pager = exam.findViewById(R.id.vp_main_viewpager);
        for (int i = 0; i < 100 && pager.getChildCount() == 0; i++) {
            idle(50);
        }
        Dialog start = ShadowDialog.getLatestDialog();
        TextView sheetTitle = start.findViewById(R.id.tv_sheetinfo_title);
        assertEquals("高数模拟卷", sheetTitle.getText().toString());
        assertTrue(sheetTitle.getHeight() > 0);
        start.findViewById(R.id.bt_sheetinfo_start).performClick();
        exam.findViewById(R.id.rl_exam_paper_top).performClick();
        idle(300);
        TextView typeTitle = pager.findViewById(R.id.tv_introduction_exam_title);
        assertEquals("单选题", typeTitle.getText().toString());

        pager.setCurrentItem(1, false);
        idle(500);
        RunningApp.saveScreen(exam, "bangxue-exam-question");
        assertTrue("pager " + pager.getHeight(), pager.getHeight() > 300);
        LinearLayout options = pager.findViewById(R.id.view_normal_exam_options);
        View firstRow = options.findViewWithTag(0);
        assertTrue("row " + firstRow.getHeight(), firstRow.getHeight() > 0);
        TextView text = firstRow.findViewById(R.id.tv_option_text);
        assertEquals("自然常数 e", text.getText().toString());
        assertTrue(text.getWidth() > 0);
    }
}
