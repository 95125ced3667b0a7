/*
 * Checks the forum's LitePal-stored records against the store helpers. Drafts are kept one per
 * draft kind, search history is kept per signed-in user, and likes are kept once per user and
 * reply. Each test first initialises LitePal. It then routes the login service to a map whose
 * getUID entry names the current user, so changing that entry switches users mid-test. Results are
 * read back through the same helpers or straight from DataSupport.
 */
package com.melrinia.kyforum.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kyforum.model.ForumDraftSaveModel;
import com.melrinia.kyforum.model.ForumSearchWordRecord;
import com.melrinia.kyforum.model.ThreadTopStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the forum keeps on the device: drafts one per kind, the search history per user, likes given once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ForumLocalStoreTest {
    /**
     * Answers for the routed login service, keyed by method name; getUID is changed in place to
     * switch users.
     */
    private final Map<String, Object> login = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        // User "7" is current unless a test changes it.
        login.put("getUID", "7");
    }

    @Test
    public void aDraftIsKeptPerKindAndRewrittenInPlace() {
        ForumDraftSaveModel draft = new ForumDraftSaveModel();
        draft.setDrafType(ForumDraftSaveModel.DRAFT_CREATE_THREAD);
        draft.setDrafContent("{\"content\":\"a\"}");
        ForumDraftSaveInfoOperate.saveDraftInfo(draft);
        ForumDraftSaveModel vote = new ForumDraftSaveModel();
        vote.setDrafType(ForumDraftSaveModel.DRAFT_CREATE_VOTE);
        vote.setDrafContent("{\"voteList\":[]}");
        ForumDraftSaveInfoOperate.saveDraftInfo(vote);

        // the presenter reads the draft back, changes it and saves the same object again
        ForumDraftSaveModel read = ForumDraftSaveInfoOperate.getDraftSaveInfo(ForumDraftSaveModel.DRAFT_CREATE_THREAD);
        read.setDrafContent("{\"content\":\"b\"}");
        ForumDraftSaveInfoOperate.saveDraftInfo(read);
        // Saving the object that was read back rewrites its row, so only the thread draft and the
        // vote draft exist.
        assertEquals(2, DataSupport.findAll(ForumDraftSaveModel.class).size());
        assertEquals("{\"content\":\"b\"}",
                ForumDraftSaveInfoOperate.getDraftSaveInfo(ForumDraftSaveModel.DRAFT_CREATE_THREAD).getDrafContent());

        // Deleting the thread draft leaves the vote draft untouched.
        ForumDraftSaveInfoOperate.deleteDraft(ForumDraftSaveModel.DRAFT_CREATE_THREAD);
        assertNull(ForumDraftSaveInfoOperate.getDraftSaveInfo(ForumDraftSaveModel.DRAFT_CREATE_THREAD));
        assertEquals("{\"voteList\":[]}",
                ForumDraftSaveInfoOperate.getDraftSaveInfo(ForumDraftSaveModel.DRAFT_CREATE_VOTE).getDrafContent());
    }

    private static void search(String word) {
        ForumSearchWordRecord record = new ForumSearchWordRecord();
        record.setHisword(word);
        ForumSearchRecordOperate.saveSearchHisWord(record);
    }

    private static List<String> history(String typed, int limit) {
        List<String> out = new ArrayList<>();
        for (ForumSearchWordRecord r : ForumSearchRecordOperate.getSearchHisWord(typed, limit)) {
            out.add(r.getHisword());
        }
        return out;
    }

    @Test
    public void searchHistoryIsPerUserNewestFirstWithoutRepeats() {
        search("复试");
        search("调剂");
        search("择校");
        search("复试");
        // Four searches with one repeat. The second "复试" moves it to the front instead of adding a
        // row, giving 复试, 择校, 调剂. A limit of 0 returns all three here.
        assertEquals(Arrays.asList("复试", "择校", "调剂"), history("", 0));
        assertEquals(Arrays.asList("复试", "择校"), history("", 2));
        // The typed text filters the history: only "调剂" contains "调".
        assertEquals(Arrays.asList("调剂"), history("调", 20));

        // Switching to user "8" shows none of user 7's words.
        login.put("getUID", "8");
        assertEquals(Arrays.asList(), history("", 20));
        search("专业课");
        // deleteAll removes only user 8's word, since user 7 still has three words afterwards.
        ForumSearchRecordOperate.deleteAll();
        assertEquals(Arrays.asList(), history("", 20));
        login.put("getUID", "7");
        assertEquals(3, history("", 20).size());
    }

    private static ThreadTopStatus like(String commentId, String uid) {
        ThreadTopStatus status = new ThreadTopStatus();
        status.setCommentID(commentId);
        // Type 3 is used for every like in this test, so the rows differ only by reply and user.
        status.setType(3);
        status.setUid(uid);
        return status;
    }

    @Test
    public void aLikeIsRecordedOncePerUserAndReply() {
        assertFalse(ThreadTopStatusOperate.getIsCollection(like("p1", "7")));
        ThreadTopStatusOperate.insertCollection(like("p1", "7"));
        // A second insert of the same reply and user adds no row, as the count of 1 below shows.
        ThreadTopStatusOperate.insertCollection(like("p1", "7"));
        assertTrue(ThreadTopStatusOperate.getIsCollection(like("p1", "7")));
        assertFalse(ThreadTopStatusOperate.getIsCollection(like("p1", "8")));
        assertFalse(ThreadTopStatusOperate.getIsCollection(like("p2", "7")));
        assertEquals(1, DataSupport.findAll(ThreadTopStatus.class).size());
    }
}
