/*
 * Drives CreateCommentPresenter against a NewsTestServer for logged-in uid 7, with the user-info
 * service answering that a phone is bound, and listens on the default EventBus for the
 * CommentSuccessEvent that a successful post sends. The one test follows the presenter's steps in
 * order: target checks in setInitParams, the draft kept by onBackPress and shown by a fresh
 * presenter's onStart, the length limit, and then a double commit that must send only one request.
 * The recording view's answers map supplies the editor text, and its shared call log is used to
 * count doFinish.
 */
package com.melrinia.kynews.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.db.NewsDraftSaveInfoOperate;
import com.melrinia.kynews.model.CommentSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** Writing a comment: who it may go to, the kept draft, the length rule, the post and what follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateCommentRulesTest {
    private NewsTestServer t;
    /**
     * Filled by onEvent; it stays null until a post succeeds, and the wait loop in the test polls
     * it.
     */
    private CommentSuccessEvent posted;

    /**
     * Receives events only between setUp's register and tearDown's unregister, so events from
     * other tests never reach this instance.
     */
    @Subscribe
    public void onEvent(CommentSuccessEvent event) {
        posted = event;
    }

    @Before
    public void setUp() throws Exception {
        // Needed because the draft is kept in the local database and read back through
        // NewsDraftSaveInfoOperate.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        login.put("isUserLogin", true);
        login.put("getUID", "7");
        t = new NewsTestServer(login);
        Map<String, Object> user = new HashMap<>();
        // Only checkIsHaveBindPhone is answered here, with true, for any caller that goes through
        // the routed user-info service.
        user.put("checkIsHaveBindPhone", true);
        ServiceRoutes.route(ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, "userinfo", IUserInfoService.class, user);
        // Registered last, after the server and routes exist, so the subscriber is in place before
        // any presenter is built.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server also turns BaseHttpClient's key check back on, so later tests start
        // with it enabled.
        EventBus.getDefault().unregister(this);
        t.stop();
    }

    @Test
    public void aCommentNeedsItsTargetKeepsItsDraftAndPostsOnce() throws Exception {
        CreateCommentPresenter presenter = new CreateCommentPresenter(t.view(CreateCommentConstract.View.class));
        // With the first flag true, values only in the second and fourth slots are refused and c9
        // in the fifth is accepted. With it false, all nulls are refused and r1, 12, 小明 in slots
        // six to eight are accepted. That last call sets the target the post below carries.
        assertFalse(presenter.setInitParams(true, "5", null, "1", null, null, null, null));
        assertTrue(presenter.setInitParams(true, null, null, null, "c9", null, null, null));
        assertFalse(presenter.setInitParams(false, null, null, null, null, null, null, null));
        assertTrue(presenter.setInitParams(false, null, null, null, null, "r1", "12", "小明"));

        // the draft kept on leaving comes back in the next editor
        t.answers.put("getEidtContent", "考研加油");
        // The draft kept is whatever the view answers for getEidtContent, so that answer must be
        // in place before onBackPress runs.
        presenter.onBackPress();
        // A second presenter on a new view gets the text back, so the draft comes from storage and
        // not from the first presenter's fields.
        CreateCommentPresenter next = new CreateCommentPresenter(t.view(CreateCommentConstract.View.class));
        next.onStart();
        assertEquals("考研加油", t.last.get("setEditText")[0].toString());

        // more than 140 characters is not sent
        StringBuilder longText = new StringBuilder();
        // 141 is the shortest text over the limit, so the check is exercised at its edge.
        for (int i = 0; i < 141; i++) {
            longText.append('字');
        }
        t.answers.put("getEidtContent", longText.toString());
        presenter.onCommitClick(null);
        // No request reached the server at all, so the length check runs before any network call.
        assertEquals(0, t.server.getRequestCount());

        t.answers.put("getEidtContent", "考研加油");
        // The reply's state 88 becomes the new reply's id in the event: posted.replyInfo.id is
        // checked against "88" below.
        t.answer("{\"state\":\"88\"}");
        // Two commits in a row; the request count of 1 after the event arrives shows the second
        // one sends nothing.
        presenter.onCommitClick(null);
        presenter.onCommitClick(null);
        // Waits up to five seconds because the post is sent off the test thread.
        RecordedRequest sent = t.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/news/comment/add", sent.getRequestUrl().encodedPath());
        String body = sent.getBody().readUtf8();
        // The body carries the values from the last accepted setInitParams: aid 12 and atid r1.
        assertTrue(body, body.contains("aid=12") && body.contains("atid=r1"));
        // Up to 100 rounds of 20 ms, each idling the main looper, until onEvent has stored the
        // event.
        for (int i = 0; i < 100 && posted == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, t.server.getRequestCount());
        assertEquals(Arrays.asList("12", "88", "小明"), Arrays.asList(posted.aid, posted.replyInfo.id, posted.replyInfo.replyname));
        // After the post, no draft is found under key 10.
        assertNull(NewsDraftSaveInfoOperate.getDraftSaveInfo(10));
        // All views made by t share one call log, so this count covers calls from both presenters.
        assertEquals(2, t.count("doFinish"));
    }
}
