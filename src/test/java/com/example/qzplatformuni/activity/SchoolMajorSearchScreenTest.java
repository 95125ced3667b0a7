/*
 * Drives the school and major search screen against a local server whose handler answers the
 * school search and major list paths with one canned row each, and returns null for any other
 * path. Each test signs in a user and points the clients at the server. It then taps the search
 * entry on home page 1 and opens the activity that tap started. The first test checks the empty
 * state, then the school row and the major row for a typed word. The second checks that the search
 * button leaves the screen open. The server is closed after every test.
 */
package com.example.qzplatformuni.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qzplatformuni.R;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyucenter.SignedInScreens;
import com.melrinia.kywidgetlib.search.CommonSearchView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Tab 1's search bar (universities): the search shows only its box until a word is typed, then the schools the server finds are rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SchoolMajorSearchScreenTest {
    private QzLocalServer local;

    /**
     * Runs once per class, before any test, so RunningApp.forgetRouter is called before the first
     * screen opens.
     */
    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    /**
     * Each test assigns local as its first step, so local is set here unless that construction
     * itself threw.
     */
    @After
    public void closeEverything() throws Exception {
        local.close();
    }

    @Test
    public void aTypedWordListsTheServersSchools() throws Exception {
        // Paths are matched by suffix, so any prefix the clients put before /api-cpp still reaches
        // the right branch.
        local = new QzLocalServer((request, path) -> {
            if (path.endsWith("/api-cpp/major/schools")) {
                // The school answer sends status as the string "200", and the major answer below
                // sends it as the number 200. Both is_985 and is_211 are 1, which is what the tag
                // check expects as "985 | 211".
                return "{\"status\":\"200\",\"result\":{\"current_page\":1,\"last_page\":1,\"data\":["
                        + "{\"school_id\":3,\"school_name\":\"北京大学\",\"badge\":\"\",\"is_985\":1,\"is_211\":1}]}}";
            }
            if (path.endsWith("/api-cpp/major/list")) {
                // The major's parent chain nests 历史学 inside 历史学类, and the tag check expects it
                // printed outer first: 学科门类: 历史学类-历史学.
                return "{\"status\":200,\"result\":{\"current_page\":1,\"last_page\":1,\"data\":["
                        + "{\"id\":\"36\",\"major_name\":\"北京史\",\"major_code\":\"060106\",\"major_type\":\"学硕\","
                        + "\"parent\":{\"major_name\":\"历史学\",\"parent\":{\"major_name\":\"历史学类\"}}}]}}";
            }
            return null;
        });
        local.signedIn();
        // signed in: the universities tab's buttons ask for a user
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.uid = "11";
        user.uname = "小明";
        local.signIn(user);
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());

        local.homePage(1).findViewById(com.garrora.melrinia.R.id.tv_search).performClick();
        SearchSchoolMajorActivity screen = local.open(SearchSchoolMajorActivity.class, RunningApp.nextStarted(SearchSchoolMajorActivity.class)).get();
        CommonSearchView box = screen.findViewById(R.id.search_view);
        // Before any word is typed, the box has a laid-out height and the l1Result container is
        // not visible.
        assertTrue(box.getHeight() > 0);
        assertTrue(screen.findViewById(R.id.l1Result).getVisibility() != View.VISIBLE);
        RunningApp.saveScreen(screen, "search-school-major-empty");

        box.setSearchContent("北京");
        RecyclerView rows = screen.findViewById(R.id.rv_school);
        // Polls until the first row is bound and holds a name view, with 150 as the bound on
        // tries.
        RunningApp.idleUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.tv_school_name) != null, 150);
        RunningApp.saveScreen(screen, "search-school-major");
        TextView name = rows.getChildAt(0).findViewById(R.id.tv_school_name);
        assertNotNull(name);
        assertEquals("北京大学", name.getText().toString());
        // Requiring the name to be under half the list's height catches a row stretched to fill
        // the list.
        assertTrue(name.isShown() && name.getHeight() > 0 && name.getHeight() < rows.getHeight() / 2);
        assertEquals("985 | 211", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_school_tag)).getText().toString());

        // the 专业 tab shows the majors the server finds for the same word
        RunningApp.forgetClicks();
        // shown finds the strip's view whose text is 专业; clicking it switches to the majors page
        // for the same word.
        SignedInScreens.shown(screen.findViewById(R.id.pager_strip), "专业").performClick();
        RecyclerView majors = screen.findViewById(R.id.rv_major);
        RunningApp.idleUntil(() -> majors.getChildCount() > 0 && majors.getChildAt(0).findViewById(R.id.tv_major_name) != null, 150);
        // A further second of idling lets the page switch settle before the screenshot.
        SignedInScreens.idle(1000);
        RunningApp.saveScreen(screen, "search-school-major-majors");
        TextView major = majors.getChildAt(0).findViewById(R.id.tv_major_name);
        assertEquals("北京史", major.getText().toString());
        assertTrue(major.isShown() && major.getHeight() > 0 && major.getWidth() > 0);
        // The tag joins major_type, then " | 学科门类: ", then the grandparent's name, "-", and the
        // parent's name.
        assertEquals("学硕 | 学科门类: 历史学类-历史学", ((TextView) majors.getChildAt(0).findViewById(R.id.tv_major_tag)).getText().toString());
    }

    @Test
    public void theSearchButtonOfATypedWordKeepsTheScreenOpen() throws Exception {
        // Every path answers null; this test needs no server rows, only the typed word.
        local = new QzLocalServer((request, path) -> null);
        local.signedIn();
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.uid = "11";
        user.uname = "小明";
        local.signIn(user);
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());

        local.homePage(1).findViewById(com.garrora.melrinia.R.id.tv_search).performClick();
        SearchSchoolMajorActivity screen = local.open(SearchSchoolMajorActivity.class, RunningApp.nextStarted(SearchSchoolMajorActivity.class)).get();
        CommonSearchView box = screen.findViewById(R.id.search_view);
        box.setSearchContent("北京");
        // Once a word is typed, the box's button reads 搜索.
        assertEquals("搜索", box.mSearchBtn.getText().toString());
        RunningApp.forgetClicks();
        box.mSearchBtn.performClick();
        // Clicking the button must leave the activity running rather than finishing it.
        assertFalse(screen.isFinishing());
    }
}
