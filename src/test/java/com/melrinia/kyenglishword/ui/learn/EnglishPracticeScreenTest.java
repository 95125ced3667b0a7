/*
 * Drives the English-word practice screens through a signed-in app whose server answers are fixed
 * per request path. openBook seeds a local book table with four words and caches book 5, then
 * opens its learn_words link. Each test then follows clicks through the screens. Before each
 * click, forgetClicks runs. After each click, openStarted picks up the activity that click
 * started. Each screen is saved as an image, and the tests assert the text and height of the views
 * a user would see.
 */
package com.melrinia.kyenglishword.ui.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.flash.FlashLearnActivity;
import com.melrinia.kyenglishword.ui.flash.FlashSettingActivity;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * English words' practice, from the learn_words link to a downloaded book's word screen: its flash entry shows how many
 * words were flashed, going on shows the first word's card, and its settings show the seconds a word stays; the review
 * list's day opens that day's words, whose test asks one of them with its meaning among the choices.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EnglishPracticeScreenTest {
    /**
     * Indexed by word id minus one. Word abandonk gets MEANINGS[k - 1], both when the rows are
     * inserted and when the test screen's word is checked.
     */
    private static final String[] MEANINGS = {"v. 放弃", "n. 能力", "adj. 能干的", "adv. 大约"};
    /**
     * Created anew in each test by openBook or the test itself, and closed after every test.
     */
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Runs once before the class so that the router starts from a fresh state for these
        // screens.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    /** The book as its download stores it (its words learned on the given day, if any), opened from its link. */
    private Activity openBook(String learnedDay) throws Exception {
        // Tomorrow, in the same yyyyMMdd form, used as the plan's finish day so that the plan's
        // end lies after today.
        String end = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        // The only fixed answer is the record request: state "1", a plan ending on that day with
        // reminders off, and an empty record list.
        app = new SignedInScreens(Collections.singletonMap("/book/english/getrecord", "{\"state\":\"1\",\"res\":{\"plan\":"
                + "{\"finishday\":\"" + end + "\",\"isremind\":0},\"recordlist\":[],\"resettime\":0,\"timestamp\":0}}"));
        ArrayList<String> sql = new ArrayList<>();
        // Created only if absent, with the columns the word screens read; state, iscoll, ctime and
        // utime default to 0.
        sql.add("create table if not exists book_english (id int, type int, name varchar(100), phonetic varchar(100),"
                + " meaning varchar(100), example varchar(200), translate varchar(200), extra varchar(100), level varchar(10),"
                + " sort varchar(10), alif varchar(10), extra1 varchar(10), extra2 varchar(10), state int default 0,"
                + " iscoll int default 0, tday varchar(100), ctime int default 0, utime int default 0)");
        // Four rows, ids 1 to 4. A null learnedDay writes state 0 and a null tday. Otherwise it
        // writes state 1 and that day. For k = 2 with a day given, the row ends "'n. 能力', 1,
        // '<day>', 2". The doubled quote in the phonetic is the SQL escape for one apostrophe.
        for (int k = 1; k <= 4; k++) {
            sql.add("insert into book_english (id, type, name, phonetic, meaning, state, tday, ctime) values (" + k + ", 5, 'abandon" + k
                    + "', '[ə''bændən]', '" + MEANINGS[k - 1] + "', " + (learnedDay == null ? "0, null" : "1, '" + learnedDay + "'")
                    + ", " + k + ")");
        }
        EnglishWord words = new EnglishWord(RuntimeEnvironment.getApplication());
        // Book id 5 here must match book.id, the type column and the link's id=5, or the word
        // screen finds no words.
        words.execEnglisWordsSQL(sql, 5);
        EnglishWordBookBean book = new EnglishWordBookBean();
        book.id = 5;
        book.name = "考研核心词汇";
        book.version = 1;
        words.setCacheBook(book);

        // The link carries the same id and name as the cached book.
        return app.openByLink("melrinia://?act=learn_words&id=5&name=考研核心词汇");
    }

    @Test
    public void theFlashEntryShowsTheCountAndThenTheFirstWord() throws Exception {
        // No learned day, so all four words count as not yet learned.
        Activity course = openBook(null);
        RunningApp.forgetClicks();
        course.findViewById(R.id.activity_english_word_flash).performClick();
        Activity start = app.openStarted();
        RunningApp.saveScreen(start, "englishword_flash_start");
        TextView tip = start.findViewById(R.id.flash_start_tip);
        // Four words were inserted unlearned, so the flash entry's count must include 4. The
        // message shows the tip's actual text when it fails.
        assertTrue(tip.getText().toString(), tip.getText().toString().contains("4"));
        assertTrue(tip.isShown() && tip.getHeight() > 0);

        RunningApp.forgetClicks();
        start.findViewById(R.id.flash_start_go).performClick();
        Activity learn = app.openStarted();
        assertEquals(FlashLearnActivity.class, learn.getClass());
        // Gives the flash screen 3000 ms of idle time so that its first card is laid out before
        // the search.
        SignedInScreens.idle(3000);
        RunningApp.saveScreen(learn, "englishword_flash_learn");
        // The word's text is "abandon" followed by its id, so the test looks for that prefix.
        TextView word = SignedInScreens.shown(learn.getWindow().getDecorView(), "abandon");
        assertNotNull(word);
        assertTrue(word.getHeight() > 0);

        // the title's right button opens the flash settings: speaking aloud, and each word's seconds
        RunningApp.forgetClicks();
        learn.findViewById(R.id.kywidget_apptitle_right).performClick();
        Activity setting = app.openStarted();
        assertEquals(FlashSettingActivity.class, setting.getClass());
        RunningApp.saveScreen(setting, "englishword_flash_setting");
        TextView seconds = setting.findViewById(R.id.flash_setting_duration);
        // The duration text must include 3, the seconds a word stays.
        assertTrue(seconds.getText().toString(), seconds.getText().toString().contains("3"));
        assertTrue(seconds.isShown() && seconds.getHeight() > 0);
        assertTrue(setting.findViewById(R.id.flash_setting_autospeak).getHeight() > 0);
    }

    @Test
    public void theReviewListsDayOpensItsWordsWhoseTestAsksOneWithItsMeaningAmongTheChoices() throws Exception {
        // Formatted like the seeded tday, so the review list has a row for today.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        Activity course = openBook(today);
        RunningApp.forgetClicks();
        course.findViewById(R.id.activity_english_word_review).performClick();
        Activity days = app.openStarted();
        // The pull-to-refresh wrapper holds the real ListView, whose header views come before the
        // day rows.
        ListView rows = ((PullToRefreshListView) days.findViewById(R.id.activity_englishword_daylist_listview)).getRefreshableView();
        int first = rows.getHeaderViewsCount();
        RunningApp.forgetClicks();
        // In an unscrolled list the child index equals the adapter position, so the first row
        // after the headers is the first day.
        rows.performItemClick(rows.getChildAt(first), first, 0);
        Activity list = app.openStarted();
        RunningApp.forgetClicks();
        list.findViewById(R.id.activity_englishwordlist_testagain).performClick();
        Activity test = app.openStarted();
        assertEquals(EnglishWordTestActivity.class, test.getClass());
        RunningApp.saveScreen(test, "englishword_test");
        TextView word = SignedInScreens.shown(test.findViewById(R.id.activity_english_test_viewpager), "abandon");
        assertTrue(word != null && word.isShown() && word.getHeight() > 0);
        // the word's own meaning is among the choices
        String meaning = MEANINGS[Integer.parseInt(word.getText().toString().trim().substring("abandon".length())) - 1];
        TextView choice = SignedInScreens.shown(test.findViewById(R.id.activity_english_test_viewpager), meaning);
        assertTrue(meaning, choice != null && choice.isShown() && choice.getHeight() > 0);
    }
}
