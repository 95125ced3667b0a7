/*
 * Drives the recommended feed fragment inside a bare activity against a local qz server whose
 * handler records or answers requests on the server's thread. The first test calls the list's
 * load-more listener repeatedly while the main looper is held still, so answers cannot land, and
 * counts the page requests the server saw. The second test holds the ad request for item ad1 until
 * a second one arrives, rebinds the card in between, and checks the tags text once the ad's title
 * shows.
 */
package com.example.qzplatformhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.example.qzplatformbase.view.MainFlowShowView;
import com.example.qzplatformhome.R;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.qz.network.OkHttpUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

/**
 * The recommended feed asks for its next page once, however often the list asks for more before the answer;
 * an ad card bound again before its ad's answer shows the ad's tags once.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatFormRecommendFragmentTest {
    private QzLocalServer qz;
    private ActivityController<FragmentActivity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        qz.close();
        RunningApp.forgetRouter();
    }

    /**
     * Polls every 20 ms, at most 250 times (about 5 s), for the page to show up, then always
     * sleeps 300 ms more so a duplicate request arriving just after the first is also recorded
     * before the caller counts.
     */
    private static void waitFor(List<String> pages, String page) throws InterruptedException {
        for (int i = 0; i < 250 && !pages.contains(page); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
    }

    @Test
    public void moreIsAskedForOncePerPageUntilItsAnswerComes() throws Exception {
        // Written from the server's thread and read from the test's, hence a thread-safe list.
        List<String> pages = new CopyOnWriteArrayList<>();
        qz = new QzLocalServer((request, path) -> {
            if (!path.endsWith("/user/news/list")) {
                return null;
            }
            HttpUrl url = request.getRequestUrl();
            // Entries read is_first:page, so a second-page ask with is_first=0 is logged as "0:2".
            pages.add(url.queryParameter("is_first") + ":" + url.queryParameter("page"));
            // Requests with is_first=1 get null from the handler; every other news-list request
            // gets the same one-article page.
            return "1".equals(url.queryParameter("is_first")) ? null : "{\"status\":\"200\",\"result\":{\"page\":1,"
                    + "\"data\":[{\"uuid\":\"p1\",\"info_type\":0,\"title\":\"复试经验谈\",\"tenant\":{\"id\":\"t9\",\"name\":\"研招办\"}}]}}";
        });
        qz.pointQzClientsHere(RuntimeEnvironment.getApplication());
        qz.pointKmfHere();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PlatFormRecommendFragment feed = new PlatFormRecommendFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        MainFlowShowView list = feed.requireView().findViewById(R.id.mainFlowShowView);

        // the answers wait on the main looper, which does not run here
        list.getMMainFLowLoadMordListener().loadMorListener();
        list.getMMainFLowLoadMordListener().loadMorListener();
        waitFor(pages, "0:1");
        assertEquals(1, Collections.frequency(pages, "0:1"));

        // Running 600 ms of the main looper delivers the first page's answer, after which a single
        // further ask should move on to page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.getMMainFLowLoadMordListener().loadMorListener();
        waitFor(pages, "0:2");
        assertEquals(1, Collections.frequency(pages, "0:2"));
    }

    @Test
    public void anAdCardBoundTwiceBeforeItsAnswerShowsItsTagsOnce() throws Exception {
        // Each request for ad1 counts down and then waits up to 5 s for the count to reach zero,
        // so the first request is held until the rebind sends a second one, and both are then
        // answered together.
        CountDownLatch secondAsk = new CountDownLatch(2);
        qz = new QzLocalServer((request, path) -> {
            if (path.endsWith("hd/advertising/gateway") && "ad1".equals(request.getRequestUrl().queryParameter("as"))) {
                secondAsk.countDown();
                try {
                    secondAsk.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return null;
                }
                // The first content entry is empty, the second is the title the test waits for,
                // and the third is the ad tag it expects beside the item's own tag.
                return "{\"status\":200,\"result\":{\"ad1\":{\"id\":\"9\",\"content_arr\":[{\"s\":\"\"},{\"s\":\"暑期集训营\"},{\"s\":\"名师带学\"}]}}}";
            }
            return path.endsWith("/user/news/list") && "0".equals(request.getRequestUrl().queryParameter("is_first"))
                    ? "{\"status\":\"200\",\"result\":{\"page\":1,\"data\":[{\"uuid\":\"ad1\",\"info_type\":2,"
                    + "\"title\":\"\",\"tags\":[{\"id\":1,\"name\":\"考研\"}]}]}}" : null;
        });
        qz.pointQzClientsHere(RuntimeEnvironment.getApplication());
        qz.pointKmfHere();
        // the ad helper and the qz client keep the context and main looper they were first made with:
        // this test's application makes them afresh
        for (Field kept : new Field[]{SyncAdvertisingDataHelper.class.getDeclaredField("helper"),
                OkHttpUtils.class.getDeclaredField("mInstance"), OkHttpUtils.class.getDeclaredField("mainHandler")}) {
            kept.setAccessible(true);
            // The fields are static, so the target object is null.
            kept.set(null, null);
        }
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PlatFormRecommendFragment feed = new PlatFormRecommendFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        MainFlowShowView list = feed.requireView().findViewById(R.id.mainFlowShowView);
        // Waits until the first ad request has reached the server and is being held there.
        RunningApp.idleUntil(() -> secondAsk.getCount() < 2, 100);

        // bound again (a scroll, a notification) while the ad's answer is on its way
        list.getAdapter().notifyItemChanged(0);
        RunningApp.idleUntil(() -> "暑期集训营".contentEquals(
                ((TextView) list.getChildAt(0).findViewById(com.example.qzplatformbase.R.id.itemTitleShow)).getText()), 100);
        // Extra looper steps let a second answer's binding land too, if there is one, before the
        // tags are read.
        RunningApp.idleSteps(10);

        TextView tags = list.getChildAt(0).findViewById(com.example.qzplatformbase.R.id.itemTagsShow);
        // The item's tag and the ad's third entry joined by "  |  ", with the ad tag present
        // exactly once.
        assertEquals("考研  |  名师带学", tags.getText().toString());
    }
}
