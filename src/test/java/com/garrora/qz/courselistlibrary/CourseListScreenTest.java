package com.garrora.qz.courselistlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.function.LongSupplier;

import okhttp3.HttpUrl;

/**
 * The qz course list, opened by the route of the learning centre's "全部课程" (ArouterTurn.goMyCourse):
 * its company tabs and each tab's course groups come from the local server through the qz environment
 * prefix, and are drawn; a featured course's card opens its course page; the featured group's
 * "全部课程" opens all courses (the first year's categories, their subjects and course groups, whose
 * 1v1 card opens its course page) and the
 * open classes' "查看更多" the free open classes, each from the server's answer. A pay page opens in the qz web view under its title bar. The learning centre
 * (tab 3) asks the same server for my live courses (kylearn Constant.INTERFACE_URL_GET_MYLIVECOURSE),
 * which head that link; the server has none, as the centre's rows can't be bound yet (their header
 * layout is empty). With no tabs in the server's answer the list shows its empty view, whose 刷新 asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseListScreenTest {
    private final String liveCourses = Constant.INTERFACE_URL_GET_MYLIVECOURSE;
    private QzLocalServer local;
    private volatile boolean noTabs;
    private volatile boolean noLiveTimes;
    private volatile HttpUrl activityIds;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer((request, path) -> {
            if (path.equals("/course/index/studyCenterV2")) {
                return "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{}}";
            }
            if (path.endsWith("/hd/api/qingzhou/activity/user-activity-ids")) {
                activityIds = request.getRequestUrl();
            }
            if (path.endsWith("/api-shop/common/config/company") && noTabs) {
                return "{\"status\":\"200\",\"result\":[]}";
            }
            if (path.endsWith("/api-shop/common/config/company")) {
                return "{\"status\":\"200\",\"result\":[{\"id\":3,\"name\":\"考研\"},{\"id\":5,\"name\":\"专升本\"}]}";
            }
            if (path.endsWith("/api-shop/app/ky-goods")) {
                return "{\"status\":200,\"message\":\"\",\"result\":[{\"type\":\"feature_courses\","
                        + "\"order\":1,\"group_name\":\"精品课程\",\"data\":[{\"goods_id\":\"11\",\"goods_name\":\"数学全程班\","
                        + "\"goods_desc\":\"基础到冲刺\",\"price\":\"1999\",\"goods_number\":30,\"goods_type\":1,\"user_buy_flag\":false,"
                        + "\"subject\":[{\"id\":\"2\",\"name\":\"数学\"}],\"teacher\":[{\"id\":7,\"name\":\"王老师\"}],"
                        + "\"redirect_url\":\"" + local.server.url("/goods/11") + "\"}]},"
                        + "{\"type\":\"open_courses\",\"order\":2,\"group_name\":\"公开课\",\"data\":[]}]}";
            }
            if (path.endsWith("/api-shop/app/ky-goods-cate")) {
                return "{\"status\":200,\"message\":\"\",\"result\":{\"year\":[{\"id\":\"2027\",\"name\":\"27考研\"}],"
                        + "\"category\":[{\"name\":\"公共课\",\"value\":\"common\",\"subject\":[{\"id\":\"2\",\"name\":\"数学\"},{\"id\":\"3\",\"name\":\"英语\"}]},"
                        + "{\"name\":\"联报\",\"value\":\"package\",\"subject\":[{\"id\":\"package-common\",\"name\":\"公共课\"}]}]}}";
            }
            if (path.endsWith("/api-shop/app/ky-goods-list")) {
                return "{\"status\":200,\"message\":\"\",\"result\":[{\"group_name\":\"数学精讲\",\"da\":\"3门课联报立减\",\"data\":[{\"goods_id\":\"31\","
                        + "\"goods_name\":\"数学强化班\",\"goods_desc\":\"强化到冲刺\",\"price\":\"999\",\"goods_number\":20,\"goods_type\":2},"
                        + "{\"goods_id\":\"32\",\"goods_name\":\"数学一对一\",\"goods_desc\":\"名师一对一答疑\",\"goods_type\":3,"
                        + "\"subject\":[{\"id\":\"2\",\"name\":\"数学\"}],\"teacher\":[{\"id\":8,\"name\":\"李老师\",\"img\":\"\"}],"
                        + "\"redirect_url\":\"" + local.server.url("/goods/32") + "\"}]}]}";
            }
            if (path.endsWith("/hd/qingzhou/ky_activity/search_by_type") && noLiveTimes) {
                return "{\"status\":200,\"message\":\"\",\"result\":{\"page\":1,\"tatal\":1,\"item\":[{\"id\":22,"
                        + "\"title\":\"考研英语公开课\",\"subtitle\":\"长难句一课通\",\"subject_cn\":\"英语\",\"price\":\"0\",\"buy_num\":8,"
                        + "\"buy_limit\":500}]}}";
            }
            if (path.endsWith("/hd/qingzhou/ky_activity/search_by_type")) {
                return "{\"status\":200,\"message\":\"\",\"result\":{\"page\":1,\"tatal\":1,\"item\":[{\"id\":21,"
                        + "\"title\":\"考研数学公开课\",\"subtitle\":\"一小时讲透极限\",\"subject_cn\":\"数学\",\"price\":\"0\",\"buy_num\":120,"
                        + "\"buy_limit\":500,\"course_public\":{\"id\":3,\"start_time\":4102444800,\"end_time\":4102448400}}]}}";
            }
            return null;
        });
        local.pointHere(false, true);
        Constant.INTERFACE_URL_GET_MYLIVECOURSE = local.server.url("/course/live/lists").toString();
        local.signedIn();
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeEverything() throws Exception {
        local.close();
        Constant.INTERFACE_URL_GET_MYLIVECOURSE = liveCourses;
    }

    @Test
    public void theListShowsTheCompaniesOfTheServerAsTabs() throws Exception {
        local.open(HomeTabActivity.class, null);
        List<String> paths = local.paths;
        RunningApp.idleUntil(() -> paths.contains("/course/live/lists"), 100);
        assertTrue(paths.toString(), paths.contains("/course/live/lists"));
        ArouterTurn.goMyCourse("");
        CourseListActivity courses = local.open(CourseListActivity.class, RunningApp.nextStarted(CourseListActivity.class)).get();
        LinearLayout tabs = courses.findViewById(R.id.llHeaderTab);
        View shown = courses.getWindow().getDecorView();
        TextView title = SignedInScreens.waitForText(shown, "数学全程班", 150);
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.endsWith("/api-shop/common/config/company")));
        assertEquals(2, tabs.getChildCount());
        assertEquals("考研", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("专升本", ((TextView) tabs.getChildAt(1)).getText().toString());
        RunningApp.saveScreen(courses, "course_list");
        assertNotNull(paths.toString(), title);
        assertTrue(tabs.getChildAt(0).getHeight() > 0);
        assertTrue(title.getHeight() > 0);

        // signed in (as the login leaves the user), a tap on the course card opens the course page in the qz web view
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.dxs_user_id = "1024";
        local.signIn(user);
        ((View) title.getParent()).performClick();
        QzWebViewActivity page = local.open(QzWebViewActivity.class, RunningApp.nextStarted(QzWebViewActivity.class)).get();
        assertEquals(local.server.url("/goods/11").toString(), page.getIntent().getStringExtra("url"));

        // the featured group's "全部课程" opens all courses: the first year's categories, each with its subjects and groups
        TextView more = courses.findViewById(R.id.tvMore);
        assertEquals("全部课程", more.getText().toString());
        more.performClick();
        AllPublicCourseActivity all = local.open(AllPublicCourseActivity.class, RunningApp.nextStarted()).get();
        TextView course = SignedInScreens.waitForText(all.getWindow().getDecorView(), "数学强化班", 150);
        RunningApp.saveScreen(all, "qz-all-courses");
        assertNotNull(paths.toString(), course);
        assertNotNull(SignedInScreens.laidOut(all.getWindow().getDecorView(), "数学精讲"));
        assertNotNull(SignedInScreens.laidOut(all.getWindow().getDecorView(), "英语"));
        // a 1v1 course's card (goods_type 3), tapped, opens its course page in the qz web view
        ((View) SignedInScreens.laidOut(all.getWindow().getDecorView(), "数学一对一").getParent()).performClick();
        QzWebViewActivity oneToOne = local.open(QzWebViewActivity.class, RunningApp.nextStarted(QzWebViewActivity.class)).get();
        assertEquals(local.server.url("/goods/32").toString(), oneToOne.getIntent().getStringExtra("url"));
        // the group's package offer (its da) shows under it, and its 查看 turns to the package category's page
        assertNotNull(SignedInScreens.laidOut(all.getWindow().getDecorView(), "3门课联报立减"));
        ViewPager pager = all.findViewById(R.id.fm_viewpager);
        SignedInScreens.laidOut(all.getWindow().getDecorView(), "查看").performClick();
        assertEquals(1, pager.getCurrentItem());

        // the open classes' "查看更多" opens the free open classes, listed from the server
        RunningApp.forgetClicks();
        SignedInScreens.laidOut(shown, "查看更多").performClick();
        FreePublicCourseActivity free = local.open(FreePublicCourseActivity.class, RunningApp.nextStarted()).get();
        TextView detail = SignedInScreens.waitForText(free.getWindow().getDecorView(), "一小时讲透极限", 150);
        RunningApp.saveScreen(free, "qz-free-courses");
        assertNotNull(paths.toString(), detail);
        assertNotNull(SignedInScreens.laidOut(free.getWindow().getDecorView(), "免费报名"));
    }

    @Test
    public void noTabsShowTheEmptyViewWhoseRefreshAsksAgain() throws Exception {
        noTabs = true;
        HomeTabActivity home = local.open(HomeTabActivity.class, null).get();
        assertTrue(new UrlAnalysisUtility().analysisUrl(home, "melrinia://?act=open_myCourseList"));
        CourseListActivity courses = local.open(CourseListActivity.class, RunningApp.nextStarted(CourseListActivity.class)).get();
        View empty = courses.findViewById(R.id.llEmptyView);
        LongSupplier asked = () -> local.paths.stream().filter(p -> p.endsWith("/api-shop/common/config/company")).count();
        RunningApp.idleUntil(empty::isShown, 100);
        RunningApp.saveScreen(courses, "course_list_empty");
        assertTrue(local.paths.toString(), empty.isShown());
        long before = asked.getAsLong();
        courses.findViewById(R.id.tvRefresh).performClick();
        RunningApp.idleUntil(() -> asked.getAsLong() > before, 100);
        assertEquals(before + 1, asked.getAsLong());
    }

    @Test
    public void aFreeClassWithoutItsLiveTimesIsListedWithNoStartDate() throws Exception {
        noLiveTimes = true;
        FreePublicCourseActivity free = local.open(FreePublicCourseActivity.class, null).get();
        TextView detail = SignedInScreens.waitForText(free.getWindow().getDecorView(), "长难句一课通", 150);
        assertNotNull(local.paths.toString(), detail);
        assertNotNull(SignedInScreens.laidOut(free.getWindow().getDecorView(), "免费报名"));
    }

    @Test
    public void theFreeClassesAskForTheUsersSignedUpActivitiesOfTheirTenant() throws Exception {
        local.open(FreePublicCourseActivity.class, null);
        RunningApp.idleUntil(() -> activityIds != null, 100);
        assertNotNull(local.paths.toString(), activityIds);
        assertEquals("3", activityIds.queryParameter("tenant"));
    }

    @Test
    public void aPayPageOpensInTheQzWebViewUnderItsTitleBar() throws Exception {
        HomeTabActivity home = local.open(HomeTabActivity.class, null).get();
        String page = local.server.url("/order/pay?goods_id=11").toString();
        ArouterTurn.gotoQzWebViewActivity(home, page);
        QzWebViewActivity web = local.open(QzWebViewActivity.class, RunningApp.nextStarted(QzWebViewActivity.class)).get();
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(web, "qz-webview");
        WebView content = web.findViewById(R.id.cwvContent);
        assertEquals(page, shadowOf(content).getLastLoadedUrl());
        // the page gets the height below the title bar (Robolectric's web view itself measures no size)
        assertTrue(((View) content.getParent()).getHeight() > 400);
        assertEquals(View.GONE, web.findViewById(R.id.tvErrorTip).getVisibility());
        // an order page gets the reload control in its title bar
        assertTrue(web.findViewById(R.id.ivRefresh).isShown());
    }
}
