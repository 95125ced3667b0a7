/*
 * Exercises EnglishWord's per-book word store and its study-log upload. Each test starts from a
 * fresh EnglishWord for user u7, whose book 5 holds five words, w1 to w5, loaded by
 * execEnglisWordsSQL from the create-and-insert statements a downloaded book's SQL file carries.
 * The default time zone and EnglishWordDbOperate.dateFormat are both set to UTC, so day keys such
 * as 20240301 and millisecond times agree. The helper w builds a word with only id and type;
 * synced also adds state, day and times; ids reduces a list to its ids so order can be checked.
 * The last test also runs a MockWebServer that accepts one of the two uploaded days.
 */
package com.melrinia.kyenglishword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kyenglishword.db.EnglishWordDbOperate;
import com.melrinia.kyenglishword.model.EnglishDayModel;
import com.melrinia.kyenglishword.model.EnglishSettingModel;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.EnglishWordLearnInfo;
import com.melrinia.kyenglishword.model.EnglishWordStudyLogBean;
import com.melrinia.kyenglishword.util.LearnLogHandler;
import com.melrinia.kyim.TestServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The per-user word database of a downloaded book: progress, the plan, review lists and the study-log queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EnglishWordRulesTest {
    private static final int BOOK = 5;
    private EnglishWord word;

    @Before
    public void setUp() throws Exception {
        // Both must be UTC: day keys are parsed with dateFormat while plan dates come from
        // Calendar.getInstance, and a mismatch could put a time on the neighbouring day.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        EnglishWordDbOperate.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        TestServices.start("u7");
        word = new EnglishWord(RuntimeEnvironment.getApplication());
        // what a downloaded book's SQL file holds: its word table and words
        ArrayList<String> sql = new ArrayList<>();
        sql.add("create table if not exists book_english (id int, type int, name varchar(100), phonetic varchar(100),"
                + " meaning varchar(100), example varchar(100), translate varchar(100), extra varchar(100), level varchar(100),"
                + " sort varchar(100), alif varchar(100), extra1 varchar(100), extra2 varchar(100), state int default 0,"
                + " iscoll int default 0, tday varchar(100), ctime int default 0, utime int default 0)");
        for (int i = 1; i <= 5; i++) {
            sql.add("insert into book_english (id, type, name) values (" + i + ", " + BOOK + ", 'w" + i + "')");
        }
        word.execEnglisWordsSQL(sql, BOOK);
    }

    @Test
    public void learningAndTestingMoveWordsThroughTheirStates() {
        // On a fresh book, a limit of 3 returns the first three words by id.
        assertEquals(Arrays.asList(1, 2, 3), ids(word.getEnglishWordBeanList(BOOK, 3)));
        word.setEnglishWordLearn(w(1));
        word.setEnglishWordLearn(w(2));
        // Learned words 1 and 2 are left out, so even a limit of 10 returns only 3, 4 and 5.
        assertEquals(Arrays.asList(3, 4, 5), ids(word.getEnglishWordBeanList(BOOK, 10)));
        word.setEnglishWordTest(w(1));
        word.setEnglishWordLearn(w(1)); // a tested word stays tested

        EnglishWordLearnInfo info = word.getWordLearnInfo(BOOK);
        // Worked numbers: 5 words in total, 2 learned (both today) and 1 tested (today).
        // progressLearn is 40, that is, 2 of 5 as a percentage.
        assertEquals(Arrays.asList(5, 2, 2, 1, 1, 40), Arrays.asList(info.totalNum, info.learnNum, info.todayLearn,
                info.testNum, info.todayTest, info.progressLearn));
        ArrayList<EnglishDayModel> days = word.getDaysLearnInfo(BOOK);
        assertEquals(1, days.size());
        // Today's single row counts 2 learned (num) and 1 tested (tnum).
        assertEquals(Arrays.asList(2, 1), Arrays.asList(days.get(0).num, days.get(0).tnum));

        // After the reset, nothing counts as learned and all five words are offered again.
        word.resetEnglishPlan(BOOK);
        assertEquals(0, word.getAlreadyLearnNum(BOOK));
        assertEquals(5, word.getEnglishWordBeanList(BOOK, 10).size());
    }

    @Test
    public void thePlanSpreadsTheWordsLeftOverTheDaysLeftIncludingToday() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 12);
        // The end date is 12 days ahead and today counts, which makes 13 days. The numbers fit
        // 1000 − 400 − 50 = 650 words left, and 650 / 13 = 50 a day.
        assertEquals(50, word.countEnglishPlan(1000, 400, 50, end.getTime())); // 650 words in 13 days
        // With no end date, the plan asks for 0 a day.
        assertEquals(0, word.countEnglishPlan(1000, 400, 50, null));
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -5);
        // With an end date already past, all 650 remaining words fall on today.
        assertEquals(650, word.countEnglishPlan(1000, 400, 50, past.getTime()));

        EnglishSettingModel plan = new EnglishSettingModel();
        plan.finishday = EnglishWordDbOperate.dateFormat.format(end.getTime());
        word.setWordPlanDate(BOOK, plan);
        word.setEnglishWordLearn(w(1));
        // 5 / 13 is under one word a day, yet the plan asks for 1.
        assertEquals(1, word.getWordLearnInfo(BOOK).planNum); // 5 words in 13 days
        // Saving a plan marks the book's setting as not the default.
        assertFalse(word.getEnglishWordSetting(BOOK).isdefault);
    }

    @Test
    public void reviewListsFollowTheLearningTimeOfTheirDayAndMarkCollectedWords() throws Exception {
        long day1 = EnglishWordDbOperate.dateFormat.parse("20240301").getTime();
        // Words 4 and 2 are learned on 20240301 at day1 + 5000 and day1 + 1000 ms. Word 3 is
        // learned exactly one day later, on 20240302.
        word.setWordsLearnInfoFromServer(new ArrayList<>(Arrays.asList(
                synced(4, 1, "20240301", day1 + 5000),
                synced(2, 2, "20240301", day1 + 1000),
                synced(3, 1, "20240302", day1 + 86400000L))));
        EnglishWordBean collected = w(4);
        collected.iscoll = 1;
        word.setEnglishWordCollection(collected);

        ArrayList<EnglishWordBean> review = word.getEnglishLeanListByDay(BOOK, new Date(day1));
        // Sorted by learning time: 2 (day1 + 1000) comes before 4 (day1 + 5000), and 3 is left out
        // as the next day's word. Only 4 carries iscoll 1.
        assertEquals(Arrays.asList(2, 4), ids(review));
        assertEquals(Arrays.asList(0, 1), Arrays.asList(review.get(0).iscoll, review.get(1).iscoll));
        // Two distinct days: 20240301 and 20240302.
        assertEquals(2, word.getLearnDays(BOOK));
        assertEquals(1, word.getAllCollectionNum(BOOK));
        // Only word 3, at day1 + 86400000, comes after the given day1 + 5000; word 4, at exactly
        // that time, is left out.
        assertEquals(Arrays.asList(3), ids(word.getLastLearnWordList(BOOK, day1 + 5000)));
    }

    @Test
    public void theBookListIsStoredWholeWithoutAnErrorToast() {
        ArrayList<EnglishWordBookBean> books = new ArrayList<>();
        for (int id = 5; id <= 7; id++) {
            EnglishWordBookBean book = new EnglishWordBookBean();
            book.id = id;
            book.name = "book" + id;
            books.add(book);
        }
        // The toast count is taken before the call, so the check holds whatever earlier tests
        // showed.
        int toasts = ShadowToast.shownToastCount();
        word.setCacheBookList(books);
        // Drains the main looper so that any toast the call posted is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, word.getCacheBookList().size());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void studyLogsWaitPerPastDayAndOnlyDaysTheServerAcceptsAreCleared() throws Exception {
        Date d1 = EnglishWordDbOperate.dateFormat.parse("20240301");
        Date d2 = EnglishWordDbOperate.dateFormat.parse("20240302");
        // Worked log for d1: learning 1, 1, 2 gives ens 2 distinct words; testing 1 twice with
        // true gives tests 1 and errors 2; hours 09, 09, 21 give 09,21, with repeats dropped;
        // times 30 + 45 give 75.
        word.setEnglishWordLearnLog(w(1), d1);
        word.setEnglishWordLearnLog(w(1), d1);
        word.setEnglishWordLearnLog(w(2), d1);
        word.setEnglishWordTestLog(w(1), d1, true);
        word.setEnglishWordTestLog(w(1), d1, true);
        word.addLogLearnHour(d1, "09");
        word.addLogLearnHour(d1, "09");
        word.addLogLearnHour(d1, "21");
        word.addLogLearnTime(d1, 30);
        word.addLogLearnTime(d1, 45);
        word.setEnglishWordLearnLog(w(3), d2);
        word.setEnglishWordLearnLog(w(4), new Date()); // today's log waits until the day is over
        // Compared as sets, so the order of the upload days is not checked.
        assertEquals(new HashSet<>(Arrays.asList("20240301", "20240302")), new HashSet<>(word.getEnglishWordLogForUploadDate()));
        EnglishWordStudyLogBean log = word.getEnglishWordLearnLogInfo(d1);
        assertEquals(Arrays.asList("20240301", "2", "1", "2", "09,21,", "75"),
                Arrays.asList(log.days, log.ens, log.tests, log.errors, log.hours, log.times));

        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the body for 20240301 gets state 1; 20240302 gets state 0, so its log stays
                // queued.
                boolean accepted = request.getBody().readUtf8().contains("days=20240301");
                return new MockResponse().setBody("{\"state\":\"" + (accepted ? 1 : 0) + "\"}");
            }
        });
        server.start();
        // Points the client's base domain at the mock server over plain http.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // Turned back on in finally.
        BaseHttpClient.setIsCheckKey(false);
        try {
            new LearnLogHandler().checkAndHandleEnglishWordLog();
            // Up to 100 rounds of 50 ms, draining the main looper, until both days are sent and
            // the queue is down to one day.
            for (int i = 0; i < 100 && !(server.getRequestCount() == 2 && word.getEnglishWordLogForUploadDate().size() == 1); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, server.getRequestCount());
            // takeRequest returns the first recorded request; its path is /book/english/log.
            assertEquals("/book/english/log", server.takeRequest().getRequestUrl().encodedPath());
            assertEquals(Arrays.asList("20240302"), word.getEnglishWordLogForUploadDate());
        } finally {
            BaseHttpClient.setIsCheckKey(true);
            server.shutdown();
        }
    }

    private static EnglishWordBean w(int id) {
        EnglishWordBean bean = new EnglishWordBean();
        bean.id = id;
        bean.type = BOOK;
        return bean;
    }

    private static EnglishWordBean synced(int id, int state, String day, long time) {
        EnglishWordBean bean = w(id);
        bean.state = state;
        bean.tday = day;
        bean.ctime = time;
        bean.utime = time;
        return bean;
    }

    private static List<Integer> ids(List<EnglishWordBean> words) {
        List<Integer> ids = new ArrayList<>();
        for (EnglishWordBean bean : words) {
            ids.add(bean.id);
        }
        return ids;
    }
}
