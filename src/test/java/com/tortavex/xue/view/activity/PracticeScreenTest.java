/*
 * These tests drive the question bank home and its subject chooser against a MockWebServer
 * dispatcher that answers three paths and gives 404 for everything else. The home test waits for
 * the subject pager, checks the first subject's counts and modules, then clicks a module and reads
 * back which screen was started. The chooser test opens the chooser from the home's title button,
 * switches the selection and commits it. The dispatcher records the posted form body in a volatile
 * field, which the test thread then checks for the chosen ids.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.BangxueTestSupport.idle;
import static com.tortavex.xue.BangxueTestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Bangxue's question bank home, opened by its learn link from the main screen: a tab a subject of
 * the local server's answer, the subject's counts, its daily and smart practice and its modules,
 * each module opening its link (past papers here); its title button's subject choice, whose saved
 * choice the server is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PracticeScreenTest {
    /**
     * Two subjects, each drawn as a tab. Only 数学 has counts: qtotals "120" shows as "120" and
     * rightrate "85%" as "85". Its tmodule holds the daily and smart practice and its bmodule the
     * module grid, while 英语's bmodule is empty.
     */
    private static final String SUBJECTS = "{\"state\":1,\"res\":{\"list\":["
            + "{\"id\":3,\"name\":\"数学\",\"color\":\"3494e8\",\"state\":\"1\","
            + "\"count\":{\"qtotals\":\"120\",\"rightrate\":\"85%\",\"dodays\":6,\"orightrate\":\"70\"},"
            + "\"tmodule\":[{\"name\":\"每日一练\",\"subtitle\":\"每天5题\",\"url\":\"bangxue://?act=learn_examlist&id=3&type=1&name=每日一练\"},"
            + "{\"name\":\"智能推题\",\"subtitle\":\"薄弱点专练\",\"url\":\"bangxue://?act=learn_smarttiku&id=3\"}],"
            + "\"bmodule\":[{\"name\":\"历年真题\",\"url\":\"bangxue://?act=learn_examlist&id=3&type=2&name=历年真题\"},"
            + "{\"name\":\"章节练习\",\"url\":\"bangxue://?act=learn_chapter&id=3&name=数学\"},"
            + "{\"name\":\"错题本\",\"url\":\"bangxue://?act=learn_wrong&id=3\"}]},"
            + "{\"id\":4,\"name\":\"英语\",\"color\":\"65a94d\",\"state\":\"1\",\"bmodule\":[]}]}}";

    /**
     * info [1] marks subject 1 (数学一) as already chosen; there is one group, 公共课, holding three
     * subjects.
     */
    private static final String CHOICES = "{\"state\":1,\"res\":{\"info\":[1],\"tagname\":[\"数学\",\"英语\"],"
            + "\"list\":[{\"gname\":\"公共课\",\"sub\":[{\"id\":1,\"name\":\"数学一\",\"tagname\":\"数学\"},"
            + "{\"id\":2,\"name\":\"英语一\",\"tagname\":\"英语\"},{\"id\":3,\"name\":\"英语二\",\"tagname\":\"英语\"}]}]}}";

    private BangxueTestSupport app;
    /**
     * Written on MockWebServer's dispatch thread and read on the test thread, so it is volatile.
     * It starts empty, so the check on saved ids fails if nothing was ever posted.
     */
    private volatile String savedIds = "";

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        // A full Dispatcher is used here so the add request's body can be read and unknown paths
        // can get a 404.
        app = new BangxueTestSupport(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/course/subject/list")) {
                    return new MockResponse().setBody(CHOICES);
                }
                if (request.getPath().startsWith("/course/subject/add")) {
                    // The form body is URL-decoded so the ids can be found by plain contains
                    // checks.
                    savedIds = URLDecoder.decode(request.getBody().readUtf8(), StandardCharsets.UTF_8);
                    return new MockResponse().setBody("{\"state\":1}");
                }
                // Matches the index path both with and without a query string.
                if (request.getPath().startsWith("/tiku/index?") || request.getPath().equals("/tiku/index")) {
                    return new MockResponse().setBody(SUBJECTS);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }


    @Test
    public void theLearnLinkDrawsTheSubjectsCountsAndModulesAndAModuleOpensItsList() throws Exception {
        // openLink gives the intent for the learn link, and app.open launches it as
        // PracticeActivity.
        PracticeActivity practice = app.open(PracticeActivity.class, app.openLink("bangxue://?act=learn", PracticeActivity.class));
        ViewPager pages = practice.findViewById(R.id.vp_main_viewpager);
        // Waits, at most 100 × 50 ms, until the pager has a page, then 500 ms more for the lists
        // to lay out.
        for (int i = 0; i < 100 && pages.getChildCount() == 0; i++) {
            idle(50);
        }
        idle(500);
        RunningApp.saveScreen(practice, "bangxue-practice-home");
        // The second subject's name must be shown in the tab strip with a width.
        assertTrue("tab", shownText(practice.findViewById(R.id.tl_practice_tabs), "英语").getWidth() > 0);
        // The first page belongs to 数学, the first subject in the list; its RecyclerView holds the
        // counts header and the modules.
        RecyclerView modules = pages.getChildAt(0).findViewById(R.id.rv_practice_bottom_recyclerview);
        TextView total = modules.findViewById(R.id.tv_item_practice_header_num);
        assertEquals("120", total.getText().toString());
        assertTrue("count", total.getHeight() > 0);
        // The "%" of "85%" is not shown.
        assertEquals("85", ((TextView) modules.findViewById(R.id.tv_item_practice_header_rightrate)).getText().toString());
        assertTrue("daily", shownText(modules, "每日一练").getHeight() > 0);
        TextView papers = shownText(modules, "历年真题");
        assertTrue("module", papers.getHeight() > 0);

        // Clears RunningApp's record of earlier clicks just before the click whose result is
        // checked.
        RunningApp.forgetClicks();
        ((View) papers.getParent()).performClick();
        assertEquals(SheetListActivity.class.getName(),
                shadowOf(practice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitleButtonOpensTheSubjectsAndSavesTheChosenOne() throws Exception {
        PracticeActivity practice = app.open(PracticeActivity.class, app.openLink("bangxue://?act=learn", PracticeActivity.class));
        idle(500);
        practice.findViewById(R.id.title_bar_function_container).performClick();
        ChangeSubjectActivity subjects = app.open(ChangeSubjectActivity.class, shadowOf(practice).getNextStartedActivity());
        RecyclerView grid = subjects.findViewById(R.id.rv_changesubject_list);
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            idle(50);
        }
        idle(300);
        TextView chosen = shownText(grid, "数学一");
        // 数学一 starts out selected because CHOICES lists id 1 in info.
        assertTrue("chosen", chosen.isSelected() && chosen.getHeight() > 0);
        assertTrue("group", shownText(grid, "公共课").getHeight() > 0);
        RunningApp.forgetClicks();
        ((View) shownText(grid, "英语一").getParent()).performClick();
        idle(300);
        RunningApp.saveScreen(subjects, "bangxue-change-subject");
        assertTrue("picked", shownText(grid, "英语一").isSelected());

        // The chooser's own title button commits the choice; the loop waits, at most 100 × 50 ms,
        // for the screen to finish.
        subjects.findViewById(R.id.title_bar_function_container).performClick();
        for (int i = 0; i < 100 && !subjects.isFinishing(); i++) {
            idle(50);
        }
        assertEquals("科目修改成功", ShadowToast.getTextOfLatestToast());
        // Both the starting id 1 and the picked id 2 are expected in the posted body; the message
        // carries the body so a failure shows what was sent.
        assertTrue("saved ids " + savedIds, savedIds.contains("1") && savedIds.contains("2"));
    }
}
