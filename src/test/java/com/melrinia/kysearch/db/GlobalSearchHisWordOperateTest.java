/*
 * Checks the search-history store against a LitePal database, with the login service routed to a
 * map whose getUID answer the test changes to switch users. save stores a word through
 * GlobalSearchHisWordOperate, and words reads the words back in stored order, filtered by keyword
 * and limited by count. Each read and write goes through the current uid, so switching the map's
 * value switches which rows are seen.
 */
package com.melrinia.kysearch.db;

import static org.junit.Assert.assertEquals;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kysearch.model.GlobalSearchHisWord;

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

/** The global search history: kept per user, newest first, one row per word, filtered and limited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GlobalSearchHisWordOperateTest {
    /**
     * Changed during the test; the routed service answers getUID from this map each time it is
     * called.
     */
    private final Map<String, Object> login = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // LitePal must be initialised with the app context before any save or query.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
    }

    private static void save(String word) {
        GlobalSearchHisWord his = new GlobalSearchHisWord();
        his.setHisword(word);
        GlobalSearchHisWordOperate.saveSearchHisWord(his);
    }

    private static List<String> words(String keyword, int count) {
        List<String> out = new ArrayList<>();
        for (GlobalSearchHisWord w : GlobalSearchHisWordOperate.getSearchHisWord(keyword, count)) {
            out.add(w.getHisword());
        }
        return out;
    }

    @Test
    public void historyIsPerUserNewestFirstWithoutRepeats() {
        login.put("getUID", "7");
        save("考研");
        save("政治");
        save("英语");
        // Saving "考研" again moves it to the front instead of adding a second row, so three words
        // remain.
        save("考研");
        // A count of 0 returns every row; 2 returns the two newest.
        assertEquals(Arrays.asList("考研", "英语", "政治"), words("", 0));
        assertEquals(Arrays.asList("考研", "英语"), words("", 2));
        // The keyword keeps only words containing "政".
        assertEquals(Arrays.asList("政治"), words("政", 10));

        login.put("getUID", "8");
        // User 8 sees none of user 7's words.
        assertEquals(Arrays.asList(), words("", 0));
        save("数学");
        // deleteAll removes only the current user's rows: user 8 is left empty, and user 7 still
        // has 3 words.
        GlobalSearchHisWordOperate.deleteAll();
        assertEquals(Arrays.asList(), words("", 0));

        login.put("getUID", "7");
        assertEquals(3, words("", 0).size());
    }
}
