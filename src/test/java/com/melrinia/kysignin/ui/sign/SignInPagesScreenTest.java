/*
 * Opens the sign-in pages the way a user reaches them, through the shared SignedInScreens app
 * harness, and saves screenshots of each. The app's own server answers /sign/log paths from a map
 * built per test, while a QzLocalServer stands in for the check-in host and answers by path
 * suffix. The first test follows the signin link to the home list and then its record; the second
 * opens the new check-in page and goes on to its two dialogs, the daily tasks with their rules
 * dialog, and the history, in that order.
 */
package com.melrinia.kysignin.ui.sign;

import static com.melrinia.kyucenter.SignedInScreens.shownWithHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.ui.history.SignInHistoryActivity;
import com.melrinia.kysignin.ui.home.SignInHomeActivity;
import com.melrinia.kysignin.ui.record.SignInRecordActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The other check-in pages: the sign-in home that the link signin opens and its record; the new
 * check-in page that the learning pages' task link opens, with its week, balance and daily tasks,
 * its share card and rules, the daily task list with its rules and the month's history. The app's server answers the check-ins, the
 * check-in host (through the qz environment prefix) the check-in, balance, record and tasks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SignInPagesScreenTest {
    /**
     * Built in each test with that test's answers and closed after it.
     */
    private SignedInScreens app;
    /**
     * Only the second test starts a check-in host, so close checks it for null.
     */
    private QzLocalServer signInHost;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
        if (signInHost != null) {
            signInHost.close();
        }
    }

    /**
     * The home-list answer both tests share: one early-riser row, one newest row, three days in a
     * row and skip 0.
     */
    private static Map<String, String> checkIns() {
        Map<String, String> answers = new HashMap<>();
        answers.put("/sign/log/list", "{\"state\":\"1\",\"res\":{\"days\":3,\"currenttime\":1797400000,\"skip\":\"0\","
                + "\"earlylist\":[{\"id\":\"2\",\"uid\":\"13\",\"uname\":\"早起的小李\",\"content\":\"六点起床\",\"ctime\":1797390000}],"
                + "\"newlist\":[{\"id\":\"1\",\"uid\":\"12\",\"uname\":\"小红\",\"content\":\"今天背了50个单词\",\"ctime\":1797400000}]}}");
        return answers;
    }

    @Test
    public void theSignInLinkShowsTheCheckInsAndTheRecordItsMonth() throws Exception {
        Map<String, String> answers = checkIns();
        // The record's server time is now, so the calendar opens on the current month; its info
        // block holds the entry the record page must show.
        answers.put("/sign/log/calendar", "{\"state\":\"1\",\"res\":{\"ctime\":" + System.currentTimeMillis() / 1000
                + ",\"calendar\":[],\"info\":{\"id\":\"3\",\"uid\":\"11\",\"uname\":\"小明\",\"content\":\"今天做完一套真题\",\"ctime\":1797400000}}}");
        app = new SignedInScreens(answers);
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // The link's signin act is handled, returning true, and starts the home page from this
        // plain activity.
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=signin"));
        // The plain activity is only a starting point and is taken down before the started page is
        // opened.
        from.pause().stop().destroy();
        Activity home = app.openStarted();
        assertEquals(SignInHomeActivity.class, home.getClass());
        RunningApp.saveScreen(home, "check-in-home");
        RecyclerView list = home.findViewById(R.id.signin_home_recyclerview);
        // Scrolling 400 px brings both list rows on screen before they are checked.
        list.scrollBy(0, 400);
        SignedInScreens.idle(100);
        RunningApp.saveScreen(home, "check-in-home-list");
        // One row comes from earlylist and one from newlist, so both parts of the answer reach the
        // list.
        shownWithHeight(home, "早起的小李");
        shownWithHeight(home, "今天背了50个单词");

        // The title bar's right button opens the record page.
        Activity record = app.tapToOpen(home.findViewById(R.id.kywidget_apptitle_right));
        assertEquals(SignInRecordActivity.class, record.getClass());
        RunningApp.saveScreen(record, "check-in-record");
        // This text is only in the calendar answer's info block.
        shownWithHeight(record, "今天做完一套真题");
    }

    @Test
    public void theNewCheckInShowsItsWeekTasksAndHistory() throws Exception {
        Map<String, String> answers = checkIns();
        answers.put("/sign/log/detail", "{\"state\":\"1\",\"res\":{\"id\":\"3\",\"uid\":\"11\",\"uname\":\"小明\","
                + "\"content\":\"今天做完一套真题\",\"ctime\":1797400000}}");
        app = new SignedInScreens(answers);
        // Matching on the path's end lets the environment prefix in front of it vary; other paths
        // return null.
        signInHost = new QzLocalServer((request, path) -> {
            if (path.endsWith("/api-cpp/sign-in")) {
                // A signed day with 17 straight days, plus the title and detail the share card
                // shows.
                return "{\"status\":200,\"result\":{\"is_sign\":true,\"sign_days\":17,"
                        + "\"total_days\":40,\"title\":\"打卡达人\",\"detail\":\"坚持就是胜利\",\"week\":\"三\"}}";
            }
            if (path.endsWith("/api-cpp/bean/my/account")) {
                return "{\"status\":200,\"result\":{\"cur_balance\":1234}}";
            }
            if (path.endsWith("/api-cpp/sign-record")) {
                // The record marks the very start_day it was asked for, with server time now.
                return "{\"status\":200,\"result\":{\"ctime\":" + System.currentTimeMillis() / 1000
                        + ",\"record\":[\"" + request.getRequestUrl().queryParameter("start_day") + "\"]}}";
            }
            if (path.endsWith("/api-cpp/bean/daily/task")) {
                // Tasks are grouped under keys 1 to 3; only the third carries amount, max_limit
                // and finished times.
                return "{\"status\":200,\"result\":{"
                        + "\"1\":[{\"id\":1,\"title\":\"完善资料\",\"description\":\"填写学校和专业\",\"is_finish_status\":0}],"
                        + "\"2\":[{\"id\":2,\"title\":\"每日打卡\",\"description\":\"打卡得学豆\",\"is_finish_status\":1}],"
                        + "\"3\":[{\"id\":3,\"type\":3,\"title\":\"浏览学长帖子\",\"description\":\"看三篇帖子\",\"amount\":10,\"max_limit\":3,"
                        + "\"total_finished_times\":1,\"is_finish_status\":0}]}}";
            }
            return null;
        });
        // From here the qz clients send their requests to this host.
        signInHost.pointQzClientsHere(RuntimeEnvironment.getApplication());
        ArouterTurn.goToSignInNewActivity("");
        Activity page = app.openStarted();
        assertEquals(SignInNewActivity.class, page.getClass());
        RunningApp.saveScreen(page, "check-in-new");
        // sign_days 17 becomes the day count.
        assertEquals("17", ((TextView) page.findViewById(R.id.tvDay)).getText().toString());
        // cur_balance 1234 is shown with a thousands separator.
        shownWithHeight(page, "1,234");
        shownWithHeight(page, "浏览学长帖子");

        // its share card and its rules
        String[] dialogs = {"check-in-share-dialog", "check-in-rule-dialog"};
        // The three arrays run in step: tap taps[i], save the screen as dialogs[i] and find
        // shown[i] in the dialog that opened.
        int[] taps = {R.id.tvShare, R.id.ivWhat};
        String[] shown = {"打卡达人", "关于断签"};
        for (int i = 0; i < taps.length; i++) {
            // Idling before the tap lets the page's requests settle; idling after it lets the
            // dialog open and lay out.
            SignedInScreens.idle(1000);
            page.findViewById(taps[i]).performClick();
            SignedInScreens.idle(500);
            // The latest dialog is the one this tap opened, since the previous one is dismissed at
            // the end of each pass.
            Dialog dialog = ShadowDialog.getLatestDialog();
            RunningApp.saveScreen(page, dialogs[i]);
            TextView text = SignedInScreens.shown(dialog.getWindow().getDecorView(), shown[i]);
            assertTrue(shown[i], text != null && text.getHeight() > 0 && text.getWidth() > 0);
            dialog.dismiss();
        }

        // The more-tasks link opens the daily task list, fed by the same daily task answer.
        Activity tasks = app.tapToOpen(page.findViewById(R.id.tvTaskMore));
        assertEquals(DailyTaskActivity.class, tasks.getClass());
        RunningApp.saveScreen(tasks, "check-in-daily-tasks");
        shownWithHeight(tasks, "完善资料");
        shownWithHeight(tasks, "浏览学长帖子");
        SignedInScreens.idle(1000);
        // The rules string is a resource, not part of any answer.
        shownWithHeight(tasks, tasks.getString(R.string.daily_task_rules));
        // The llStore view opens the rules dialog.
        tasks.findViewById(R.id.llStore).performClick();
        SignedInScreens.idle(500);
        Dialog rules = ShadowDialog.getLatestDialog();
        RunningApp.saveScreen(tasks, "check-in-task-rules");
        TextView rule = SignedInScreens.shown(rules.getWindow().getDecorView(), "发布帖子");
        assertTrue(rule != null && rule.getHeight() > 0);
        rules.dismiss();

        // The history link is tapped on the check-in page itself, not on the task list.
        Activity history = app.tapToOpen(page.findViewById(R.id.tvHistory));
        assertEquals(SignInHistoryActivity.class, history.getClass());
        RunningApp.saveScreen(history, "check-in-history");
        // Only the /sign/log/detail answer carries this content.
        shownWithHeight(history, "今天做完一套真题");
    }
}
