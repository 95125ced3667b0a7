/*
 * Opens college pages from the home feed's king-kong row and checks what they draw. Each test
 * builds a SignedInScreens for the app server and a QzLocalServer whose dispatcher answers by path
 * substring. It then points the qz clients at that server, opens HomeTabActivity with a feed
 * pushed into the view model, taps an entry and takes the started activity from app.openStarted().
 * Texts are located with SignedInScreens.shown and compared by size and window position through
 * shownWithHeight, at and sideBySide. close() destroys the home activity and closes both servers,
 * so every test here creates app and qz.
 */
package com.example.qzplatformhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qzplatformhome.R;
import com.example.qzplatformhome.activity.PlatFormArticleDetailsActivity;
import com.example.qzplatformhome.bean.PlatFormMainDataBean;
import com.example.qzplatformhome.viewmodel.PlatFromNewMainViewModel;
import com.example.qzplatformuni.activity.BookHomeActivity;
import com.example.qzplatformuni.activity.BookInformationActivity;
import com.example.qzplatformuni.activity.FractionalLineActivity;
import com.example.qzplatformuni.activity.InformationFlowActivity;
import com.example.qzplatformuni.activity.ProfessionPresentationActivity;
import com.example.qzplatformuni.activity.ProfessionRankingsActivity;
import com.example.qzplatformuni.activity.ReportingRatioActivity;
import com.melrinia.kyelderstu.ui.home.ElderHomeMainActivity;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home feed's king-kong entries that open the college pages (act=kingkong with the target's
 * id, act=professional with its type): signed in, a tap on the entry opens its page, which shows
 * what the qz server answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeKingKongScreenTest {
    /**
     * app and qz are created per test, either by tapEntry or by the test itself; home is set by
     * openFeed.
     */
    private SignedInScreens app;
    private QzLocalServer qz;
    private ActivityController<HomeTabActivity> home;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Router state is cleared once, before the first test; close() does not clear it again
        // between tests.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        if (home != null) {
            home.pause().stop().destroy();
        }
        qz.close();
        app.close();
    }

    /** Signed in, the feed holds one king-kong entry with this link; a tap opens its page. */
    private Activity tapEntry(String jumpUrl, final Map<String, String> qzAnswers) throws Exception {
        // This overload passes an empty map as the app server's answers.
        return tapEntry(jumpUrl, qzAnswers, new HashMap<String, String>());
    }

    /** The same, with the app server answering these paths. */
    private Activity tapEntry(String jumpUrl, final Map<String, String> qzAnswers, Map<String, String> appAnswers) throws Exception {
        app = new SignedInScreens(appAnswers);
        qz = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Answers with the first key found anywhere in the path, query included, so a key
                // may also be a query fragment such as "second_major_id=0812". When two keys both
                // match, HashMap iteration order decides which answer wins; a path matching no key
                // gets 404.
                for (Map.Entry<String, String> answer : qzAnswers.entrySet()) {
                    if (path.contains(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The feed is one king module with a single entry whose jump_url is the link under test.
        openFeed("[{\"module_alias\":\"king\",\"module_data\":["
                + "{\"id\":1,\"king_type\":1,\"king_name\":\"入口\",\"jump_url\":\"" + jumpUrl + "\"}]}]");
        RecyclerView kingKong = home.get().findViewById(R.id.rv_top);
        // The tap goes to llParent inside child 0 of the king-kong list, and openStarted then
        // returns the activity that tap started.
        kingKong.getChildAt(0).findViewById(R.id.llParent).performClick();
        return app.openStarted();
    }

    /** The home screen, signed in, with the qz clients pointed at the local server, shows this feed. */
    private void openFeed(String feedJson) throws Exception {
        // The qz clients are pointed at the local server before the activity is built, so any
        // request made from then on goes there.
        qz.pointQzClientsHere(RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ArrayList<PlatFormMainDataBean> feed = new Gson().fromJson(feedJson, new TypeToken<ArrayList<PlatFormMainDataBean>>() {}.getType());
        // As in the feed test, the feed is set straight on the view model's LiveData, and
        // idle(500) then lets the fragment draw it.
        ViewModelProviders.of(home.get()).get(PlatFromNewMainViewModel.class).getPlatFormMainDataBean().setValue(feed);
        SignedInScreens.idle(500);
    }

    /**
     * The feed's micro-course row's 查看更多 opens the micro-course page, which lists the server's
     * courses; a tap on a course's card opens its article.
     */
    @Test
    public void aMicroCoursesCardOpensItsArticle() throws Exception {
        app = new SignedInScreens(new HashMap<String, String>());
        qz = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the module list path is answered. Its one course, m2, differs from the
                // feed's m1, so finding its title shows the page lists the server's courses, not
                // the feed's entry.
                if (request.getPath().contains("/api-cpp/user/index/module/list")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"total\":1,\"current_page\":1,\"last_page\":1,"
                            + "\"data\":[{\"id\":2,\"king_name\":\"微课\",\"news_uuid\":\"m2\",\"news\":{\"uuid\":\"m2\",\"title\":\"线代微课\"}}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        openFeed("[{\"module_alias\":\"microcourse\",\"module_data\":[{\"id\":1,\"model\":1,\"king_type\":1,\"king_name\":\"微课\","
                + "\"news_uuid\":\"m1\",\"news\":{\"uuid\":\"m1\",\"title\":\"高数微课\"}}]}]");
        home.get().findViewById(R.id.tv_course_more).performClick();
        Activity courses = app.openStarted();
        TextView title = SignedInScreens.waitForText(courses.getWindow().getDecorView(), "线代微课", 150);
        SignedInScreens.idle(300);
        RunningApp.saveScreen(courses, "home-micro-courses");
        View card = title;
        // Climbs the parents until cl_micro_course. A parent that is not a View ends the walk with
        // null, so a missing card fails the assertion below instead of throwing.
        while (card != null && card.getId() != R.id.cl_micro_course) {
            card = card.getParent() instanceof View ? (View) card.getParent() : null;
        }
        assertTrue("the card holds its title", title.getHeight() > 0 && card != null && card.getHeight() >= title.getHeight());
        RunningApp.forgetClicks();
        card.performClick();
        assertEquals(PlatFormArticleDetailsActivity.class, app.openStarted().getClass());
    }

    /**
     * Fails, with the text as its message, when no shown view holds the text or when that view has
     * no width or no height. Returns the view for position checks.
     */
    private static TextView shownWithHeight(View root, String text) {
        TextView view = SignedInScreens.shown(root, text);
        assertNotNull(text, view);
        assertTrue(text, view.getHeight() > 0 && view.getWidth() > 0);
        return view;
    }

    /** Where the view lies in its window: {left, top}. */
    private static int[] at(View view) {
        // getLocationInWindow fills the array with left first, then top.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** Two cells of one table row: side by side, the first on the left. */
    private static void sideBySide(View root, String first, String second) {
        int[] left = at(shownWithHeight(root, first));
        int[] right = at(shownWithHeight(root, second));
        // An equal top means the two texts share one row, and a smaller left means the first
        // stands before the second. The message names both texts.
        assertEquals(first + " | " + second, left[1], right[1]);
        assertTrue(first + " | " + second, left[0] < right[0]);
    }

    @Test
    public void theRankingsEntryShowsTheMajorsSchoolsInOrder() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The answered path carries 0812, the same second_major_id as the link, so the page's
        // request must use the link's major. The single school has rank 3 with both flags set,
        // which the combined "985 | 211 | 综合排名3" line must show.
        answers.put("/api-cpp/major_school_rank/rank/0812", "{\"status\":\"200\",\"result\":{\"major_id\":\"0812\",\"major_name\":\"计算机科学与技术\","
                + "\"list\":{\"total\":1,\"current_page\":1,\"last_page\":1,\"data\":[{\"rank\":3,\"school_name\":\"北京大学\",\"sort\":\"A+\","
                + "\"is985\":1,\"is211\":1,\"school_id\":5}]}}}");
        Activity page = tapEntry("melrinia://?act=kingkong&id=15&second_major_id=0812", answers);
        assertEquals(ProfessionRankingsActivity.class, page.getClass());
        SignedInScreens.waitForText(page.getWindow().getDecorView(), "北京大学", 150);
        RunningApp.saveScreen(page, "kingkong-rankings");
        View root = page.getWindow().getDecorView();
        shownWithHeight(root, "0812 计算机科学与技术");
        shownWithHeight(root, "评价原则");
        View school = shownWithHeight(root, "北京大学");
        shownWithHeight(root, "985 | 211 | 综合排名3");
        // The school's parent row is taller than the school name, so the row holds more than the
        // name alone.
        assertTrue(((View) school.getParent()).getHeight() > school.getHeight());
    }

    @Test
    public void theBooksEntryShowsTheServersBooksAndABooksPage() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Four answers cover the filter lists, the book list, the book's details and its
        // recommendations. "/api-cpp/books" and "/api-cpp/book/" are not substrings of each other,
        // so each path picks exactly one answer.
        answers.put("/api-cpp/book/school_major", "{\"status\":200,\"result\":{\"major\":[{\"major_id\":\"081201\",\"major_name\":\"计算机系统结构\"}],"
                + "\"school\":[{\"school_id\":\"5\",\"school_name\":\"北京大学\"}]}}");
        answers.put("/api-cpp/books", "{\"status\":200,\"result\":{\"total\":1,\"items\":[{\"uuid\":\"b1\",\"book_name\":\"数据结构\","
                + "\"author\":\"严蔚敏\",\"description\":\"经典教材\",\"recommend_num\":\"12\"}]}}");
        answers.put("/api-cpp/book/detail", "{\"status\":\"200\",\"result\":{\"uuid\":\"b1\",\"book_name\":\"数据结构\","
                + "\"author\":\"严蔚敏\",\"description\":\"经典教材\",\"relation\":[{\"school_name\":\"北京大学\",\"major_name\":\"计算机系统结构\"}]}}");
        answers.put("/api-cpp/book/recommend", "{\"status\":200,\"result\":{\"total\":1,\"page\":1,\"items\":[{\"id\":\"r1\","
                + "\"tenant_name\":\"学长\",\"recommend\":\"讲解清楚，适合打基础\",\"like_num\":\"3\",\"is_like\":\"0\",\"updated_at\":\"1700000000\"}]}}");
        Activity page = tapEntry("melrinia://?act=kingkong&id=16&second_major_id=0812&second_major_name=%E8%AE%A1%E7%AE%97%E6%9C%BA", answers);
        assertEquals(BookHomeActivity.class, page.getClass());
        RunningApp.saveScreen(page, "kingkong-books");
        View root = page.getWindow().getDecorView();
        shownWithHeight(root, "参考书籍");
        // This text is in none of the answers, so it comes from the link's second_major_name.
        shownWithHeight(root, "计算机");
        shownWithHeight(root, "全部院校");
        shownWithHeight(root, "数据结构");
        shownWithHeight(root, "严蔚敏");
        // The review count is recommend_num "12" from the book list answer.
        shownWithHeight(root, "共 12 条书评");

        // the school filter opens its list under the filters: "all" first, then the answer's schools
        RunningApp.forgetClicks();
        page.findViewById(com.example.qzplatformuni.R.id.rvSchoolTitle).performClick();
        SignedInScreens.idle(300);
        RunningApp.saveScreen(page, "kingkong-books-school-filter");
        View list = page.findViewById(com.example.qzplatformuni.R.id.rvPopupContent);
        View all = shownWithHeight(list, "全部院校");
        TextView school = shownWithHeight(list, "北京大学");
        // The school row lies lower in the window than the "all" row, so it comes after it in the
        // list.
        assertTrue(at(school)[1] > at(all)[1]);
        ((View) school.getParent()).performClick();
        SignedInScreens.idle(300);
        // The tap went to the school text's parent, the row. The popup is then gone, and the
        // chosen school shows on the page.
        assertEquals(View.GONE, page.findViewById(com.example.qzplatformuni.R.id.popupView).getVisibility());
        shownWithHeight(root, "北京大学");

        // 查看全部 opens the book's page: its details and the readers' comments
        shownWithHeight(root, "查看全部").performClick();
        // The "view all" link is found on the books page itself, and its tap must start
        // BookInformationActivity.
        Activity book = app.openStarted();
        assertEquals(BookInformationActivity.class, book.getClass());
        RunningApp.saveScreen(book, "kingkong-book-information");
        View details = book.getWindow().getDecorView();
        shownWithHeight(details, "数据结构");
        // The relation's school name and major name are joined with a hyphen.
        shownWithHeight(details, "北京大学-计算机系统结构");
        shownWithHeight(details, "热门");
        shownWithHeight(details, "讲解清楚，适合打基础");
        shownWithHeight(details, "学长");
    }

    @Test
    public void thePresentationEntryShowsTheMajor() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/api-cpp/major_info/083500", "{\"status\":\"200\",\"result\":{\"second_major_name\":\"计算机科学与技术\","
                + "\"major_name\":\"软件工程\",\"intro\":\"研究软件的开发方法\"}}");
        // The link's third_major_id, 083500, is the one in the answered path.
        Activity page = tapEntry("melrinia://?act=kingkong&id=18&third_major_id=083500", answers);
        assertEquals(ProfessionPresentationActivity.class, page.getClass());
        RunningApp.saveScreen(page, "kingkong-presentation");
        View root = page.getWindow().getDecorView();
        shownWithHeight(root, "计算机科学与技术");
        shownWithHeight(root, "软件工程");
        shownWithHeight(root, "研究软件的开发方法");
    }

    /** id 21 opens the score lines of the school's major: the first faculty's first direction, its chart and table. */
    @Test
    public void theScoreLineEntryShowsTheFirstDirectionsTable() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // One faculty with one direction, so the page's first faculty and first direction are
        // these. The chart answer pairs lineX years with fenshu values; the table answer has one
        // item for 2022.
        answers.put("/api-cpp/user/score/faculty_direction", "{\"status\":200,\"result\":[{\"faculty_id\":\"3\",\"faculty_name\":\"信息学院\","
                + "\"direction\":[{\"id\":\"9\",\"faculty_id\":\"3\",\"research_direction_name\":\"人工智能\"}]}]}");
        answers.put("/api-cpp/score/chart", "{\"status\":200,\"result\":{\"fenshuxian\":{\"lineX\":[\"2022\",\"2021\"],"
                + "\"fenshu\":[360,-1],\"lineY\":[0,100,200,300,400]},\"column\":[\"年份\",\"总分\",\"政治\",\"英语\",\"专业课\"],"
                + "\"column_key\":[\"y\",\"t\"],\"items\":[{\"ky_year\":\"2022\",\"score_1\":\"360\",\"score_2\":\"55\","
                + "\"score_3\":\"55\",\"score_4\":\"90\"}]}}");
        answers.put("/api-cpp/app/enroll/feedback/list", "{\"status\":200,\"result\":{\"total\":\"1\",\"data\":[{\"content\":\"总分应为362\","
                + "\"feed_type\":\"2\",\"user_info\":{\"nick_name\":\"考生乙\",\"school_name\":\"北大\",\"major_name\":\"软件工程\"}}]}}");
        Activity page = tapEntry("melrinia://?act=kingkong&id=21&school_id=5&third_major_id=083500", answers);
        assertEquals(FractionalLineActivity.class, page.getClass());
        SignedInScreens.idle(500);
        RunningApp.saveScreen(page, "kingkong-score-line");
        View root = page.getWindow().getDecorView();
        shownWithHeight(root, "分数线");
        shownWithHeight(root, "信息学院");
        shownWithHeight(root, "人工智能");
        // The header row and the first data row each lie on one line, and the next assertion puts
        // the header row above the data row.
        sideBySide(root, "年份", "总分");
        sideBySide(root, "2022", "360");
        assertTrue(at(shownWithHeight(root, "总分"))[1] < at(shownWithHeight(root, "360"))[1]);
        View chart = root.findViewById(com.example.qzplatformuni.R.id.scoreLineView);
        // The chart has a height, and its bottom edge lies above the table's header row.
        assertTrue(chart.getHeight() > 0 && at(chart)[1] + chart.getHeight() < at(shownWithHeight(root, "年份"))[1]);
        // under the table the readers' feedback: the picture beside the name and school, the correction below them
        View feedback = ((RecyclerView) root.findViewById(com.example.qzplatformuni.R.id.rvFeedBackContent)).getChildAt(0);
        // The feedback row is child 0 of rvFeedBackContent, filled from the feedback list answer.
        View avatar = feedback.findViewById(com.example.qzplatformuni.R.id.ivAvatar);
        View name = shownWithHeight(feedback, "考生乙");
        int feedbackTitle = at(shownWithHeight(root, "网友反馈"))[1];
        // Top to bottom: the table's data row, then the feedback title, then the first feedback
        // row.
        assertTrue(at(shownWithHeight(root, "360"))[1] < feedbackTitle && feedbackTitle < at(feedback)[1]);
        // The avatar's right edge is at or left of the name's left edge, and the name's top is
        // above the avatar's bottom, so the two sit side by side.
        assertTrue(avatar.getWidth() > 0 && at(avatar)[0] + avatar.getWidth() <= at(name)[0] && at(name)[1] < at(avatar)[1] + avatar.getHeight());
        // The school-and-major line shares the name's left edge.
        assertEquals(at(name)[0], at(shownWithHeight(feedback, "北大 | 软件工程"))[0]);
        // The feedback content starts at or below the avatar's bottom.
        assertTrue(at(shownWithHeight(feedback, "总分应为362"))[1] >= at(avatar)[1] + avatar.getHeight());

        // the faculty title opens the picker over the page: the answer's faculties, each a row
        RunningApp.forgetClicks();
        // Tapping the faculty title opens the popup, whose header and list are then searched
        // separately.
        shownWithHeight(root, "信息学院").performClick();
        SignedInScreens.idle(300);
        RunningApp.saveScreen(page, "kingkong-score-line-faculties");
        shownWithHeight(root.findViewById(com.example.qzplatformuni.R.id.popupView), "学院名称");
        shownWithHeight(root.findViewById(com.example.qzplatformuni.R.id.rvPopupContent), "信息学院");
    }

    /** A faculty without research directions still opens the score lines with their table. */
    @Test
    public void theScoreLineEntryOfAFacultyWithoutDirectionsShowsTheTable() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The faculty's direction list is empty, and the chart answer has no fenshuxian. No
        // feedback path is answered, so that request gets 404.
        answers.put("/api-cpp/user/score/faculty_direction", "{\"status\":200,\"result\":[{\"faculty_id\":\"3\",\"faculty_name\":\"信息学院\","
                + "\"direction\":[]}]}");
        answers.put("/api-cpp/score/chart", "{\"status\":200,\"result\":{\"column\":[\"年份\",\"总分\",\"政治\",\"英语\",\"专业课\"],"
                + "\"column_key\":[\"y\",\"t\"],\"items\":[{\"ky_year\":\"2022\",\"score_1\":\"360\",\"score_2\":\"55\","
                + "\"score_3\":\"55\",\"score_4\":\"90\"}]}}");
        Activity page = tapEntry("melrinia://?act=kingkong&id=21&school_id=5&third_major_id=083500", answers);
        assertEquals(FractionalLineActivity.class, page.getClass());
        SignedInScreens.idle(500);
        // The table's year and total still sit side by side.
        sideBySide(page.getWindow().getDecorView(), "2022", "360");
    }

    /** id 22 opens the applicants-to-places ratio: each year of the answer is a row of its table, readers' feedback below. */
    @Test
    public void theRatioEntryShowsTheYearsAndTheFeedback() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // One enroll_info entry for 2022, with recruit 30, apply 412 and enroll 31, under four
        // column titles.
        answers.put("/api-cpp/app/enroll/list", "{\"status\":200,\"result\":{\"column\":[\"年份\",\"招生\",\"报考\",\"录取\"],"
                + "\"column_key\":[\"y\",\"r\"],\"enroll_info\":[{\"enroll_year\":\"2022\",\"recruit_num\":\"30\","
                + "\"apply_num\":\"412\",\"enroll_num\":\"31\"}]}}");
        answers.put("/api-cpp/app/enroll/feedback/list", "{\"status\":200,\"result\":{\"total\":\"1\",\"data\":[{\"content\":\"报考人数应为420\","
                + "\"feed_type\":\"2\",\"user_info\":{\"nick_name\":\"考生甲\",\"school_name\":\"北大\",\"major_name\":\"软件工程\"}}]}}");
        Activity page = tapEntry("melrinia://?act=kingkong&id=22&school_id=5&third_major_id=083500", answers);
        assertEquals(ReportingRatioActivity.class, page.getClass());
        SignedInScreens.idle(500);
        RunningApp.saveScreen(page, "kingkong-ratio");
        View root = page.getWindow().getDecorView();
        sideBySide(root, "招生", "报考");
        // The recruit and apply values sit side by side on one row, as their headers do.
        sideBySide(root, "30", "412");
        // The ratio title lies above the table's header row.
        assertTrue(at(shownWithHeight(root, "报录比"))[1] < at(shownWithHeight(root, "年份"))[1]);
        shownWithHeight(root, "考生甲");
        shownWithHeight(root, "报考人数应为420");

        // 我要反馈 offers a correction or an addition; 我要纠错 opens the form, a field for each column
        RunningApp.forgetClicks();
        shownWithHeight(root, "我要反馈").performClick();
        SignedInScreens.idle(300);
        RunningApp.forgetClicks();
        ((View) shownWithHeight(root, "我要纠错").getParent()).performClick();
        // The correction option is tapped through its text's parent, and the form that then shows
        // is searched on its own.
        SignedInScreens.idle(300);
        RunningApp.saveScreen(page, "kingkong-ratio-correction");
        // The form shows the year, a labelled field for the recruit and enroll columns, and a
        // submit button.
        View form = root.findViewById(com.example.qzplatformuni.R.id.buchongJiucuoLayout);
        shownWithHeight(form, "我要纠错");
        shownWithHeight(form, "2022");
        shownWithHeight(form, "招生：");
        shownWithHeight(form, "录取：");
        shownWithHeight(form, "提交");
        // the year opens its list of years
        RunningApp.forgetClicks();
        // 2017 is in no answer, so the year list the tap opens comes from the page itself.
        form.findViewById(com.example.qzplatformuni.R.id.llOneYear).performClick();
        SignedInScreens.idle(300);
        RunningApp.saveScreen(page, "kingkong-ratio-correction-years");
        shownWithHeight(form.findViewById(com.example.qzplatformuni.R.id.rcvTimeOneYear), "2017");
    }

    /**
     * act=professional of type 2 opens the information flow (专业课备考), which asks for the news of
     * the link's second major; a video and an article of the answer each get a row of their own.
     */
    @Test
    public void theProfessionalEntryListsVideoAndArticleRows() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The key is a query fragment, so the dispatcher's substring match answers any path
        // carrying that query. The answer has two items: info_type 1 with a cover_scale, and
        // info_type 0 with an abstract.
        answers.put("second_major_id=0812", "{\"status\":\"200\",\"result\":{\"current_page\":1,\"last_page\":1,\"per_page\":20,\"total\":2,"
                + "\"data\":[{\"uuid\":\"v1\",\"info_type\":1,\"title\":\"数据结构串讲\",\"cover_scale\":\"16:9\",\"publish_update\":\"2026-10-01 08:00\","
                + "\"tenant\":{\"name\":\"学长\"}},{\"uuid\":\"a1\",\"info_type\":0,\"title\":\"真题解析\",\"abstract\":\"逐题讲解\","
                + "\"publish_update\":\"2026-10-02 08:00\",\"tenant\":{\"name\":\"研招办\"}}]}}");
        Activity page = tapEntry("melrinia://?act=professional&type=2&second_major_id=0812&second_major_name=%E8%AE%A1%E7%AE%97%E6%9C%BA", answers);
        assertEquals(InformationFlowActivity.class, page.getClass());
        // The list lives in the fragment at rlContent, so its texts are searched in that
        // fragment's view. This keeps the search to the list rather than the whole window.
        Fragment flow = ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(com.example.qzplatformuni.R.id.rlContent);
        SignedInScreens.waitForText(flow.requireView(), "真题解析", 150);
        RunningApp.saveScreen(page, "kingkong-information-flow");
        View root = page.getWindow().getDecorView();
        shownWithHeight(root, "专业课备考");
        View video = shownWithHeight(flow.requireView(), "数据结构串讲");
        shownWithHeight(flow.requireView(), "发布者：学长");
        shownWithHeight(flow.requireView(), "真题解析");
        // The video row is the title's third ancestor and must carry the id clParent. It must also
        // be at least as tall as its picture.
        View videoRow = (View) video.getParent().getParent().getParent();
        assertEquals(com.example.qzplatformuni.R.id.clParent, videoRow.getId());
        assertTrue(videoRow.getHeight() >= videoRow.findViewById(com.example.qzplatformuni.R.id.ivPicture).getHeight());
    }

    /** id 2 (a school) opens the school's seniors' home: its first page shows the seniors and their experience. */
    @Test
    public void theSchoolEntryOpensTheSeniorsHome() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The seniors' index is answered by the app server through SignedInScreens. The qz map is
        // empty, so every qz request gets 404.
        answers.put("/school/senior/index", "{\"state\":\"1\",\"res\":{\"recommend_senior\":\"1\",\"recommend_goods\":\"1\","
                + "\"seniorList\":[{\"id\":\"7\",\"outside_name\":\"学姐C\",\"schname\":\"北大\",\"spename\":\"法学\"}],"
                + "\"senior_experience\":[{\"uuid\":\"e1\",\"info_type\":0,\"title\":\"北大法学上岸经验\","
                + "\"publish_update\":\"2026-10-01 08:00\",\"tenant\":{\"name\":\"学姐C\"}}]}}");
        // The link passes schname unencoded, and the page must show that same school name.
        Activity page = tapEntry("melrinia://?act=kingkong&id=2&schid=5&schname=北大", new HashMap<String, String>(), answers);
        assertEquals(ElderHomeMainActivity.class, page.getClass());
        RunningApp.saveScreen(page, "kingkong-seniors");
        View root = page.getWindow().getDecorView();
        shownWithHeight(root, "学长学姐");
        shownWithHeight(root, "北大");
        shownWithHeight(root, "推荐");
        shownWithHeight(root, "学姐C");
        shownWithHeight(root, "北大法学上岸经验");
    }
}
