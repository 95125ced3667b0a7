package com.melrinia.kyenglishword.ui.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * English words' flash learning: the learn_words link opens a downloaded book's word screen, whose flash entry shows
 * how many words were flashed, going on shows the first word's card, and its settings show the seconds a word stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class FlashLearnScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void theFlashEntryShowsTheCountAndThenTheFirstWord() throws Exception {
        String end = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        app = new SignedInScreens(Collections.singletonMap("/book/english/getrecord", "{\"state\":\"1\",\"res\":{\"plan\":"
                + "{\"finishday\":\"" + end + "\",\"isremind\":0},\"recordlist\":[],\"resettime\":0,\"timestamp\":0}}"));
        // the book as its download stores it: its words and its cached entry
        ArrayList<String> sql = new ArrayList<>();
        sql.add("create table if not exists book_english (id int, type int, name varchar(100), phonetic varchar(100),"
                + " meaning varchar(100), example varchar(200), translate varchar(200), extra varchar(100), level varchar(10),"
                + " sort varchar(10), alif varchar(10), extra1 varchar(10), extra2 varchar(10), state int default 0,"
                + " iscoll int default 0, tday varchar(100), ctime int default 0, utime int default 0)");
        for (int k = 1; k <= 4; k++) {
            sql.add("insert into book_english (id, type, name, phonetic, meaning) values (" + k + ", 5, 'abandon" + k
                    + "', '[ə''bændən]', 'v. 放弃')");
        }
        EnglishWord words = new EnglishWord(RuntimeEnvironment.getApplication());
        words.execEnglisWordsSQL(sql, 5);
        EnglishWordBookBean book = new EnglishWordBookBean();
        book.id = 5;
        book.name = "考研核心词汇";
        book.version = 1;
        words.setCacheBook(book);

        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=learn_words&id=5&name=考研核心词汇"));
        from.pause().stop().destroy();
        Activity course = app.openStarted();
        RunningApp.forgetClicks();
        course.findViewById(R.id.activity_english_word_flash).performClick();
        Activity start = app.openStarted();
        RunningApp.saveScreen(start, "englishword_flash_start");
        TextView tip = start.findViewById(R.id.flash_start_tip);
        assertTrue(tip.getText().toString(), tip.getText().toString().contains("4"));
        assertTrue(tip.isShown() && tip.getHeight() > 0);

        RunningApp.forgetClicks();
        start.findViewById(R.id.flash_start_go).performClick();
        Activity learn = app.openStarted();
        assertEquals(FlashLearnActivity.class, learn.getClass());
        SignedInScreens.idle(3000);
        RunningApp.saveScreen(learn, "englishword_flash_learn");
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
        assertTrue(seconds.getText().toString(), seconds.getText().toString().contains("3"));
        assertTrue(seconds.isShown() && seconds.getHeight() > 0);
        assertTrue(setting.findViewById(R.id.flash_setting_autospeak).getHeight() > 0);
    }
}
