package com.example.qzplatformhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.example.qzplatformbase.view.MainFlowShowView;
import com.example.qzplatformhome.R;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

/** The recommended feed asks for its next page once, however often the list asks for more before the answer. */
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

    private static void waitFor(List<String> pages, String page) throws InterruptedException {
        for (int i = 0; i < 250 && !pages.contains(page); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
    }

    @Test
    public void moreIsAskedForOncePerPageUntilItsAnswerComes() throws Exception {
        List<String> pages = new CopyOnWriteArrayList<>();
        qz = new QzLocalServer((request, path) -> {
            if (!path.endsWith("/user/news/list")) {
                return null;
            }
            HttpUrl url = request.getRequestUrl();
            pages.add(url.queryParameter("is_first") + ":" + url.queryParameter("page"));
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

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.getMMainFLowLoadMordListener().loadMorListener();
        waitFor(pages, "0:2");
        assertEquals(1, Collections.frequency(pages, "0:2"));
    }
}
