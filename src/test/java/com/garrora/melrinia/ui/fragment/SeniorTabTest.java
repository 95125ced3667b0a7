/*
 * Opens HomeTabActivity against a QzLocalServer whose handler answers the post list and the senior
 * list by path, moves the home pager to tab 2, and inspects the child pages of the SeniorFragment
 * found there. The post list handler waits on screenUp, which the test counts down once the
 * activity is built, and teardown counts it down again so a handler that is still waiting is
 * released. idle runs the main looper in 50 ms steps and swallows only the row-binding exception,
 * recognised by its message, which is why the tests read adapter data and fragment counts rather
 * than drawn rows.
 */
package com.garrora.melrinia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.fragment.senior.Senior1Fragment;
import com.garrora.melrinia.ui.fragment.senior.bean.SeniorPostBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Tab 2 (senior students): its question square lists the posts that the local server answers
 * through the qz environment prefix; its seniors page asks the same server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SeniorTabTest {
    /**
     * A one-count gate: the post list's answer waits on it, and only the first countDown changes
     * anything.
     */
    private final CountDownLatch screenUp = new CountDownLatch(1);
    private QzLocalServer local;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        // The handler gets the request and its path and returns the body for the two known list
        // paths; for any other path it returns null.
        local = new QzLocalServer((request, path) -> {
            if (path.endsWith("/api-cpp/post/main/list")) {
                // answered once the screen is up, so that a row crash (see idle) is not the start's
                awaitScreen();
                return "{\"status\":\"200\",\"result\":{\"current_page\":1,\"data\":["
                        + "{\"id\":11,\"title\":\"复试经验\",\"content\":\"先看真题\",\"nickname\":\"学姐A\",\"topic_name\":\"复试\"},"
                        + "{\"id\":12,\"title\":\"调剂问题\",\"content\":\"何时开始\",\"nickname\":\"学长B\"}]}}";
            }
            if (path.endsWith("/api-harbor/user/senior/list")) {
                // no seniors: that page's row layout can't be bound yet (kyelder_datum_uheader is no ImageView)
                return "{\"status\":\"200\",\"result\":{\"current_page\":1,\"data\":[]}}";
            }
            return null;
        });
        // Signs the local session in before the qz clients are pointed at the server.
        local.signedIn();
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeEverything() throws Exception {
        // Counting down again is harmless when the test already did so, and it frees a handler
        // still waiting if the test stopped before its own countDown.
        screenUp.countDown();
        local.close();
    }

    @Test
    public void theQuestionSquareListsThePostsOfTheLocalServer() throws Exception {
        HomeTabActivity home = local.open(HomeTabActivity.class, null).get();
        // Only from here on can the post list be answered.
        screenUp.countDown();
        ViewPager2 pager = home.findViewById(R.id.home_tab_viewpager);
        // Jumps to tab 2 without a smooth scroll.
        pager.setCurrentItem(2, false);
        RecyclerView list = null;
        // Up to 100 rounds of 50 ms of looper time plus a 20 ms sleep, until the post list's
        // adapter holds both posts; each round looks up the tab and its first page again, because
        // either may not exist yet.
        for (int i = 0; i < 100; i++) {
            idle();
            SeniorFragment tab = (SeniorFragment) ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(2);
            // The first child page is the post list; null while the tab or its children do not
            // exist.
            Senior1Fragment posts = tab == null || tab.getFragments().isEmpty() ? null : (Senior1Fragment) tab.getFragments().get(0);
            list = posts == null || posts.getView() == null ? null : posts.getView().findViewById(R.id.mRecyclerview);
            if (list != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2) {
                break;
            }
            Thread.sleep(20);
        }
        List<String> paths = local.paths;
        // The recorded path begins with the environment prefix as its first segment, followed by
        // the post list path.
        assertTrue(paths.toString(), paths.contains("/-api.service.example/api-cpp/post/main/list"));
        @SuppressWarnings("unchecked")
        List<SeniorPostBean> shown = ((BaseQuickAdapter<SeniorPostBean, ?>) list.getAdapter()).getData();
        assertEquals(2, shown.size());
        assertEquals("复试经验", shown.get(0).getTitle());
        // The seniors page has asked the same server, even though the test never switched to it.
        assertTrue(paths.toString(), paths.contains("/-api.senior-service.example/api-harbor/user/senior/list"));
        RunningApp.saveScreen(home, "senior-tab-posts");
    }

    @Test
    public void aViewMadeAgainKeepsThreePages() throws Exception {
        HomeTabActivity home = local.open(HomeTabActivity.class, null).get();
        screenUp.countDown();
        ViewPager2 pager = home.findViewById(R.id.home_tab_viewpager);
        pager.setCurrentItem(2, false);
        SeniorFragment tab = null;
        // Idles until the tab fragment exists and has a view, for at most 100 rounds.
        for (int i = 0; i < 100 && (tab == null || tab.getView() == null); i++) {
            idle();
            tab = (SeniorFragment) ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(2);
        }
        // detaching and attaching again destroys the tab's view and makes it anew
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        idle();
        // Three child fragments after the rebuild, the same as the original three, so making the
        // view again adds no extra pages.
        assertEquals(3, tab.getFragments().size());
    }

    private void awaitScreen() {
        try {
            // Waits at most 20 seconds and then continues even if the gate is still closed, so a
            // forgotten countDown only delays the answer.
            screenUp.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Keeps the thread's interrupt flag set for the server thread that called this.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The row layout adapter_senior_post_item is still empty in this build (the layouts are another
     * part's work), so binding a row throws; what the screen computed is asserted instead.
     */
    private static void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } catch (IllegalStateException e) {
            // String.valueOf turns a null message into "null", which does not match, so that
            // exception is thrown on like any other.
            if (!String.valueOf(e.getMessage()).startsWith("No view found with id")) {
                throw e;
            }
        }
    }
}
