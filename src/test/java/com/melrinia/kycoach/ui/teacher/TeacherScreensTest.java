/*
 * Walks the coaching screens of the signed-in app in one test, with a fixed answer for each
 * request path. The test moves from the teacher list to a teacher's detail and reviews, and to the
 * release form with its type and school pickers. From the teacher list it then goes to my demands,
 * a demand's offers and the buy button's order form. Each step taps a view, takes the activity
 * `openStarted` or `tapToOpen` returns, saves a screenshot and checks that key texts are shown
 * with a height. The screens are opened in order from activities kept from earlier steps, such as
 * `teachers` and `detail`.
 */
package com.melrinia.kycoach.ui.teacher;

import static com.melrinia.kyucenter.SignedInScreens.row;
import static com.melrinia.kyucenter.SignedInScreens.shownWithHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.ui.demand.DemandInfoActivity;
import com.melrinia.kycoach.ui.demand.ReleaseDemandActivity;
import com.melrinia.kycoach.ui.demand.SelectRemandSchoolList;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyorder.ui.order.SubmitOrderActivity;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Coaching from its link's page: the teacher list, a teacher's detail, its reviews and the release
 * form with its type and school choices; my demands, a demand's teacher offers and the buy
 * button's order form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class TeacherScreensTest {
    /**
     * Created inside the test with its answers and closed in `close`.
     */
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Clears router state from earlier test classes before any route is opened.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void teachersTheirDetailReviewsAndADemandsOffers() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // These answers carry `state` "0", unlike the course and hall tests, which answer with
        // "1".
        answers.put("/fudao/teacher/list", "{\"state\":\"0\",\"res\":{\"psize\":\"20\",\"list\":[{\"tuid\":\"7\",\"name\":\"王老师\","
                + "\"schname\":\"北京大学\",\"spenames\":\"应用数学\",\"intro\":\"十年考研数学辅导\",\"state\":\"1\",\"rate\":\"4\","
                + "\"services\":[{\"ordersn\":\"s1\",\"name\":\"一对一答疑\"}]}]}}");
        // The teacher detail holds services, a one-comment `rates` block, `class_desc` and
        // `guide_plan`, so each of its sections has data.
        answers.put("/fudao/teacher/get", "{\"state\":\"0\",\"res\":{\"tuid\":\"7\",\"name\":\"王老师\",\"state\":\"1\","
                + "\"masschname\":\"北京大学\",\"masspename\":\"应用数学\",\"yan_year\":\"2018\",\"bsyear\":\"2017\",\"maexams\":\"410\","
                + "\"maexam1\":\"80\",\"maexam2\":\"0\",\"intro\":\"十年考研数学辅导\",\"bsschname\":\"南开大学\",\"bsspename\":\"数学\","
                + "\"v_intro\":\"\",\"rate\":\"4\",\"students\":\"12\",\"hours\":\"30\",\"percentage\":\"98\",\"course_use\":\"线上一对一\","
                + "\"services\":[{\"id\":\"31\",\"name\":\"高数串讲\",\"title\":\"八次课讲完高数\",\"total_price\":\"800\",\"total_time\":\"8\"}],"
                + "\"rates\":{\"total\":\"1\",\"comments\":[{\"uid\":\"11\",\"uname\":\"小明\",\"info\":\"讲得很清楚\",\"ctime\":\"1700000000\","
                + "\"rate\":\"5\",\"sname\":\"高数串讲\"}]},"
                + "\"class_desc\":[{\"title\":\"课程摘要\",\"desc_title\":\"高数\",\"list\":[{\"title\":\"极限\",\"content\":\"两次课\"}]}],"
                + "\"guide_plan\":[{\"title\":\"基础\",\"desc_title\":\"三月\",\"list\":[{\"title\":\"教材\",\"content\":\"通读一遍\"}]}]}}");
        answers.put("/fudao/comment/list", "{\"state\":\"0\",\"res\":{\"total\":\"1\",\"comments\":[{\"uid\":\"11\",\"uname\":\"小明\","
                + "\"info\":\"讲得很清楚\",\"ctime\":\"1700000000\",\"rate\":\"5\",\"sname\":\"高数串讲\"}]}}");
        // One demand type, which the type picker must list.
        answers.put("/fudao/task/types", "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"list\":[{\"id\":\"3\",\"name\":\"考研专业课答疑\"}]}}");
        answers.put("/fudao/task/list", "{\"state\":\"0\",\"res\":{\"list\":[{\"id\":\"d1\",\"title\":\"求数学辅导老师\","
                + "\"content\":\"高数基础薄弱\",\"ctime\":\"1700000000\",\"total\":\"1\",\"uid\":\"11\",\"uname\":\"小明\",\"schname\":\"某大学\","
                + "\"spename\":\"数学\",\"cname\":\"一对一\"}]}}");
        // The demand's one teacher offer has `buy` "0", and its buy button is expected to show and
        // to open the order form.
        answers.put("/fudao/task/get", "{\"state\":\"0\",\"res\":{\"id\":\"d1\",\"title\":\"求数学辅导老师\",\"content\":\"高数基础薄弱\","
                + "\"ctime\":\"1700000000\",\"uid\":\"11\",\"uname\":\"小明\",\"schname\":\"某大学\",\"spename\":\"数学\",\"cname\":\"一对一\","
                + "\"state\":\"-1\",\"islook\":\"1\",\"teachers\":{\"list\":[{\"id\":\"b1\",\"tid\":\"41\",\"tuid\":\"7\",\"tname\":\"王老师\","
                + "\"ctime\":\"1700000100\",\"content\":\"可以每周两次\",\"total\":\"10\",\"price\":\"100\",\"total_price\":\"1000\",\"buy\":\"0\"}]}}}");
        app = new SignedInScreens(answers);
        // The school picker lists the signed-in user's `schnames`, with `schids` in the same
        // order, so the user is logged in again with both schools set.
        UserBasicInfoModel user = LoginManager.getUserBasicInfoModel();
        user.schnames = "北京大学,南开大学";
        user.schids = "1,2";
        LoginManager.doUserLogin(user);
        ArouterTurn.goToMyTeacherListActivity();
        Activity teachers = app.openStarted();
        RunningApp.saveScreen(teachers, "coach-teachers");
        TextView name = shownWithHeight(teachers, "王老师");
        // The list's `iv1` view must have been laid out with a width.
        assertTrue(teachers.findViewById(R.id.iv1).getWidth() > 0);
        shownWithHeight(teachers, "一对一答疑");

        // `row` takes the list row holding the name, and tapping it opens that teacher's detail.
        row(name).performClick();
        Activity detail = app.openStarted();
        RunningApp.saveScreen(detail, "coach-teacher-detail");
        shownWithHeight(detail, "南开大学");
        shownWithHeight(detail, "高数串讲");
        // The release button must be laid out, since the release form is opened from it below.
        assertTrue(detail.findViewById(R.id.llReleaseDemand).getHeight() > 0);

        detail.findViewById(R.id.tvRateTotal).performClick();
        Activity reviews = app.openStarted();
        RunningApp.saveScreen(reviews, "coach-teacher-reviews");
        shownWithHeight(reviews, "讲得很清楚");

        // Returns to `detail` after the reviews screen to tap release there.
        Activity release = app.tapToOpen(detail.findViewById(R.id.llReleaseDemand));
        assertEquals(ReleaseDemandActivity.class, release.getClass());
        RunningApp.saveScreen(release, "coach-release-demand");
        shownWithHeight(release, "王老师");
        assertTrue(release.findViewById(R.id.btnCommit).getHeight() > 0);
        // Tapping the type row on the release form opens the type picker.
        Activity types = app.tapToOpen(release.findViewById(R.id.rlSpe));
        RunningApp.saveScreen(types, "coach-demand-types");
        shownWithHeight(types, "考研专业课答疑");
        // Tapping the school row opens `SelectRemandSchoolList`; "南开大学" is the second school set
        // on the user above.
        Activity schools = app.tapToOpen(release.findViewById(R.id.rlSch));
        assertEquals(SelectRemandSchoolList.class, schools.getClass());
        RunningApp.saveScreen(schools, "coach-demand-schools");
        shownWithHeight(schools, "南开大学");

        // my demands, then the demand's teacher offers
        teachers.findViewById(R.id.rlDemand).performClick();
        // The my-demands entry was tapped on the teacher list kept from the first step.
        Activity demands = app.openStarted();
        RunningApp.saveScreen(demands, "coach-my-demands");
        row(shownWithHeight(demands, "求数学辅导老师")).performClick();
        Activity demand = app.openStarted();
        assertEquals(DemandInfoActivity.class, demand.getClass());
        RunningApp.saveScreen(demand, "coach-demand-info");
        // The offer's `content` text shows that the demand's `teachers` list was drawn.
        shownWithHeight(demand, "可以每周两次");
        View buy = demand.findViewById(R.id.ivBuy);
        assertTrue(buy.getHeight() > 0);

        // the offer's buy button opens the order form through its route
        buy.performClick();
        Activity order = app.openStarted();
        assertEquals(SubmitOrderActivity.class, order.getClass());
    }
}
