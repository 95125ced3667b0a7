/*
 * Opens GlobalNewSearchActivity from tab 0's search icon with one saved history word and a local
 * server answering /api-cpp/search/hot with one hot word, one school and one major. It waits for
 * the server's text to appear in l1_search, saves the screen, then checks that each of the four
 * texts is laid out with a size. tearDown closes the server and deletes all history words, so the
 * saved word does not carry into other tests.
 */
package com.melrinia.kysearch.ui.search2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.db.GlobalSearchHisWordOperate;
import com.melrinia.kysearch.model.GlobalSearchHisWord;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Tab 0's search bar before a word is typed: the server's hot words, schools and majors, and the words searched before. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchHotWordsScreenTest {
    private QzLocalServer local;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void closeEverything() throws Exception {
        local.close();
        GlobalSearchHisWordOperate.deleteAll();
    }

    @Test
    public void theHotWordsSchoolsMajorsAndHistoryShow() throws Exception {
        // Only paths ending in /api-cpp/search/hot get a body; the handler returns null for all
        // others.
        local = new QzLocalServer((request, path) -> {
            if (path.endsWith("/api-cpp/search/hot")) {
                return "{\"status\":200,\"result\":{\"searchWord\":[{\"text\":\"考研数学\"}],"
                        + "\"searchSchool\":[{\"school_id\":\"1\",\"school_name\":\"清华大学\"}],"
                        + "\"searchMajor\":[{\"major_id\":\"0812\",\"major_name\":\"计算机科学与技术\"}]}}";
            }
            return null;
        });
        local.signedIn();
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
        // a word searched before
        GlobalSearchHisWord before = new GlobalSearchHisWord();
        before.setHisword("英语二");
        // Saved before the screen opens, so it is already stored when the screen reads its
        // history.
        GlobalSearchHisWordOperate.saveSearchHisWord(before);

        local.homePage(0).findViewById(com.example.qzplatformhome.R.id.imageSearch).performClick();
        GlobalNewSearchActivity screen = local.open(GlobalNewSearchActivity.class, RunningApp.nextStarted(GlobalNewSearchActivity.class)).get();
        View hot = screen.findViewById(R.id.l1_search);
        // Waits, with a limit of 100, for the server's major name before checking anything, since
        // the hot lists arrive asynchronously.
        SignedInScreens.waitForText(hot, "计算机科学与技术", 100);
        RunningApp.saveScreen(screen, "search-hot-words");
        // Three texts come from the server's answer and one, "英语二", from the saved history.
        for (String text : new String[]{"考研数学", "清华大学", "计算机科学与技术", "英语二"}) {
            TextView shownText = SignedInScreens.laidOut(hot, text);
            assertNotNull(text, shownText);
            assertTrue(text, shownText.getHeight() > 0 && shownText.getWidth() > 0);
        }
    }
}
