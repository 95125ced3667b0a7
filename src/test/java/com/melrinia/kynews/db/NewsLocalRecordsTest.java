/*
 * Checks two stores that kynews keeps in LitePal, each through its operate helper: the document
 * search history, which the test expects to be split by the uid that the routed login service
 * reports, and comment likes, keyed by comment id, type and user. The login map stays live after
 * routing, so a test switches users mid-way just by putting a new getUID value before the next
 * store call. setUp initializes LitePal and routes the login service before any store call reaches
 * the database.
 */
package com.melrinia.kynews.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kynews.model.DocSearchRecord;
import com.melrinia.kynews.model.NewsCommentTopStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What kynews keeps on the device: the document search history and the comments a user liked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsLocalRecordsTest {
    /**
     * Kept as a field because the test relies on the routed service answering from this same map,
     * so a later put changes the uid the stores see without routing again.
     */
    private final Map<String, Object> login = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // LitePal has to be set up before any DocSearchRecordOperate or
        // NewsCommentTopStatusOperate call touches the database.
        LitePal.initialize(RuntimeEnvironment.getApplication()); // as the app's start does
        login.put("getUID", "u1");
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
    }

    @Test
    public void searchHistoryIsPerUserNewestFirstAndOneRowAWord() {
        // 考研政治 is saved twice under u1 with 英语真题 in between. The expected u1 list below has one
        // 考研政治 row and puts it first, so a repeat save moves the word to the front instead of
        // adding a row.
        save("考研政治");
        save("英语真题");
        save("考研政治");
        login.put("getUID", "u2");
        save("数学");
        // u2 sees only its own word; u1's two rows are left out by uid.
        assertEquals(Arrays.asList("数学"), words(DocSearchRecordOperate.getSearchHisWord("")));

        login.put("getUID", "u1");
        assertEquals(Arrays.asList("考研政治", "英语真题"), words(DocSearchRecordOperate.getSearchHisWord("")));
        // A non-empty key narrows the list by word: 政治 matches only 考研政治 of u1's two rows.
        assertEquals(Arrays.asList("考研政治"), words(DocSearchRecordOperate.getSearchHisWord("政治")));
        // The two-argument form caps the result: a limit of 1 on u1's two rows gives one row.
        assertEquals(1, DocSearchRecordOperate.getSearchHisWord("", 1).size());

        // deleteAll clears only the current user's rows: u1 ends empty while u2 still has 数学.
        DocSearchRecordOperate.deleteAll();
        assertTrue(DocSearchRecordOperate.getSearchHisWord("").isEmpty());
        login.put("getUID", "u2");
        assertEquals(Arrays.asList("数学"), words(DocSearchRecordOperate.getSearchHisWord("")));
    }

    @Test
    public void aLikeIsKeptPerCommentTypeAndUser() {
        // The same like is inserted twice; the direct count at the end finds one row for c9, so a
        // repeat insert adds nothing.
        NewsCommentTopStatusOperate.insertCollection(top("c9", 1, "u1"));
        NewsCommentTopStatusOperate.insertCollection(top("c9", 1, "u1"));
        assertTrue(NewsCommentTopStatusOperate.getIsCollection(top("c9", 1, "u1")));
        // Changing any one of type, user or comment id makes the lookup false, so all three fields
        // form the key.
        assertFalse(NewsCommentTopStatusOperate.getIsCollection(top("c9", 0, "u1")));
        assertFalse(NewsCommentTopStatusOperate.getIsCollection(top("c9", 1, "u2")));
        assertFalse(NewsCommentTopStatusOperate.getIsCollection(top("c8", 1, "u1")));
        // Queries LitePal directly, bypassing the operate helper, to count the rows actually
        // stored.
        assertEquals(1, NewsCommentTopStatus.where("commentID=?", "c9").find(NewsCommentTopStatus.class).size());
    }

    /**
     * Sets only the word on the record. The per-user results above therefore rely on the store
     * taking the uid from the login service when it saves.
     */
    private static void save(String word) {
        DocSearchRecord record = new DocSearchRecord();
        record.setHisword(word);
        DocSearchRecordOperate.saveSearchHisWord(record);
    }

    /**
     * Keeps the records in the order they are returned, so the list equality checks also check
     * newest-first order.
     */
    private static List<String> words(List<DocSearchRecord> records) {
        List<String> words = new ArrayList<>();
        for (DocSearchRecord record : records) {
            words.add(record.getHisword());
        }
        return words;
    }

    /**
     * Builds the same key object for both insert and lookup; only comment id, type and uid are
     * set.
     */
    private static NewsCommentTopStatus top(String commentId, int type, String uid) {
        NewsCommentTopStatus status = new NewsCommentTopStatus();
        status.setCommentID(commentId);
        status.setType(type);
        status.setUid(uid);
        return status;
    }
}
