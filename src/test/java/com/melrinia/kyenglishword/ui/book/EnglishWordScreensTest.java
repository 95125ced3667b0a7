/*
 * Drives the English word screens as Robolectric activities against the MockWebServer owned by a
 * PresenterHarness, which setUp starts and registers for IUCenterService. open builds each
 * activity, often from the intent the previous screen started. It keeps that activity's controller
 * in controller, so a test can pause, stop and destroy the current screen, and in opened, so
 * tearDown destroys whatever is still alive before stopping the harness and resetting the base
 * domain. The learning tests seed book 5 through storeBook, queue the server's answers in the
 * order the screens request them, and follow taps from screen to screen, checking text, visibility
 * and measured heights.
 */
package com.melrinia.kyenglishword.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.learn.CourseEnglishExamPointActivity;
import com.melrinia.kyenglishword.ui.learn.CourseEnglishWordActivity;
import com.melrinia.kyenglishword.ui.learn.EnglishSettingActivity;
import com.melrinia.kyenglishword.ui.record.CourseExamPointInfoActivity;
import com.melrinia.kyenglishword.ui.record.EnglishWordCollectionsHActivity;
import com.melrinia.kyenglishword.ui.record.EnglishWordCollectionsVActivity;
import com.melrinia.kyenglishword.ui.record.EnglishWordDayListActivity;
import com.melrinia.kyenglishword.ui.record.EnglishWordListActivity;
import com.melrinia.kyorder.PresenterHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * English words: the book list draws its books, and a book's word plan is saved from its settings screen; a book
 * with a plan from the server shows its words to learn, and the review list shows the day learned; a plan that
 * reminds sets the daily clock, whose notice opens the home tab, a reviewed word opens its info, and a collected
 * word opens on its own page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class EnglishWordScreensTest {
    private final PresenterHarness h = new PresenterHarness();
    private final MockWebServer server = h.server;
    /**
     * Holds the activity opened last. Tests close that screen through it before opening the next
     * one from an intent the screen recorded.
     */
    private ActivityController<?> controller;
    /**
     * tearDown walks this list and skips activities a test has already destroyed.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        h.start();
        h.route(IUCenterService.class, ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        h.stop();
        // Puts a fixed https base domain back for the tests that follow.
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the test reads them.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controller = c;
        opened.add(c);
        return c.get();
    }

    @Test
    public void theBookListShowsItsBooksAndTheSettingsSaveTheWordPlan() throws Exception {
        // The first queued answer is the book list, with two books; only the first row is checked.
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"list\":["
                + "{\"id\":5,\"name\":\"考研核心词汇\",\"total\":5500,\"version\":1,\"ishot\":1},"
                + "{\"id\":6,\"name\":\"四级词汇\",\"total\":4500,\"version\":1}]}}"));
        EnglishWordBookListActivity list = open(EnglishWordBookListActivity.class, null);
        RunningApp.idleSteps(30);
        ListView books = list.findViewById(R.id.activity_englishword_booklist);
        assertEquals(2, books.getAdapter().getCount());
        View first = books.getChildAt(0);
        assertTrue(first.getHeight() > 0);
        assertEquals("考研核心词汇", ((TextView) first.findViewById(R.id.englishword_book_item_name)).getText().toString());
        EnglishWordBookBean book = (EnglishWordBookBean) books.getAdapter().getItem(0);
        // The starter's intent is captured, and the list is destroyed before the settings screen
        // is built from that intent.
        EnglishSettingActivity.startEnglishSettingActivity(list, book);
        Intent intent = shadowOf(list).getNextStartedActivity();
        controller.pause().stop().destroy();

        // the settings screen of a downloaded book: its save button sends the plan
        ArrayList<String> sql = new ArrayList<>();
        // A smaller table than storeBook's, with one word, so the settings screen has a downloaded
        // book.
        sql.add("create table if not exists book_english (id int, type int, name varchar(100), state int default 0,"
                + " iscoll int default 0, tday varchar(100), ctime int default 0, utime int default 0)");
        sql.add("insert into book_english (id, type, name) values (1, 5, 'w1')");
        new EnglishWord(RuntimeEnvironment.getApplication()).execEnglisWordsSQL(sql, 5);
        // Takes an earlier recorded request off the queue, waiting at most 1 s, so the takeRequest
        // after the save returns the plan upload.
        server.takeRequest(1, TimeUnit.SECONDS);
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\"}"));
        EnglishSettingActivity settings = open(EnglishSettingActivity.class, intent);
        RunningApp.idleSteps(30);
        // the reminder time opens its picker over the screen
        settings.findViewById(R.id.activity_englishsetting_daytiplayout).performClick();
        // The reminder row opens a popup window rather than an activity, so it is read from the
        // application's shadow.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        assertTrue(((TextView) picker.getContentView().findViewById(R.id.popupwindow_selecttime_commit)).getText().length() > 0);
        picker.dismiss();
        RunningApp.idleSteps(30);
        // findSave looks only at the root layout's direct children.
        Button save = findSave((ViewGroup) settings.findViewById(R.id.activity_englishsetting_rootlayout));
        assertTrue(save.getHeight() > 0);
        save.performClick();
        RecordedRequest plan = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/book/english/addplan", plan.getRequestUrl().encodedPath());
        // The form body names the book as type=5.
        assertTrue(plan.getBody().readUtf8().contains("type=5"));
        RunningApp.idleSteps(30);
        // A successful save finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aBookIsLearnedFromItsPlanAndItsDaysAreListed() throws Exception {
        storeBook();
        // the server's sync answer carries the book's plan
        String end = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        // The sync answer holds a plan that ends tomorrow and sends no reminder, and it carries no
        // learned records.
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"plan\":{\"finishday\":\"" + end
                + "\",\"isremind\":0},\"recordlist\":[],\"resettime\":0,\"timestamp\":0}}"));
        EnglishWordBookBean book = new EnglishWordBookBean();
        book.id = 5;
        book.name = "考研核心词汇";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseEnglishWordActivity.class).putExtra("ENGLISH_WORD_Book", book);
        CourseEnglishWordActivity course = open(CourseEnglishWordActivity.class, intent);
        // Because storeBook drained the earlier request, the first request seen here must be the
        // record sync.
        assertEquals("/book/english/getrecord", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        RunningApp.idleSteps(30);
        // 共4个单词 counts the four words storeBook inserted.
        assertEquals("考研核心词汇 共4个单词", ((TextView) course.findViewById(R.id.activity_englishword_total_tip)).getText().toString());
        RunningApp.saveScreen(course, "englishword_course");

        // start learning: the plan's first word with its meaning
        course.findViewById(R.id.activity_courseprogress_startlearn).performClick();
        Intent learn = shadowOf(course).getNextStartedActivity();
        controller.pause().stop().destroy();
        CourseEnglishExamPointActivity words = open(CourseEnglishExamPointActivity.class, learn);
        RunningApp.idleSteps(30);
        ViewPager pager = words.findViewById(R.id.activity_courseexampoint_viewpager);
        // The current page is looked up by a view id equal to its position in the pager.
        View page = pager.findViewById(pager.getCurrentItem());
        TextView name = page.findViewById(R.id.course_exampoint_title);
        // startsWith, because the stored names run from abandon1 to abandon4.
        assertTrue(name.getText().toString().startsWith("abandon"));
        assertTrue(name.isShown() && name.getHeight() > 0);
        TextView meaning = page.findViewById(R.id.english_word_content_item_content);
        assertEquals("v. 放弃", meaning.getText().toString());
        assertTrue(meaning.isShown() && meaning.getHeight() > 0);
        RunningApp.saveScreen(words, "englishword_learn");
        controller.pause().stop().destroy();

        // the review list: today's row with the word just seen
        EnglishWordDayListActivity.startEnglishWordDayListActivity(words, book);
        // Opened from the intent the starter recorded on words, which is already destroyed.
        EnglishWordDayListActivity days = open(EnglishWordDayListActivity.class, shadowOf(words).getNextStartedActivity());
        RunningApp.idleSteps(30);
        ListView rows = ((PullToRefreshListView) days.findViewById(R.id.activity_englishword_daylist_listview)).getRefreshableView();
        View first = rows.getChildAt(rows.getHeaderViewsCount());
        TextView day = first.findViewById(R.id.english_daylist_item_day);
        // The day cell shows today's day of the month in two digits.
        assertEquals(new SimpleDateFormat("dd", Locale.US).format(new Date()), day.getText().toString());
        assertTrue(day.isShown() && day.getHeight() > 0);
        RunningApp.saveScreen(days, "englishword_days");
    }

    @Test
    public void aLearnedWordOpensItsInfoItsCollectionPagesOneWordEachAndThePlanSetsTheDailyClock() throws Exception {
        storeBook();
        // the server's record: two words learned now, and a plan that reminds at 07:30
        long now = System.currentTimeMillis() / 1000;
        String end = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        // Word 1 has state 1 and a learning time; word 2 has state 2, with both learning and test
        // times. The plan reminds at 07:30.
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"plan\":{\"finishday\":\"" + end
                + "\",\"isremind\":1,\"remindtime\":\"07:30\"},\"recordlist\":[{\"id\":1,\"state\":1,\"learntime\":" + now
                + "},{\"id\":2,\"state\":2,\"learntime\":" + now + ",\"testtime\":" + now + "}],\"resettime\":0,\"timestamp\":0}}"));
        // Supplies the values for getKYBAuthCookieName, getQZBAuthCookieName and
        // getHomeTabActivityClassName. The last is the class the notice's click intent is checked
        // against below.
        h.route(IAppService.class, ArouterTurn.AROUTER_APP_APPSERVICE, "getKYBAuthCookieName", "KYB_AUTH",
                "getQZBAuthCookieName", "QZB_AUTH", "getHomeTabActivityClassName", HomeTabActivity.class);
        EnglishWordBookBean book = new EnglishWordBookBean();
        book.id = 5;
        book.name = "考研核心词汇";
        CourseEnglishWordActivity course = open(CourseEnglishWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseEnglishWordActivity.class).putExtra("ENGLISH_WORD_Book", book));
        server.takeRequest(5, TimeUnit.SECONDS);
        RunningApp.idleSteps(30);

        // the daily clock: an alarm at the plan's time, whose broadcast posts the notice that opens the home tab
        ShadowAlarmManager alarms = shadowOf((AlarmManager) course.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Formatted in the default time zone, the trigger falls at 07:30, and the next check
        // requires it to lie in the future.
        assertEquals("07:30", new SimpleDateFormat("HH:mm", Locale.US).format(new Date(alarm.getTriggerAtMs())));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // Fires the alarm's PendingIntent as the alarm manager would, so its broadcast posts the
        // notice.
        alarm.operation.send();
        RunningApp.idleSteps(30);
        NotificationManager notices = (NotificationManager) course.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
        // getSavedIntent reads the intent wrapped in the notice's PendingIntent.
        Intent click = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(HomeTabActivity.class.getName(), click.getComponent().getClassName());
        assertTrue(click.getBooleanExtra("IS_TURN_FROM_ENGLISH_CLOCK", false));

        // review: today's row lists the two words; the first opens its info
        RunningApp.forgetClicks();
        course.findViewById(R.id.activity_english_word_review).performClick();
        EnglishWordDayListActivity days = open(EnglishWordDayListActivity.class, shadowOf(course).getNextStartedActivity());
        RunningApp.idleSteps(30);
        ListView dayRows = ((PullToRefreshListView) days.findViewById(R.id.activity_englishword_daylist_listview)).getRefreshableView();
        RunningApp.forgetClicks();
        // The position skips the header views the pull-to-refresh list adds, so the first real row
        // is clicked.
        dayRows.performItemClick(dayRows.getChildAt(dayRows.getHeaderViewsCount()), dayRows.getHeaderViewsCount(), 0);
        EnglishWordListActivity list = open(EnglishWordListActivity.class, shadowOf(days).getNextStartedActivity());
        RunningApp.idleSteps(30);
        ListView wordRows = ((PullToRefreshListView) list.findViewById(R.id.activity_englishwordlist_listview)).getRefreshableView();
        RunningApp.forgetClicks();
        wordRows.performItemClick(wordRows.getChildAt(wordRows.getHeaderViewsCount()), wordRows.getHeaderViewsCount(), 0);
        CourseExamPointInfoActivity info = open(CourseExamPointInfoActivity.class, shadowOf(list).getNextStartedActivity());
        RunningApp.idleSteps(30);
        TextView name = info.findViewById(R.id.course_exampoint_title);
        assertTrue(name.getText().toString().startsWith("abandon"));
        assertTrue(name.isShown() && name.getHeight() > 0);
        TextView meaning = info.findViewById(R.id.english_word_content_item_content);
        assertEquals("v. 放弃", meaning.getText().toString());
        assertTrue(meaning.isShown() && meaning.getHeight() > 0);
        RunningApp.saveScreen(info, "englishword_info");

        // collect it there; the collections list opens the word on its own page
        RunningApp.forgetClicks();
        // The info screen stays open, and the collections list is opened from course, which is
        // also still alive.
        info.findViewById(R.id.course_exampoint_collection).performClick();
        RunningApp.forgetClicks();
        course.findViewById(R.id.activity_english_word_mycollection).performClick();
        EnglishWordCollectionsVActivity collections = open(EnglishWordCollectionsVActivity.class, shadowOf(course).getNextStartedActivity());
        RunningApp.idleSteps(30);
        ListView collected = collections.findViewById(R.id.activity_collectionexampoint_listview);
        RunningApp.forgetClicks();
        collected.performItemClick(collected.getChildAt(collected.getHeaderViewsCount()), collected.getHeaderViewsCount(), 0);
        EnglishWordCollectionsHActivity pages = open(EnglishWordCollectionsHActivity.class, shadowOf(collections).getNextStartedActivity());
        RunningApp.idleSteps(30);
        ViewPager pager = pages.findViewById(R.id.activity_collectionexampoint_viewpager);
        View page = pager.findViewById(pager.getCurrentItem());
        TextView word = page.findViewById(R.id.course_exampoint_title);
        // The collected word's page shows the same title as the info screen did.
        assertEquals(name.getText().toString(), word.getText().toString());
        assertTrue(word.isShown() && word.getHeight() > 0);
        RunningApp.saveScreen(pages, "englishword_collection_page");
    }

    @Test
    public void aBookTappedInTheListIsDownloadedAndItsArchiveClosed() throws Exception {
        // the book's archive: its words' SQL, a statement a line
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The archive holds one entry, 7.sql, with the table and one word for book 7.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("7.sql"));
            zip.write(("create table if not exists book_english (id int, type int, name varchar(100), state int default 0,"
                    + " iscoll int default 0, tday varchar(100), ctime int default 0, utime int default 0)\n"
                    + "insert into book_english (id, type, name) values (1, 7, 'w1')\n").getBytes("UTF-8"));
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Archive paths ending in .zip get the bytes; every other request gets a one-book
                // list with book 7.
                if (request.getRequestUrl().encodedPath().endsWith(".zip")) {
                    return new MockResponse().setBody(new Buffer().write(bytes.toByteArray()));
                }
                return new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"list\":[{\"id\":7,\"name\":\"六级词汇\",\"total\":1,\"version\":1}]}}");
            }
        });
        EnglishWordBookListActivity list = open(EnglishWordBookListActivity.class, null);
        RunningApp.idleSteps(30);
        ListView books = list.findViewById(R.id.activity_englishword_booklist);
        RunningApp.forgetClicks();
        // Tapping the first book downloads its archive, then starts the course screen.
        books.performItemClick(books.getChildAt(0), 0, 0);
        Intent course = RunningApp.startedBy(list);
        assertEquals(CourseEnglishWordActivity.class.getName(), course.getComponent().getClassName());
        // Canonical, because the /proc/self/fd links below resolve to canonical paths.
        File archive = new File(list.getExternalCacheDir(), "english_wordinfo7.zip").getCanonicalFile();
        assertTrue(archive.exists());
        // Each entry in /proc/self/fd is a descriptor this process holds open; none may resolve to
        // the archive.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse("the book's archive is still open", fd.getCanonicalPath().startsWith(archive.getPath()));
        }
    }

    /** The downloaded book's words, as the download's SQL stores them. */
    private void storeBook() throws InterruptedException {
        // The full table with phonetic and meaning. Four words, abandon1 to abandon4, each mean v.
        // 放弃, and the doubled quote escapes the apostrophe inside the SQL string.
        ArrayList<String> sql = new ArrayList<>();
        sql.add("create table if not exists book_english (id int, type int, name varchar(100), phonetic varchar(100),"
                + " meaning varchar(100), example varchar(200), translate varchar(200), extra varchar(100), level varchar(10),"
                + " sort varchar(10), alif varchar(10), extra1 varchar(10), extra2 varchar(10), state int default 0,"
                + " iscoll int default 0, tday varchar(100), ctime int default 0, utime int default 0)");
        for (int k = 1; k <= 4; k++) {
            sql.add("insert into book_english (id, type, name, phonetic, meaning) values (" + k + ", 5, 'abandon" + k
                    + "', '[ə''bændən]', 'v. 放弃')");
        }
        new EnglishWord(RuntimeEnvironment.getApplication()).execEnglisWordsSQL(sql, 5);
        // Drains any request from the load, waiting at most 1 s, so the next takeRequest sees the
        // screen's own request.
        server.takeRequest(1, TimeUnit.SECONDS);
    }

    private static Button findSave(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // CheckBox and Switch extend Button through CompoundButton, so they are skipped and
            // the first plain button is taken as save.
            if (child instanceof Button && !(child instanceof android.widget.CompoundButton)) {
                return (Button) child;
            }
        }
        // Fails the test when the root layout holds no plain button.
        throw new AssertionError("no save button");
    }
}
