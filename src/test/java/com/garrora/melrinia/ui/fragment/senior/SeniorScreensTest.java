/*
 * Lays out tab 2's post rows and senior rows, a senior's page, and, in the second test, the topic
 * drop-down and the ask dialog, with native graphics so that views get real sizes. setUp points
 * the base domain at a MockWebServer that answers every request with a 404 and turns off
 * BaseHttpClient's key check; tearDown destroys the screens, undoes both settings, clears cookies
 * and resets the router. The first test sets the login times and an auth cookie and then hands the
 * data straight to the view models' LiveData. The second test uses a QzLocalServer for the topic
 * and ask-before answers. Layout is asserted through heights and isShown, and each state is saved
 * as an image.
 */
package com.garrora.melrinia.ui.fragment.senior;

import org.robolectric.shadows.ShadowDialog;
import com.garrora.melrinia.QzLocalServer;
import java.io.FileOutputStream;
import java.io.File;
import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.app.Dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daldaza.http.Http;
import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.fragment.SeniorFragment;
import com.garrora.melrinia.ui.fragment.senior.bean.SeniorPostBean;
import com.garrora.melrinia.ui.fragment.senior.model.SeniorViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kyelderstu.model.ElderListBean;
import com.melrinia.kyelderstu.model.ElderStuPerson;
import com.melrinia.kyelderstu.ui.person.ElderStudentInformationActivity;
import com.melrinia.kyelderstu.ui.person.ElderStudentViewModel;
import com.melrinia.kyelderstu.ui.home.ElderHomeMainViewModel;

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

