/*
 * Each test opens one Bangxue screen by its link through BangxueTestSupport, whose local server
 * picks a canned JSON answer by request path. The test then waits for the screen's RecyclerView to
 * fill, saves a screenshot and checks both the texts and that their views have a real size. A
 * click that starts another screen is read back from Robolectric's record of started intents and
 * opened with app.open, so each test follows one path across screens. The special-list answer sits
 * in a field so that one test can swap in a refusal before the screen asks for it.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.BangxueTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.melrinia.RunningApp;
import com.tortavex.xue.BangxueTestSupport;
import com.tortavex.xue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Bangxue's exam records, opened by their links from the main screen with the local server's
 * answers: the answer history, whose finished sheet opens its report (score, rank, answer card);
 * the past papers' list with its year filter, whose finished paper opens its report; an unbought
 * mock paper's goods; the special-topic list; the rights list's stage tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExamRecordScreenTest {
    /**
     * One finished sheet (state 1) with 2 questions and 1 right; the history row joins typename,
     * qnums and rnums into "模拟卷,共2题,答对1题" and labels its button "查看解析".
     */
    private static final String HISTORY = "{\"state\":1,\"res\":{\"list\":["
            + "{\"id\":7,\"title\":\"高数模拟卷\",\"typename\":\"模拟卷\",\"qnums\":2,\"rnums\":1,\"subtime\":1790000000,\"state\":1}]}}";
    /**
     * The report of sheet 7: score 86 is shown as "86.0" and rank 5 as "排名第5名"; the card holds two
     * answer cells, the second one wrong.
     */
    private static final String REPORT = "{\"state\":1,\"res\":{"
            + "\"info\":{\"id\":7,\"title\":\"高数模拟卷\",\"qnums\":2,\"rqnums\":1,\"utotal\":128,\"rank\":5,\"score\":86,"
            + "\"isexplain\":1,\"isbuy\":1,\"isreplay\":1,\"conf\":[{\"typeid\":1,\"typename\":\"单选题\"}]},"
            + "\"card\":[{\"converge\":1,\"isright\":1},{\"converge\":1,\"isright\":0}]}}";

    /**
     * One year choice, "2026年", for the filter, and two papers: paper 7 is finished (state 1) and
     * opens the report above, while paper 8 is not.
     */
    private static final String PAPERS = "{\"state\":1,\"res\":{\"filter\":{\"year\":[{\"id\":\"2026\",\"text\":\"2026年\"}]},"
            + "\"list\":[{\"id\":7,\"title\":\"2026年数学一真题\",\"state\":1,\"year\":2026,\"score\":86,\"utotal\":128,\"ctime\":1790000000},"
            + "{\"id\":8,\"title\":\"2025年数学一真题\",\"state\":0,\"year\":2025,\"utotal\":64,\"ctime\":1760000000}]}}";

    /**
     * A single mock paper, id 9, with buystate 0; clicking it is expected to lead to its goods,
     * asked for with sheetid=9.
     */
    private static final String MOCKS = "{\"state\":1,\"res\":{\"list\":["
            + "{\"id\":9,\"title\":\"2026年数学一模考\",\"state\":0,\"buystate\":0,\"starttime\":1790000000,\"ctime\":1790000000}]}}";
    /**
     * Price "99" shows as "￥99"; oprice is not checked.
     */
    private static final String GOODS = "{\"state\":1,\"res\":{\"list\":["
            + "{\"id\":\"21\",\"name\":\"数学一模考套餐\",\"price\":\"99\",\"oprice\":\"199\"}]}}";
    /**
     * The default special-topic answer; it is copied into the field special for each test.
     */
    private static final String SPECIAL = "{\"state\":1,\"res\":{\"list\":[{\"id\":11,\"name\":\"阅读理解\",\"qnum\":20,\"donequms\":5}]}}";
    /**
     * Unlike the other answers, res here is the array itself; state "3" shows as "已经结束" and
     * teachername as "命题人:王老师".
     */
    private static final String RIGHTS = "{\"state\":1,\"res\":[{\"id\":\"12\",\"name\":\"第一阶段测评\",\"state\":\"3\","
            + "\"starttime\":\"1790000000\",\"teachername\":\"王老师\",\"nums\":\"20\"}]}";

    /**
     * Made fresh in setUp for every test and closed in tearDown.
     */
    private BangxueTestSupport app;
    /**
     * JUnit makes a new instance per test, so a refusal set by one test does not reach the others.
     * The handler reads this field when a request arrives, so a change takes effect only if it is
     * made before the screen is opened.
     */
    private String special = SPECIAL;

    /**
     * Runs once, before the first setUp, so that RunningApp's router is reset before any screen is
     * opened by link.
     */
    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        // The checks run top to bottom and the first match wins. Any path no check matches gets
        // null, which is left for BangxueTestSupport to handle.
        app = BangxueTestSupport.answering((request, path) -> {
            if (path.startsWith("/tiku/record/list?") && path.contains("sid=3")) {
                return HISTORY;
            }
            // This check must stay above the plain sid=3 sheet-list check further down: a
            // mock-list request that also carries sid=3 would otherwise get PAPERS instead of
            // MOCKS.
            if (path.startsWith("/tiku/sheet/list?") && path.contains("type=3")) {
                return MOCKS;
            }
            if (path.startsWith("/shop/goods/mklist?") && path.contains("sheetid=9")) {
                return GOODS;
            }
            if (path.startsWith("/tiku/sheet/special?") && path.contains("sid=3")) {
                return special;
            }
            if (path.startsWith("/tiku/sheet/evaluation?") && path.contains("sid=3")) {
                return RIGHTS;
            }
            // Reached by sheet-list requests without type=3, such as the past papers' type=2.
            if (path.startsWith("/tiku/sheet/list?") && path.contains("sid=3")) {
                return PAPERS;
            }
            if (path.startsWith("/tiku/report/get?") && path.contains("id=7")) {
                return REPORT;
            }
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /**
     * Idles in 50 ms steps, at most 100 times, until the list has a child, then idles another 300
     * ms so rows are bound and laid out. If the list never fills it is still returned empty, and
     * the caller's getChildAt(0) then gives null.
     */
    private static RecyclerView filled(RecyclerView list) throws Exception {
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            idle(50);
        }
        idle(300);
        return list;
    }

    @Test
    public void theRecordLinkDrawsTheHistoryAndAFinishedSheetOpensItsReport() throws Exception {
        // id=3 in the link must reach the request as sid=3 to match HISTORY.
        ExamHistoryActivity history = app.openByLink("bangxue://?act=learn_record&id=3", ExamHistoryActivity.class);
        RecyclerView rows = filled((RecyclerView) history.findViewById(R.id.rv_examhistory_list));
        RunningApp.saveScreen(history, "bangxue-exam-history");
        View row = rows.getChildAt(0);
        TextView title = row.findViewById(R.id.tv_item_examhistory_title);
        assertEquals("高数模拟卷", title.getText().toString());
        assertTrue("title", title.getWidth() > 0 && title.getHeight() > 0);
        assertEquals("模拟卷,共2题,答对1题", ((TextView) row.findViewById(R.id.tv_item_examhistory_subtitle)).getText().toString());
        TextView open = row.findViewById(R.id.bt_item_examhistory_op);
        assertEquals("查看解析", open.getText().toString());

        open.performClick();
        // getNextStartedActivity takes the intent the click started off Robolectric's queue, and
        // app.open launches it as the report screen.
        ExamReportActivity report = app.open(ExamReportActivity.class, shadowOf(history).getNextStartedActivity());
        RecyclerView card = filled((RecyclerView) report.findViewById(R.id.rv_exam_report_list));
        RunningApp.saveScreen(report, "bangxue-exam-report");
        // The score and rank sit inside the report's list, so they are looked up in the
        // RecyclerView and not in the activity.
        TextView score = card.findViewById(R.id.tv_exam_report_myscore);
        assertEquals("86.0", score.getText().toString());
        assertTrue("score", score.getHeight() > 0);
        assertEquals("排名第5名", ((TextView) card.findViewById(R.id.tv_exam_report_myrank)).getText().toString());
        // Child index 3 is the fourth view of the list; the test expects it to be the second
        // answer cell, whose number reads "2".
        TextView second = (TextView) card.getChildAt(3).findViewById(R.id.tv_answercarditem_num);
        assertEquals("2", second.getText().toString());
        assertTrue("card cell", second.getHeight() > 0);
        assertTrue("menu", report.findViewById(R.id.tv_exam_report_all).getWidth() > 0);
        assertTrue("redo", ((TextView) report.findViewById(R.id.tv_exam_report_redo)).getText().length() > 0);
    }

    @Test
    public void thePastPapersLinkDrawsTheFilterAndPaperRowsAndAFinishedPaperOpensItsReport() throws Exception {
        // type=2 skips the type=3 mock check, so this list gets PAPERS.
        SheetListActivity papers = app.openByLink("bangxue://?act=learn_examlist&id=3&type=2&name=历年真题", SheetListActivity.class);
        RecyclerView rows = filled((RecyclerView) papers.findViewById(R.id.rv_sheetlist_list));
        RunningApp.saveScreen(papers, "bangxue-exam-papers");
        // The filter's item shows the text of the only year choice in PAPERS.
        TextView year = papers.findViewById(R.id.tv_filter_type_item);
        assertEquals("2026年", year.getText().toString());
        assertTrue("filter", year.getWidth() > 0);
        View first = rows.getChildAt(0);
        TextView title = first.findViewById(R.id.tv_item_sheetlist_title);
        assertEquals("2026年数学一真题", title.getText().toString());
        assertTrue("title", title.getWidth() > 0 && title.getHeight() > 0);
        assertTrue("second row", rows.getChildAt(1).getHeight() > 0);
        // the year filter opens its choices; committing one keeps its word on the filter
        year.performClick();
        idle(300);
        // The year choices are drawn in their own list, which exists only once the filter is open.
        RecyclerView years = papers.findViewById(R.id.rv_filter_operate);
        RunningApp.saveScreen(papers, "bangxue-exam-papers-filter");
        assertTrue("year choice", years.getChildAt(0).getHeight() > 0);
        TextView commit = papers.findViewById(R.id.tv_filter_operatecommit);
        assertTrue("commit", commit.getWidth() > 0 && commit.getText().length() > 0);
        commit.performClick();
        // Polls while the status view is shown, at most 100 × 50 ms.
        for (int i = 0; i < 100 && papers.findViewById(R.id.status_view).isShown(); i++) {
            idle(50); // the list loads again for the chosen year
        }
        // With only one year to choose, committing leaves "2026年" on the filter.
        assertEquals("2026年", year.getText().toString());
        // The row is fetched again because the reload can rebind or replace the list's children,
        // and the earlier reference may no longer be on screen.
        first = rows.getChildAt(0);

        first.performClick();
        // Only the class of the started screen is checked here; the report itself is opened in the
        // first test.
        assertEquals(ExamReportActivity.class.getName(),
                shadowOf(papers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnboughtMockPaperOpensItsGoodsWithTheirPrices() throws Exception {
        SheetListActivity mocks = app.openByLink("bangxue://?act=learn_examlist&id=3&type=3&name=模考", SheetListActivity.class);
        // Clicks the one mock row, which is unbought because its buystate is 0.
        filled((RecyclerView) mocks.findViewById(R.id.rv_sheetlist_list)).getChildAt(0).performClick();
        SheetBuyActivity buy = app.open(SheetBuyActivity.class, shadowOf(mocks).getNextStartedActivity());
        View row = filled((RecyclerView) buy.findViewById(R.id.rv_sheet_buy_list)).getChildAt(0);
        RunningApp.saveScreen(buy, "bangxue-sheet-buy");
        TextView name = row.findViewById(R.id.item_sheet_buy_title);
        assertEquals("数学一模考套餐", name.getText().toString());
        assertTrue("name", name.getWidth() > 0 && name.getHeight() > 0);
        // The price string "99" is shown with a "￥" prefix.
        assertEquals("￥99", ((TextView) row.findViewById(R.id.item_sheet_buy_info)).getText().toString());
        TextView buyButton = row.findViewById(R.id.item_sheet_buy_buy);
        assertTrue("buy", buyButton.getWidth() > 0 && buyButton.getText().length() > 0);
    }

    @Test
    public void theSpecialLinkDrawsItsTopics() throws Exception {
        EnglishSpeExamListActivity topics = app.openByLink("bangxue://?act=learn_special&id=3&name=英语专题", EnglishSpeExamListActivity.class);
        View row = filled((RecyclerView) topics.findViewById(R.id.rv_englishlist)).getChildAt(0);
        RunningApp.saveScreen(topics, "bangxue-special-list");
        TextView title = row.findViewById(R.id.tv_finditem_title);
        assertEquals("阅读理解", title.getText().toString());
        assertTrue("title", title.getWidth() > 0 && title.getHeight() > 0);
        // The list being taller than its single row shows that it spans the screen rather than
        // wrapping its content.
        assertTrue("list", topics.findViewById(R.id.rv_englishlist).getHeight() > row.getHeight());
    }

    @Test
    public void theSpecialListReportsTheServersRefusal() throws Exception {
        // Must be set before openByLink, since the handler reads the field when the screen asks
        // for its list.
        special = "{\"state\":0,\"errmsg\":\"专题暂未开放\"}";
        EnglishSpeExamListActivity topics = app.openByLink("bangxue://?act=learn_special&id=3&name=英语专题", EnglishSpeExamListActivity.class);
        // Polls until the latest toast carries the server's errmsg, at most 100 × 50 ms.
        for (int i = 0; i < 100 && !"专题暂未开放".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(50);
        }
        RunningApp.saveScreen(topics, "bangxue-special-list-error");
        assertEquals("专题暂未开放", ShadowToast.getTextOfLatestToast());
        TextView tip = topics.findViewById(R.id.list_status_text);
        assertTrue("error view", tip.isShown() && tip.getWidth() > 0);
        // The status text shows a fixed failure message; the server's own errmsg appears only in
        // the toast.
        assertEquals("网络链接失败，页面跑丢啦", tip.getText().toString());
    }

    @Test
    public void theRightsLinkDrawsTheStageTests() throws Exception {
        // Only sid=3 is matched by the handler; ids=12 is not looked at.
        RightsListActivity rights = app.openByLink("bangxue://?act=exam_list&ids=12&sid=3", RightsListActivity.class);
        View row = filled((RecyclerView) rights.findViewById(R.id.rv_rights_list)).getChildAt(0);
        RunningApp.saveScreen(rights, "bangxue-rights-list");
        TextView title = row.findViewById(R.id.tv_service_course_title);
        assertEquals("第一阶段测评", title.getText().toString());
        assertTrue("title", title.getWidth() > 0 && title.getHeight() > 0);
        assertEquals("命题人:王老师", ((TextView) row.findViewById(R.id.tv_service_course_name)).getText().toString());
        assertEquals("已经结束", ((TextView) row.findViewById(R.id.tv_service_course_progress)).getText().toString());
    }
}
