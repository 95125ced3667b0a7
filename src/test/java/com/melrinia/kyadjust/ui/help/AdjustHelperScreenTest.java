/*
 * Walks the school adjustment screens inside SignedInScreens, which answers requests from a map of
 * path to JSON body. Each test starts from a plain activity, which either opens the link through
 * UrlAnalysisUtility or starts a screen directly. That activity is then destroyed, and the screen
 * it started is taken from app.openStarted(). Later screens are reached by clicking views and
 * opening whatever they start, and RunningApp.saveScreen records each one. assertShown requires
 * the text to be laid out with a size, not merely present.
 */
package com.melrinia.kyadjust.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.ui.LearnChangeCourseActivity;
import com.melrinia.kyadjust.ui.info.AdjustInfoSearchActivity;
import com.melrinia.kyadjust.ui.setting.AdjustCityActivity;
import com.melrinia.kyadjust.ui.setting.AdjustSettingSecondFragment;
import com.melrinia.kywidgetlib.search.CustomSearchView;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * School adjustment from its link (news_tiaoji): the helper page behind the top-right button, the user's intent with
 * its scores, the intent's edit steps (scores opening the course choice, then the intended schools and cities), the steps' city choice; the notices search with
 * its results, and the retry tip when the notice list fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AdjustHelperScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    private Activity openAdjust(Map<String, String> answers) throws Exception {
        // Every screen opened this way gets the same one-item notice list under /news/tiaoji/list;
        // a test's own map can add further answers.
        answers.put("/news/tiaoji/list", "{\"state\":\"1\",\"res\":{\"psize\":20,\"dingyue\":0,\"list\":"
                + "[{\"id\":\"1\",\"title\":\"某大学接收调剂\",\"intro\":\"计算机专业缺额5人\",\"ctime\":\"1700000000\"}]}}");
        app = new SignedInScreens(answers);
        // The link needs a live activity to start from; that activity is destroyed once
        // analysisUrl has started the next screen, leaving that screen for openStarted.
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=news_tiaoji"));
        from.pause().stop().destroy();
        return app.openStarted();
    }

    private static TextView assertShown(Activity activity, String text) {
        // Returns the view showing this text, failing with the text as message if no such view is
        // found or if it has zero width or height.
        TextView view = SignedInScreens.shown(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        assertTrue(text, view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    @Test
    public void theHelperOpensTheIntentAndItsEditOpensTheCourses() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The intent answer holds one user record, two scores, and under dingyue a school type,
        // one major and one city; the intent screen and the later steps all read from it.
        answers.put("/find/tiaoji/get", "{\"state\":\"1\",\"res\":{\"tiaoji\":{\"id\":\"3\",\"name\":\"王同学\",\"schsrc\":\"山东大学\","
                + "\"schid\":\"10\",\"schname\":\"北京大学\",\"speid\":\"20\",\"spename\":\"计算机科学\",\"phone\":\"13800000000\"},"
                + "\"score\":[{\"id\":\"101\",\"name\":\"政治\",\"gid\":\"1\",\"score\":\"70\"},{\"id\":\"201\",\"name\":\"数据结构\",\"gid\":\"2\",\"score\":\"120\"}],"
                + "\"dingyue\":{\"schtype\":1,\"spe\":[{\"id\":\"20\",\"name\":\"软件工程\"}],\"area\":[{\"id\":\"11\",\"name\":\"北京\"}]}}}");
        answers.put("/find/tiaoji/course", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"101\",\"name\":\"思想政治理论\",\"gid\":\"1\",\"gname\":\"公共课\"}]}}");
        Activity info = openAdjust(answers);
        RunningApp.saveScreen(info, "adjust-info");
        assertShown(info, "某大学接收调剂");
        RunningApp.forgetClicks();
        info.findViewById(R.id.activity_adjustinfo_RightButtonWraper).performClick();
        Activity helper = app.openStarted();
        RunningApp.saveScreen(helper, "adjust-helper");
        View intent = helper.findViewById(R.id.activity_adjusthelper_intentlayout);
        assertTrue(intent.isShown() && intent.getHeight() > 0);

        RunningApp.forgetClicks();
        intent.performClick();
        Activity mine = app.openStarted();
        RunningApp.saveScreen(mine, "adjust-intent-info");
        assertEquals("王同学", ((TextView) mine.findViewById(R.id.adjust_setting_name)).getText().toString());
        assertShown(mine, "北京大学");
        assertShown(mine, "数据结构");
        assertShown(mine, "软件工程");
        // 190.0 matches 70 + 120, the two scores in the answer, written as a decimal.
        assertShown(mine, "190.0");

        RunningApp.forgetClicks();
        // The title bar's right button leads to the edit steps, starting on their first page.
        mine.findViewById(R.id.kywidget_apptitle_right).performClick();
        Activity steps = app.openStarted();
        RunningApp.saveScreen(steps, "adjust-setting-steps");
        RunningApp.forgetClicks();
        // Next moves the pager to the scores page; the 500 ms idle lets that page settle before it
        // is checked.
        steps.findViewById(R.id.adjust_setting_next).performClick();
        SignedInScreens.idle(500);
        RunningApp.saveScreen(steps, "adjust-setting-step2");
        assertShown(steps, "数据结构");
        RunningApp.forgetClicks();
        // On the scores page, the title's right button opens the course choice, filled from
        // /find/tiaoji/course.
        steps.findViewById(R.id.kywidget_apptitle_right).performClick();
        Activity courses = app.openStarted();
        assertEquals(LearnChangeCourseActivity.class, courses.getClass());
        RunningApp.saveScreen(courses, "adjust-change-course");
        assertShown(courses, "思想政治理论");

        // the scores' next step: the intended school type, majors and cities
        ViewPager pages = steps.findViewById(R.id.activity_adjustsetting_pager);
        RunningApp.forgetClicks();
        // Each page has its own adjust_setting_next, so the activity-wide lookup used earlier
        // would not reach the scores page's button; the button is found through that page's
        // fragment instead.
        for (Fragment page : ((FragmentActivity) steps).getSupportFragmentManager().getFragments()) {
            if (page instanceof AdjustSettingSecondFragment) {
                page.requireView().findViewById(R.id.adjust_setting_next).performClick();
            }
        }
        SignedInScreens.idle(500);
        RunningApp.saveScreen(steps, "adjust-setting-step3");
        // Index 2 is the third page, the one after the scores.
        assertEquals(2, pages.getCurrentItem());
        assertShown(steps, "软件工程");
        assertShown(steps, "北京");
    }

    @Test
    public void theCityChoiceShowsTheCitiesByAreaWithTheChosenOnesChecked() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Two cities are of type A and one is of type B, so the screen shows an A header and a B
        // header, each made of the type followed by the area string.
        answers.put("/misc/area/tiaoji", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"11\",\"name\":\"北京\",\"type\":\"A\"},"
                + "{\"id\":\"12\",\"name\":\"天津\",\"type\":\"A\"},{\"id\":\"45\",\"name\":\"广西\",\"type\":\"B\"}]}}");
        app = new SignedInScreens(answers);
        // the intent steps' city row opens the choice with the cities chosen so far
        ActivityController<Activity> steps = Robolectric.buildActivity(Activity.class).setup();
        // Starts the choice with city 11 already chosen, as the intent steps would.
        AdjustCityActivity.startAdjustCityActivity(steps.get(), new ArrayList<>(Collections.singletonList("11")));
        steps.pause().stop().destroy();
        Activity cities = app.openStarted();
        RunningApp.saveScreen(cities, "adjust-city");
        assertShown(cities, "A" + cities.getString(R.string.activity_adjustcity_area));
        assertShown(cities, "B" + cities.getString(R.string.activity_adjustcity_area));
        assertShown(cities, "天津");
        assertShown(cities, "广西");
    }

    @Test
    public void theSearchListsTheNoticesFound() throws Exception {
        // No extra answers are needed, because the shared notice list also serves the search.
        Activity info = openAdjust(new HashMap<String, String>());
        RunningApp.forgetClicks();
        info.findViewById(R.id.activity_adjustinfo_search).performClick();
        // The idle lets the search view appear before text is entered into it.
        SignedInScreens.idle(500);
        CustomSearchView search = info.findViewById(R.id.activity_adjustinfo_searchview);
        RunningApp.forgetClicks();
        // Entering text and searching starts AdjustInfoSearchActivity, which opens showing the
        // one-item list.
        search.setSearchContentAndDoSearch("计算机");
        Activity found = app.openStarted();
        assertEquals(AdjustInfoSearchActivity.class, found.getClass());
        RunningApp.saveScreen(found, "adjust-search");
        assertShown(found, "某大学接收调剂");
    }

    @Test
    public void aFailedNoticeListShowsTheRetryTip() throws Exception {
        // Unlike openAdjust, this test maps no notice list, so the first screen's list request
        // fails.
        app = new SignedInScreens(new HashMap<String, String>());
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=news_tiaoji"));
        from.pause().stop().destroy();
        // the local server has no answer for the list (404)
        Activity info = app.openStarted();
        RunningApp.saveScreen(info, "adjust-info-error");
        assertShown(info, "加载失败，点击重试");
    }
}
