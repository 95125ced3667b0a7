/*
 * Opens the real home tab screen with signed-in test support and a local qz server that answers
 * only the tag-config and recommended-news paths. It feeds the home view model one king-kong tile
 * and taps it. The test then takes the activity that tap started and expects it to be the exam
 * notices screen. It waits for the first pager page to show the server's article, then checks that
 * the title, a tab name, the article and its source are laid out with real size.
 */
package com.example.qzplatformuni.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qzplatformhome.bean.PlatFormMainDataBean;
import com.example.qzplatformhome.viewmodel.PlatFromNewMainViewModel;
import com.example.qzplatformuni.R;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home feed's king-kong entry for the exam notices (act=kingkong, id 1): signed in, a tap
 * opens the notices: their tag tabs come from the qz server's answer, each tab an article list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExamNoticesScreenTest {
    private SignedInScreens app;
    private QzLocalServer qz;
    /**
     * Stays null if building the home screen fails; close only tears it down when it is set.
     */
    private ActivityController<HomeTabActivity> home;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        if (home != null) {
            home.pause().stop().destroy();
        }
        qz.close();
        app.close();
    }

    /**
     * Fails unless a text view showing the text exists under root and has been laid out with
     * nonzero width and height; the native graphics mode and fixed screen size give the views real
     * sizes.
     */
    private static TextView shownWithHeight(View root, String text) {
        TextView view = SignedInScreens.shown(root, text);
        assertNotNull(text, view);
        assertTrue(text, view.getHeight() > 0 && view.getWidth() > 0);
        return view;
    }

    @Test
    public void theKingKongEntryOpensTheNoticesWithTheirTabsAndArticles() throws Exception {
        app = new SignedInScreens(new HashMap<>());
        qz = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // One category with alias ky_examination whose two child tags are expected as the
                // notices screen's tabs.
                if (path.contains("/api-cpp/news/tag/config")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"category\":[{\"id\":14,"
                            + "\"alias\":\"ky_examination\",\"child_tag\":[{\"id\":141,\"tag_name\":\"报名须知\"},"
                            + "{\"id\":142,\"tag_name\":\"考试大纲\"}]}]}}");
                }
                if (path.contains("/api-cpp/recommend_news")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"last_page\":1,\"per_page\":20,"
                            + "\"total\":1,\"data\":[{\"uuid\":\"a1\",\"info_type\":0,\"title\":\"网上报名时间公布\",\"abstract\":\"十月中旬开始\","
                            + "\"publish_update\":\"2026-10-01 08:00\",\"tenant\":{\"name\":\"研招办\"}}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        qz.pointQzClientsHere(RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // A single king tile whose jump URL carries act=kingkong, id 1 and the category alias the
        // tag config answers with.
        ArrayList<PlatFormMainDataBean> feed = new Gson().fromJson("[{\"module_alias\":\"king\",\"module_data\":["
                + "{\"id\":1,\"king_type\":1,\"king_name\":\"考研须知\","
                + "\"jump_url\":\"melrinia://?act=kingkong&id=1&alias=ky_examination\"}]}]",
                new TypeToken<ArrayList<PlatFormMainDataBean>>() {}.getType());
        // Setting the view model's data directly makes the home screen draw the tile without a
        // home-feed request.
        ViewModelProviders.of(home.get()).get(PlatFromNewMainViewModel.class).getPlatFormMainDataBean().setValue(feed);
        SignedInScreens.idle(500);
        RecyclerView kingKong = home.get().findViewById(com.example.qzplatformhome.R.id.rv_top);
        kingKong.getChildAt(0).findViewById(com.example.qzplatformhome.R.id.llParent).performClick();

        Activity notices = app.openStarted();
        assertEquals(ExamNoticesActivity.class, notices.getClass());
        // Pages added by a FragmentPagerAdapter are tagged "android:switcher:<pager
        // id>:<position>", so this finds the first tab's page.
        Fragment page = ((FragmentActivity) notices).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpContent + ":0");
        // The article list fills in only after the recommended-news answer arrives, so the test
        // waits for its title before checking the layout.
        SignedInScreens.waitForText(page.requireView(), "网上报名时间公布", 150);
        RunningApp.saveScreen(notices, "home-kingkong-exam-notices");
        View root = notices.getWindow().getDecorView();
        shownWithHeight(root, "考研须知");
        shownWithHeight(root, "报名须知");
        View article = shownWithHeight(page.requireView(), "网上报名时间公布");
        shownWithHeight(page.requireView(), "研招办");
        // the row is its own tap target
        assertTrue(((View) article.getParent()).getHeight() > article.getHeight());
    }
}