import java.net.HttpCookie;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Tab 2, senior students: the question square's post rows and the seniors list's rows are laid out
 * under the tab's titles and show their text. The hosts of the post list and of the elder-student
 * API are not settable, so their answers are handed to the screens' view models as
 * the request callbacks do. A senior's page opens with its header above its pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SeniorScreensTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<HomeTabActivity> controller;
    private ActivityController<ElderStudentInformationActivity> person;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        // Every request to the base domain gets a 404, so no screen receives server data except
        // what a test hands over.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The server's host and port become the base domain for every client built on
        // BaseUrlConstant.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // The key check is off for the length of a test and is turned back on in tearDown.
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        // The senior's page is destroyed before the home screen, the reverse of the order in which
        // they were opened.
        if (person != null) {
            person.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }

    @Test
    public void postRowsAndSeniorRowsAreLaidOutWithTheirText() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        // Local and server times get the same epoch second before any screen opens.
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        // An auth cookie under the name UrlConfig.fdxAuthKey, added before the home screen is
        // built and cleared in tearDown.
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        ViewPager2 pager = home.findViewById(R.id.home_tab_viewpager);
        pager.setCurrentItem(2, false);
        // One second of looper time lets the tab and its child pages be created.
        idle(1000);
        SeniorFragment tab = (SeniorFragment) ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(2);
        // The tab's child pages; index 0 is the post list and index 2 the seniors list, as used
        // below.
        List<Fragment> pages = tab.getFragments();

        // The first post fills school, date, likes and role, while the second has only the basic
        // fields, so both kinds of row get bound.
        ArrayList<SeniorPostBean> posts = new Gson().fromJson("[{\"id\":11,\"type\":1,\"title\":\"复试经验\","
                + "\"content\":\"先看真题\",\"nickname\":\"学姐A\",\"school_name\":\"北京大学\",\"created_at\":\"2026-12-01\","
                + "\"like_num\":3,\"user_role\":1},{\"id\":12,\"type\":2,\"title\":\"调剂问题\",\"content\":\"何时开始\","
                + "\"nickname\":\"学长B\"}]", new TypeToken<ArrayList<SeniorPostBean>>() {}.getType());
        // setValue on the main thread reaches the post page's observer directly, as an answered
        // request would.
        ViewModelProviders.of(pages.get(0)).get(SeniorViewModel.class).getHomeData().setValue(posts);
        idle(300);
        RunningApp.saveScreen(home, "senior-posts");
        RecyclerView postList = pages.get(0).requireView().findViewById(R.id.mRecyclerview);
        // The list must take more than 300 px below the tab's titles; the height is part of the
        // failure message.
        assertTrue("post list " + postList.getHeight(), postList.getHeight() > 300);
        View post = firstRow(postList);
        assertEquals("复试经验", ((TextView) post.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(post.findViewById(R.id.tvName).getHeight() > 0);

        ((ViewPager2) tab.requireView().findViewById(R.id.seniorViewPager)).setCurrentItem(2, false);
        idle(300);
        List<ElderListBean> seniors = new Gson().fromJson("[{\"id\":7,\"outside_name\":\"学姐C\",\"year\":2024,"
                + "\"school\":{\"school_name\":\"清华大学\"},\"major\":{\"major_name\":\"计算机\"}}]",
                new TypeToken<ArrayList<ElderListBean>>() {}.getType());
        // The senior list lives in the activity-scoped ElderHomeMainViewModel, so it is fetched
        // with home rather than with the fragment.
        ViewModelProviders.of(home).get(ElderHomeMainViewModel.class).getElderList().setValue(seniors);
        idle(300);
        RunningApp.saveScreen(home, "senior-seniors");
        View senior = firstRow(pages.get(2).requireView().findViewById(R.id.rcvFragemnt2));
        assertEquals("学姐C", ((TextView) senior.findViewById(R.id.tvXuezhName)).getText().toString());
        // The description joins school name and major name with " | ".
        assertEquals("清华大学 | 计算机", ((TextView) senior.findViewById(R.id.tvXuezhDes)).getText().toString());

        // the senior's page, by the route the row opens; its header leaves the pages below the room
        ArouterTurn.gotoElderStudentNewPersonActivity("7");
        // The route starts the page from the router rather than from the test, so its intent is
        // polled for.
        Intent next = nextStarted();
        assertEquals(ElderStudentInformationActivity.class.getName(), next.getComponent().getClassName());
        person = Robolectric.buildActivity(ElderStudentInformationActivity.class, next).setup();
        ElderStuPerson data = new Gson().fromJson("{\"uname\":\"学姐C\",\"sex\":\"2\",\"year\":\"2024\",\"ip_area\":\"北京\"}", ElderStuPerson.class);
        // The senior's data goes to the view model scoped to the senior's own page.
        ViewModelProviders.of(person.get()).get(ElderStudentViewModel.class).getElderNewStuPersonData().setValue(data);
        idle(300);
        RunningApp.saveScreen(person.get(), "senior-person");
        assertEquals("学姐C", ((TextView) person.get().findViewById(R.id.tvElderStuName)).getText().toString());
        View pages2 = person.get().findViewById(R.id.bottomViewPager);
        // The pages under the header must keep more than 200 px.
        assertTrue("pages " + pages2.getHeight(), pages2.getHeight() > 200);
    }

    /** The activity a route started: the router's interceptor hands the start over from its own thread. */
    private static Intent nextStarted() throws InterruptedException {
        Intent opened = null;
        // Up to 100 rounds of a 20 ms sleep and 50 ms of looper time; returns null when nothing
        // has started, leaving the caller to fail on it.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            idle(50);
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return opened;
    }

    /** The list's first row, which has a height and shows. */
    private static View firstRow(RecyclerView list) {
        // The first child in layout order; it must have a height and be shown.
        View row = list.getChildAt(0);
        assertTrue(row.getHeight() > 0 && row.isShown());
        return row;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The question square's topic entry drops down the topics the server answers (全部 first), and
     * a senior's ask button (向TA提问, on the page the seniors' rows open) shows the ask dialog with
     * the balance the server answers.
     */
    @Test
    public void theTopicsDropDownAndTheAskDialogShowTheServersAnswers() throws Exception {
        // Answers only the topic list and the ask-before check; every other path gets a 404.
        QzLocalServer local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/api-cpp/post/main/topic")) {
                    // A single topic with id 3; the drop-down puts 全部 ahead of it, so it becomes
                    // the second row.
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":[{\"id\":3,\"name\":\"复试调剂\"}]}");
                }
                if (path.endsWith("/api-cpp/bean/question/ask/before")) {
                    // A balance of 30 with a cost of 10 and is_enough set to 1; the dialog is
                    // expected to show the 30.
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"is_enough\":1,\"cur_balance\":30,\"cost_bean_amount\":10}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The local server is closed in finally even when an assertion fails.
        try {
            ILoginService login = ArouterTurn.getLoginService();
            long now = System.currentTimeMillis() / 1000;
            login.setTreatyLocalTime(now);
            login.setTreatyServerTime(now);
            Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
            // Points only the qz clients at the local server; the base domain stays on the 404
            // server from setUp.
            local.pointQzClientsHere(RuntimeEnvironment.getApplication());
            controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
            HomeTabActivity home = controller.get();
            ViewPager2 pager = home.findViewById(R.id.home_tab_viewpager);
            pager.setCurrentItem(2, false);
            Senior1Fragment posts = null;
            // Polls until the post page exists and has built its topic layout, for at most 100
            // rounds.
            for (int i = 0; i < 100 && (posts == null || posts.getTopicLayout() == null); i++) {
                Thread.sleep(20);
                idle(50);
                SeniorFragment tab = (SeniorFragment) ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(2);
                posts = tab == null || tab.getFragments().isEmpty() ? null : (Senior1Fragment) tab.getFragments().get(0);
            }
            posts.requireView().findViewById(R.id.llTopic).performClick();
            idle(300);
            RecyclerView topics = posts.getTopicLayout().findViewById(R.id.rvTopic);
            // The drop-down is a separate window, so its own root view is drawn instead of the
            // activity's screen.
            saveView(topics.getRootView(), "senior-topics");
            assertEquals("全部", ((TextView) firstRow(topics).findViewById(R.id.tvName)).getText().toString());
            // The second row holds the server's topic, after 全部.
            TextView topic = topics.getChildAt(1).findViewById(R.id.tvName);
            assertEquals("复试调剂", topic.getText().toString());
            assertTrue(topic.getWidth() > 0 && topic.getHeight() > 0 && topic.isShown());

            // a senior's row opens the page by this route (the screens the tab started before are left)
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            ArouterTurn.gotoElderStudentNewPersonActivity("7");
            Intent opened = nextStarted();
            person = Robolectric.buildActivity(ElderStudentInformationActivity.class, opened).setup();
            person.get().findViewById(R.id.llAsk).performClick();
            Dialog ask = null;
            // Polls for the dialog the ask button opens once the ask-before answer has arrived.
            for (int i = 0; i < 100 && ask == null; i++) {
                Thread.sleep(20);
                idle(50);
                ask = ShadowDialog.getLatestDialog();
            }
            idle(100);
            RunningApp.saveScreen(person.get(), "senior-ask");
            TextView balance = ask.findViewById(R.id.tvBalance);
            // The balance text carries the 30 from the ask-before answer.
            assertEquals("你的余额：30研豆", balance.getText().toString());
            TextView confirm = ask.findViewById(R.id.tvConfirm);
            assertTrue(confirm.getText().length() > 0 && confirm.getHeight() > 0 && confirm.isShown());
        } finally {
            local.close();
        }
    }

    /** Draws a window that saveScreen does not hold (a drop-down) into target/screens/NAME.png. */
    private static void saveView(View root, String name) throws Exception {
        // The bitmap takes the root's measured size, so the root must already be laid out with a
        // width and height greater than zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the directory the tests run in; mkdirs creates target/screens
        // when it is missing.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
