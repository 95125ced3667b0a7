package com.melrinia.kynews.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.UniversityModel;

import org.junit.After;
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

/** A school's column as its college card opens it: the rows that the server's list gives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class SchoolScreensTest {
    private NewsTestServer t;
    private ActivityController<?> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        t.stop();
    }

    private static void idleUntil(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && list.getCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSeniorColumnShowsItsRows() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("getSpecID", "35");
        login.put("getSpecName", "法学");
        t = new NewsTestServer(login);
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"n1\",\"title\":\"考研经验\",\"intro\":\"从备考到复试\",\"ctime\":\"1700000000\"}]}}");
        UniversityModel column = new UniversityModel();
        column.id = "5";
        column.cid = "2";
        column.scid = "1041";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolNewsActivity.class);
        intent.putExtra(SchoolNewsActivity.UNIVERSITY_MODEL, column);
        intent.putExtra(SchoolNewsActivity.UNIVERSITY_TITLE, "北大");
        controller = Robolectric.buildActivity(SchoolNewsActivity.class, intent).setup();
        SchoolNewsActivity activity = (SchoolNewsActivity) controller.get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_newscontent_list)).getRefreshableView();
        idleUntil(list, list.getHeaderViewsCount() + 1);
        RunningApp.saveScreen(activity, "school-news");

        View row = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(row.getHeight() > 0);
        TextView title = row.findViewById(R.id.news_item_layout_newstitle_textview);
        assertEquals("考研经验", title.getText().toString());
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0 && title.isShown());
    }

    @Test
    public void theScoreLineShowsItsChartAndComments() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        login.put("getSpecID", "35");
        login.put("getSpecName", "法学");
        login.put("getUID", "7");
        t = new NewsTestServer(login);
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        ServiceRoutes.route(ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE.split("/")[1],
                IUserInfoService.class, new HashMap<String, Object>());
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"list\":[{\"id\":\"c1\",\"uid\":\"2\",\"uname\":\"Lin\",\"content\":\"分数线稳定\",\"ctime\":\"1700000000\"}],"
                + "\"fenshuxian\":[{\"lineX\":[\"2019\",\"2020\"],\"lineY\":[250,300,350],\"fenshu\":[300,310]}]}}");
        UniversityModel school = new UniversityModel();
        school.id = "5";
        // the extras startSchoolScoreLineActivity puts for a college card's score-line entry
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolScoreLineActivity.class);
        intent.putExtra("SCHOOL_MODEL", school);
        intent.putExtra("REQUEST_TYPE", 1);
        controller = Robolectric.buildActivity(SchoolScoreLineActivity.class, intent).setup();
        SchoolScoreLineActivity activity = (SchoolScoreLineActivity) controller.get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_scoreline_comments)).getRefreshableView();
        idleUntil(list, list.getHeaderViewsCount() + 2);
        RunningApp.saveScreen(activity, "school-scoreline");

        View chart = list.findViewById(R.id.view_news_score_line_view);
        assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);
        TextView content = list.findViewById(R.id.comment_itemlayout_commentcontent);
        assertEquals("分数线稳定", content.getText().toString());
        assertTrue(content.getWidth() > 0 && content.getHeight() > 0 && content.isShown());
    }
}
