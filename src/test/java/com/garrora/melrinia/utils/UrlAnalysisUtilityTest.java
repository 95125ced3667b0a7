/*
 * Tests UrlAnalysisUtility in two ways. The static handlePostUrl turns forum links, in both the
 * forum.php query form and the short static path form, into a UrlTurnModel carrying a type, ids
 * and a skip offset. An instance's analysisUrl then opens screens through the app's routes, and
 * the started intents are collected by polling the main looper. The controller field is set only
 * by tests that need an Activity, and teardown destroys it and clears the router.
 */
package com.garrora.melrinia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.bean.UrlTurnModel;
import com.garrora.melrinia.bean.UrlTurnModel.UrlTrunTypeEnum;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kyforum.ui.activity.ResearchActivity;
import com.melrinia.kyforum.ui.forum.ForumThreadListActivity;
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The link router: forum links by their two URL forms, and app links opened through the app's routes. */
@RunWith(RobolectricTestRunner.class)
public class UrlAnalysisUtilityTest {
    /**
     * Base URL of the forum host; every forum link below is built on it.
     */
    private static final String BBS = BaseUrlConstant.INTERFACE_URL_BASE_BBS;
    /**
     * Stays null in tests that need no Activity, which is why teardown checks it first.
     */
    private ActivityController<Activity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void closeScreenAndRouter() throws Exception {
        if (controller != null) {
            // Walks the Activity down through pause, stop and destroy, so no open screen leaks
            // into the next test.
            controller.pause().stop().destroy();
        }
        RunningApp.forgetRouter();
    }

    @Test
    public void forumLinksGiveTheirThreadOrForumAndThePageOffset() {
        // Query page numbers map to an offset of (page - 1) * 20, so page=3 gives (3 - 1) * 20 =
        // 40.
        UrlTurnModel thread = UrlAnalysisUtility.handlePostUrl(BBS + "/forum.php?mod=viewthread&tid=9&page=3");
        assertEquals(UrlTrunTypeEnum.URL_TYPE_THREAD_LINK, thread.type);
        assertEquals("9", thread.tid);
        assertEquals(40, thread.skip);

        // A page value that is not a number, here "x", falls back to a skip of 0, and typeid is
        // returned as the forum type.
        UrlTurnModel forum = UrlAnalysisUtility.handlePostUrl(BBS + "/forum.php?mod=forumdisplay&fid=45&typeid=7&page=x");
        assertEquals(UrlTrunTypeEnum.URL_TYPE_FORUM_LINK, forum.type);
        assertEquals("45", forum.fid);
        assertEquals("7", forum.ftype);
        assertEquals(0, forum.skip);

        // A findpost redirect takes the thread id from ptid and keeps pid as the post to jump to.
        UrlTurnModel post = UrlAnalysisUtility.handlePostUrl(BBS + "/forum.php?mod=redirect&goto=findpost&ptid=9&pid=77");
        assertEquals(UrlTrunTypeEnum.URL_TYPE_THREAD_LINK, post.type);
        assertEquals("9", post.tid);
        assertEquals("77", post.pid);
        // A lastpost redirect is not turned into a thread link and stays a common link.
        assertEquals(UrlTrunTypeEnum.URL_TYPE_COMMON_LINK,
                UrlAnalysisUtility.handlePostUrl(BBS + "/forum.php?mod=redirect&goto=lastpost&tid=9").type);

        // Static form t<tid>p<page>: t123p2 gives tid 123 and skip (2 - 1) * 20 = 20.
        UrlTurnModel staticThread = UrlAnalysisUtility.handlePostUrl(BBS + "/t123p2");
        assertEquals(UrlTrunTypeEnum.URL_TYPE_THREAD_LINK, staticThread.type);
        assertEquals("123", staticThread.tid);
        assertEquals(20, staticThread.skip);
        // Static form f<fid> with no page gives a skip of 0.
        UrlTurnModel staticForum = UrlAnalysisUtility.handlePostUrl(BBS + "/f45");
        assertEquals(UrlTrunTypeEnum.URL_TYPE_FORUM_LINK, staticForum.type);
        assertEquals("45", staticForum.fid);
        assertEquals(0, staticForum.skip);

        // Links on the BANG base under /training are classified as training links.
        assertEquals(UrlTrunTypeEnum.URL_TYPE_TRAIN_LINK,
                UrlAnalysisUtility.handlePostUrl(BaseUrlConstant.INTERFACE_URL_BASE_BANG + "/training/list?id=12").type);
        // Trailing text after the thread id keeps the link from matching the static thread form,
        // so it stays common.
        assertEquals(UrlTrunTypeEnum.URL_TYPE_COMMON_LINK, UrlAnalysisUtility.handlePostUrl(BBS + "/t123x").type);
        // An empty URL gives no model at all, not a common link.
        assertNull(UrlAnalysisUtility.handlePostUrl(""));
    }

    @Test
    public void linksOpenTheirScreensThroughTheAppsRoutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup drives the Activity through create, start and resume, so it can be used as the
        // context for starting screens.
        controller = Robolectric.buildActivity(Activity.class).setup();
        UrlAnalysisUtility router = new UrlAnalysisUtility();

        // true means the link was handled; the routed start is then collected through nextStarted.
        assertTrue(router.analysisUrl(controller.get(), BBS + "/t123p2"));
        Intent thread = nextStarted(app);
        assertEquals(ThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("123", thread.getStringExtra("THREAD_INFO_ID"));
        assertEquals(20, thread.getIntExtra("THREAD_SKIP", -1));

        assertTrue(router.analysisUrl(controller.get(), BBS + "/forum.php?mod=forumdisplay&fid=45"));
        Intent forum = nextStarted(app);
        assertEquals(ForumThreadListActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("45", forum.getStringExtra("FORUM_INFO_ID"));

        // An app link with act=researchNews is routed to the research screen.
        assertTrue(router.analysisUrl(controller.get(), "melrinia://?act=researchNews"));
        assertEquals(ResearchActivity.class.getName(), nextStarted(app).getComponent().getClassName());

        // The same link with the Application as the context returns false, so analysisUrl opens
        // app links only from an Activity.
        assertFalse(router.analysisUrl(app, "melrinia://?act=researchNews"));
        // An empty URL is not handled.
        assertFalse(router.analysisUrl(controller.get(), ""));
    }

    @Test
    public void anAppLinkWithoutItsActionOpensNothing() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        // The link counts as handled (true), yet with no act no screen is started.
        assertTrue(new UrlAnalysisUtility().analysisUrl(controller.get(), "melrinia://?course_id=12"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Routes run ARouter's interceptors on its own threads before the start reaches the main thread. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        // Polls up to 100 rounds with a 50 ms sleep between them, about five seconds in all,
        // because the route finishes on another thread.
        for (int i = 0; i < 100; i++) {
            // Runs the work posted to the main thread so a pending start can reach the shadow
            // application.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return below is never reached and only satisfies the compiler.
        fail("no screen was started");
        return null;
    }
}
