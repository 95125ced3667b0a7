package com.melrinia.kyelderstu.ui.home;

import static com.melrinia.kyucenter.SignedInScreens.shownWithHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kyelderstu.R;
import com.melrinia.kyelderstu.ui.download.DownloadGuidActivity;
import com.melrinia.kyelderstu.ui.person.ElderStudentInformationActivity;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The seniors' home of a school (link elder_home): the school and major above the tabs, and the recommended page
 * with the seniors, materials and experiences that the local server answers for that school; and a bought
 * material (link elder_datum) whose download opens the download guide; the home's other tabs, tapped as a user
 * does: the school's seniors (whose row opens the senior's page), the experiences and the one-to-one card;
 * and the senior's page's experience tab with the senior's posts and the questions put to the senior.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ElderScreensTest {
    /** The seniors' home of 北京大学 计算机. */
    private static final String SCHOOL_HOME =
            "melrinia://?act=elder_home&schid=10&schname=%E5%8C%97%E4%BA%AC%E5%A4%A7%E5%AD%A6&specid=20&specname=%E8%AE%A1%E7%AE%97%E6%9C%BA";
    /**
     * Every test assigns this before anything else, so close() always has an instance to close.
     */
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Runs once, before any test in this class.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void aSchoolsSeniorHomeShowsItsRecommendedSeniorsMaterialsAndExperiences() throws Exception {
        // Only /school/senior/index is answered. It carries one senior, one material and one
        // experience, and the assertions below look for each of the three names on the recommended
        // page.
        app = new SignedInScreens(Collections.singletonMap("/school/senior/index",
                "{\"state\":\"1\",\"res\":{\"recommend_senior\":\"1\",\"recommend_goods\":\"1\","
                        + "\"seniorList\":[{\"id\":\"7\",\"uid\":\"7\",\"outside_name\":\"学姐C\",\"schname\":\"北京大学\",\"spename\":\"计算机\",\"year\":\"2024\"}],"
                        + "\"material_list\":[{\"id\":3,\"name\":\"北大计算机真题笔记\",\"picid\":\"1\"}],"
                        + "\"senior_experience\":[{\"uuid\":\"a1\",\"info_type\":0,\"title\":\"北大计算机上岸经验\",\"abstract\":\"三轮复习\"}]}}"));
        Activity home = app.openByLink(SCHOOL_HOME);
        assertEquals(ElderHomeMainActivity.class, home.getClass());
        RunningApp.saveScreen(home, "elder-home-main");

        // The header shows the school name carried by the link's schname, and it must also be laid
        // out with a height.
        assertEquals("北京大学", ((TextView) home.findViewById(R.id.activity_elderhome_schoolinfo)).getText().toString());
        assertTrue(home.findViewById(R.id.activity_elderhome_schoolinfo).getHeight() > 0);
        View root = home.getWindow().getDecorView();
        shownWithHeight(root, home.getString(R.string.elder_tab_senior));
        View pages = home.findViewById(R.id.bottomViewPager);
        // The pager must get more than 300 px of the 640dp-high screen, so the rows below are laid
        // out inside it rather than squeezed to nothing; the message reports the actual height.
        assertTrue("pages " + pages.getHeight(), pages.getHeight() > 300);
        shownWithHeight(pages, "学姐C");
        shownWithHeight(pages, "北大计算机真题笔记");
        shownWithHeight(pages, "北大计算机上岸经验");
    }

    @Test
    public void aBoughtMaterialsDownloadOpensTheGuide() throws Exception {
        // The downinfo answer for material 3 lists one file, so the material page has something to
        // download.
        app = new SignedInScreens(Collections.singletonMap("/school/senior/downinfo",
                "{\"state\":\"1\",\"res\":{\"id\":\"3\",\"name\":\"北大计算机真题笔记\",\"state\":\"1\",\"price\":\"29\","
                        + "\"downinfo\":[{\"name\":\"笔记.pdf\",\"downurl\":\"http://localhost/d/3.pdf\"}]}}"));
        Activity material = app.openByLink("melrinia://?act=elder_datum&id=3&picid=1");
        RunningApp.forgetClicks();
        material.findViewById(R.id.kyinfo_download).performClick();
        // openStarted opens the activity the download click started, and that activity must be the
        // download guide.
        Activity guide = app.openStarted();
        assertEquals(DownloadGuidActivity.class, guide.getClass());
        RunningApp.saveScreen(guide, "elder-download-guide");
        TextView download = guide.findViewById(R.id.activity_datum_downloadguid_download);
        assertEquals(guide.getString(R.string.doc_download), download.getText().toString());
        assertTrue(download.getWidth() > 0 && download.getHeight() > 0);
        assertTrue(guide.findViewById(R.id.activity_datum_downloadguid_img).getHeight() > 0);
    }

    /** Taps a tab of the seniors' home and lets its page ask and draw. */
    private static void tapTab(Activity home, int tab) throws Exception {
        // Called before each tab tap, like the other taps in this class that should start an
        // activity.
        RunningApp.forgetClicks();
        home.findViewById(tab).performClick();
        SignedInScreens.idle(1500);
    }

    @Test
    public void theHomesOtherTabsShowTheSeniorsTheExperiencesAndTheOneToOneCard() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/school/senior/index", "{\"state\":\"1\",\"res\":{\"recommend_senior\":\"1\",\"recommend_goods\":\"1\","
                + "\"senior_experience\":[{\"uuid\":\"e2\",\"info_type\":0,\"title\":\"上岸经验分享\"}]}}");
        answers.put("/school/senior/recommendList", "{\"state\":\"1\",\"res\":[{\"id\":\"7\",\"uid\":\"7\",\"outside_name\":\"学姐C\","
                + "\"schname\":\"北京大学\",\"spename\":\"计算机\",\"score\":\"402\",\"year\":\"2024\"}]}");
        answers.put("/school/senior/newInfo", "{\"state\":\"1\",\"res\":{\"uname\":\"学姐C\",\"sex\":\"2\",\"year\":\"2024\","
                + "\"score\":\"402\",\"schname\":\"北京大学\",\"spename\":\"计算机\",\"ip_area\":\"北京\"}}");
        app = new SignedInScreens(answers);
        String experience = "{\"uuid\":\"e1\",\"info_type\":0,\"title\":\"北大计算机三轮复习\","
                + "\"publish_update\":\"2026-10-01 08:00\",\"tenant\":{\"name\":\"学长林\"}}";
        // Answers are picked by path substring. recommend_experience gets a bare result array,
        // experience a paged object with current_page and data, and the question list one
        // question. Any other path gets null.
        QzLocalServer qz = new QzLocalServer((request, path) -> path.contains("/api-cpp/senior/recommend_experience")
                ? "{\"status\":200,\"result\":[" + experience + "]}"
                : path.contains("/api-cpp/senior/experience")
                ? "{\"status\":200,\"result\":{\"current_page\":1,\"data\":[" + experience + "]}}"
                : path.contains("/api-cpp/bean/question/answer/list")
                ? "{\"status\":200,\"result\":{\"current_page\":1,\"data\":[{\"id\":5,"
                        + "\"content\":\"复试要准备什么？\",\"nickname\":\"考生甲\",\"updated_at\":\"2026-12-01 10:00:00\","
                        + "\"order_info\":{\"status\":3,\"audit_status\":1}}]}}"
                : null);
        try {
            // Done before the home is opened, so the pages opened after it send their qz requests
            // to this server.
            qz.pointQzClientsHere(RuntimeEnvironment.getApplication());
            Activity home = app.openByLink(SCHOOL_HOME);
            ViewPager2 pages = home.findViewById(R.id.bottomViewPager);

            // the recommended page's 查看更多 beside its experiences leads to the experience tab
            RunningApp.forgetClicks();
            ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f0").requireView()
                    .findViewById(R.id.tvChekAllJingyan).performClick();
            SignedInScreens.idle(300);
            // The experience tab is pager position 2.
            assertEquals(2, pages.getCurrentItem());

            tapTab(home, R.id.tvTab1v1);
            RunningApp.saveScreen(home, "elder-home-one-to-one");
            shownWithHeight(pages, home.getString(R.string.elder_one_on_one));

            tapTab(home, R.id.tvTabJingyan);
            RunningApp.saveScreen(home, "elder-home-experience");
            shownWithHeight(pages, "北大计算机三轮复习");
            // The publisher line is the fixed prefix followed by the tenant's name from the
            // experience answer.
            shownWithHeight(pages, "发布者：学长林");

            tapTab(home, R.id.tvTabXuezhang);
            RunningApp.saveScreen(home, "elder-home-seniors");
            // The row joins school, major and score 402 with " | ", and the year 2024 becomes
            // 2024级.
            shownWithHeight(pages, "北京大学 | 计算机 | 初试分数 402");
            shownWithHeight(pages, "2024级");
            RecyclerView seniors = home.findViewById(R.id.rcvFragemnt2);
            RunningApp.forgetClicks();
            // The first child of the seniors list is the row for 学姐C. Its click must start the
            // senior's page, whose details come from the /school/senior/newInfo answer.
            seniors.getChildAt(0).performClick();
            Activity person = app.openStarted();
            assertEquals(ElderStudentInformationActivity.class, person.getClass());
            RunningApp.saveScreen(person, "elder-home-senior-person");
            shownWithHeight(person.getWindow().getDecorView(), "学姐C");
            shownWithHeight(person.getWindow().getDecorView(), "北京大学");

            // the senior's experience tab: the senior's posts, and the questions put to the senior
            tapTab(person, R.id.tvTabJingyan);
            RunningApp.saveScreen(person, "elder-person-experience");
            View personPages = person.findViewById(R.id.bottomViewPager);
            shownWithHeight(personPages, "北大计算机三轮复习");
            // Switches the experience tab from the senior's posts to the questions put to the
            // senior.
            person.findViewById(R.id.tvQuestionPost).performClick();
            SignedInScreens.idle(300);
            RunningApp.saveScreen(person, "elder-person-questions");
            shownWithHeight(personPages, "复试要准备什么？");
            // The expected line is the prefix, the nickname, two spaces and only the date part of
            // updated_at (2026-12-01 10:00:00 becomes 2026-12-01).
            shownWithHeight(personPages, "发布者：考生甲  2026-12-01");
            // For this question, whose order_info has status 3 and audit_status 1, the row must
            // show the senior_locked string.
            shownWithHeight(personPages, person.getString(R.string.senior_locked));
        } finally {
            // Closed even when an assertion above fails.
            qz.close();
        }
    }
}
