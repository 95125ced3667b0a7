/*
 * Drives three school screens under Robolectric against a NewsTestServer built from a login map,
 * opening each screen the way the app does: by a parsed link, by a hand-built intent, or by a
 * college card's click callback. When a link or card starts the screen, the test takes the started
 * intent from the host activity's shadow and builds the screen from it. Each test sets up the
 * server, routes the user-center service (and the user-info service where needed), and hands over
 * the JSON answers. It then builds the activity and idles the main looper until the list holds
 * enough rows. Assertions check the text and also that each view was laid out with nonzero size
 * and is shown.
 */
package com.melrinia.kynews.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kyelderstu.bean.CollegesInformation;
import com.melrinia.kyelderstu.bean.CollegesInformationBean;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.UniversityModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/** A school's column, score line, report table and major page as a college's entries open them: the rows the server gives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class SchoolScreensTest {
    /**
     * Created inside each test, because each test needs its own login map; tearDown stops it.
     */
    private NewsTestServer t;
    /**
     * The activity controller most recently built, which tearDown shuts down; the third test
     * destroys its first screen itself before reassigning this field.
     */
    private ActivityController<?> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Runs once before any test in the class, ahead of the service routes the tests register.
        RunningApp.forgetRouter();
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test fails before it builds its screen.
        if (controller != null) {
            // Walks the activity down its lifecycle in the order Android uses.
            controller.pause().stop().destroy();
        }
        t.stop();
    }

    /**
     * Polls at most 100 times with a 20 ms sleep (about two seconds) while the list holds fewer
     * than count items, so responses from other threads can post to the main looper. It does not
     * fail on timeout, leaving that to the assertions that follow.
     */
    private static void idleUntil(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && list.getCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the count is reached, so the layout work posted with the last rows
        // runs before views are measured.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSeniorColumnShowsItsRows() throws Exception {
        Map<String, Object> login = new HashMap<>();
        // The login fields the screens read as the user's chosen major, given by key to the test
        // server.
        login.put("getSpecID", "35");
        login.put("getSpecName", "法学");
        t = new NewsTestServer(login);
        // Routes the user-center service with an empty map before any screen is built.
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        // One news row, whose title the final assertion looks for.
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"n1\",\"title\":\"考研经验\",\"intro\":\"从备考到复试\",\"ctime\":\"1700000000\"}]}}");
        // a college page's king-kong entry (备考经验) as its link opens it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // analysisUrl returns true when it handles the link, here a kingkong entry for school 5.
        assertTrue(new UrlAnalysisUtility().analysisUrl(host, "melrinia://?act=kingkong&id=24&school_id=5&jingyan_total=3"));
        // The intent the link started on the host; if the link started nothing, it is null.
        controller = Robolectric.buildActivity(SchoolNewsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        SchoolNewsActivity activity = (SchoolNewsActivity) controller.get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_newscontent_list)).getRefreshableView();
        // Waits for one item past the header views, which is the first news row.
        idleUntil(list, list.getHeaderViewsCount() + 1);
        RunningApp.saveScreen(activity, "school-news");

        // The child index equals the header count only while the list is unscrolled, so child 0
        // onward lines up with position 0 onward.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(row.getHeight() > 0);
        TextView title = row.findViewById(R.id.news_item_layout_newstitle_textview);
        assertEquals("考研经验", title.getText().toString());
        // Nonzero size proves a real layout pass ran under native graphics and the 360x640 dp
        // qualifiers.
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0 && title.isShown());
    }

    @Test
    public void theScoreLineShowsItsChartAndComments() throws Exception {
        // Initialised with the test application before the screen is built.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        login.put("getSpecID", "35");
        login.put("getSpecName", "法学");
        login.put("getUID", "7");
        t = new NewsTestServer(login);
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        // The route name is the path's second piece after splitting on "/": for a path "/a/b" the
        // split gives "", "a", "b", and index 1 is "a".
        ServiceRoutes.route(ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE.split("/")[1],
                IUserInfoService.class, new HashMap<String, Object>());
        // One comment plus one score-line block: two years on lineX, three axis values on lineY
        // and two scores.
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"list\":[{\"id\":\"c1\",\"uid\":\"2\",\"uname\":\"Lin\",\"content\":\"分数线稳定\",\"ctime\":\"1700000000\"}],"
                + "\"fenshuxian\":[{\"lineX\":[\"2019\",\"2020\"],\"lineY\":[250,300,350],\"fenshu\":[300,310]}]}}");
        UniversityModel school = new UniversityModel();
        school.id = "5";
        // the extras startSchoolScoreLineActivity puts for a college card's score-line entry
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolScoreLineActivity.class);
        // The same two extras the app puts on the intent for a college card's score-line entry.
        intent.putExtra("SCHOOL_MODEL", school);
        intent.putExtra("REQUEST_TYPE", 1);
        controller = Robolectric.buildActivity(SchoolScoreLineActivity.class, intent).setup();
        SchoolScoreLineActivity activity = (SchoolScoreLineActivity) controller.get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_scoreline_comments)).getRefreshableView();
        // Waits for two items past the header views.
        idleUntil(list, list.getHeaderViewsCount() + 2);
        RunningApp.saveScreen(activity, "school-scoreline");

        // findViewById on the list searches its headers and its drawn rows alike, so the chart is
        // found wherever it sits.
        View chart = list.findViewById(R.id.view_news_score_line_view);
        assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);
        TextView content = list.findViewById(R.id.comment_itemlayout_commentcontent);
        assertEquals("分数线稳定", content.getText().toString());
        assertTrue(content.getWidth() > 0 && content.getHeight() > 0 && content.isShown());
    }

    /**
     * Counts laid-out children rather than adapter items, because a RecyclerView only has children
     * once it has laid them out; the timing matches the ListView version.
     */
    private static void idleUntil(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && list.getChildCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The college card's other entries (HomeTabPagerAdapter's clicks), 报录比 and 专业, open their
     * screens: the report table and the accepted comments, the major's kinds and its news.
     */
    @Test
    public void theCardsOtherEntriesShowTheirContent() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        login.put("getSpecID", "35");
        login.put("getSpecName", "法学");
        login.put("getUID", "7");
        t = new NewsTestServer(login);
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        ServiceRoutes.route(ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE.split("/")[1],
                IUserInfoService.class, new HashMap<String, Object>());
        // The first answer serves the report screen opened first: one year's register and success
        // counts, one accepted comment and one ordinary comment.
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"baolubi\":[{\"year\":\"2020\",\"regnum\":\"1200\",\"sucnum\":\"80\"}],"
                + "\"allagree\":[{\"id\":\"a1\",\"uid\":\"3\",\"uname\":\"Wu\",\"content\":\"报录比可信\",\"ctime\":\"1700000000\"}],"
                + "\"list\":[{\"id\":\"c1\",\"uid\":\"2\",\"uname\":\"Lin\",\"content\":\"竞争激烈\",\"ctime\":\"1700000000\"}]}}");
        // The second answer serves the majors screen opened next: the major's info, one kind and
        // one news row.
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"info\":{\"id\":\"35\",\"name\":\"法学\",\"majnum\":\"12\"},"
                + "\"cate\":[{\"id\":\"11\",\"name\":\"考研大纲\",\"pid\":\"0\"}],"
                + "\"list\":[{\"id\":\"n2\",\"title\":\"法学复试\",\"intro\":\"面试要点\",\"ctime\":\"1700000000\"}]}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built on the host, so the activities its clicks start are read back from the host's
        // shadow.
        HomeTabPagerAdapter card = new HomeTabPagerAdapter(host);
        // A college with only an id and a name, the card's data the clicks carry.
        CollegesInformationBean info = new CollegesInformationBean();
        info.setInfo(new CollegesInformation());
        info.getInfo().setId(5);
        info.getInfo().setName("北大");

        // Chooses the entry by its label.
        card.clickItemCallback("报录比", info);
        controller = Robolectric.buildActivity(SchoolScoreLineActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        SchoolScoreLineActivity report = (SchoolScoreLineActivity) controller.get();
        ListView list = ((PullToRefreshListView) report.findViewById(R.id.activity_scoreline_comments)).getRefreshableView();
        // Waits for four items past the header views.
        idleUntil(list, list.getHeaderViewsCount() + 4);
        RunningApp.saveScreen(report, "school-report");
        LinearLayout years = list.findViewById(R.id.score_line_header_contentlayout);
        // The header's content layout holds the report rows; the assertion reads its second
        // child's register count, 1200 from the answer.
        TextView register = years.getChildAt(1).findViewById(R.id.view_item_report_register);
        assertEquals("1200", register.getText().toString());
        assertTrue(register.getWidth() > 0 && register.getHeight() > 0 && register.isShown());
        TextView accepted = list.findViewById(R.id.comment_itemlayout_commentcontent);
        assertEquals("报录比可信", accepted.getText().toString());
        assertTrue(accepted.getHeight() > 0 && accepted.isShown());
        // Shuts the report screen down before the majors screen is built, since the next line
        // reassigns controller and tearDown then reaches only the new one.
        controller.pause().stop().destroy();

        card.clickItemCallback("专业", info);
        controller = Robolectric.buildActivity(CollegesProfessionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CollegesProfessionActivity majors = (CollegesProfessionActivity) controller.get();
        RecyclerView rows = majors.findViewById(R.id.fragment_news_spec_list);
        // Two laid-out children: the kinds row at index 0 and the first news row at index 1.
        idleUntil(rows, 2);
        RunningApp.saveScreen(majors, "school-majors");
        // The message carries the height, so a failure shows how tall the list came out.
        assertTrue("list " + rows.getHeight(), rows.isShown() && rows.getHeight() > 200);
        // The first row holds its own RecyclerView of kinds.
        RecyclerView kinds = rows.getChildAt(0).findViewById(R.id.recyclerview);
        TextView kind = kinds.getChildAt(0).findViewById(R.id.title);
        TextView title = rows.getChildAt(1).findViewById(R.id.news_item_layout_newstitle_textview);
        assertEquals("考研大纲", kind.getText().toString());
        assertEquals("法学复试", title.getText().toString());
        for (TextView shown : new TextView[]{kind, title}) {
            assertTrue(shown.getWidth() > 0 && shown.getHeight() > 0 && shown.isShown());
        }
    }
}
