/*
 * Runs SchoolScoreLinePresenter on a proxy view for school 5, with major 35 from the login
 * answers. The mode passed to initParams picks the page: 1 asks for score lines and 2 for report
 * ratios, each with its own path and title. One answer feeds both the header data and the first
 * comment page. Comments reach the view through setCommentAdapter as groups keyed by title, and
 * t.rows holds the titles in order; later checks cover paging, replies and which new comments
 * force a reload.
 */
package com.melrinia.kynews.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.model.NewsReportModel;
import com.melrinia.kynews.model.ScoreLineModel;
import com.melrinia.kynews.model.UniversityModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/** School score lines and report ratios: the header from the first page, comment groups, paging, replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SchoolScoreLineRulesTest {
    private NewsTestServer t;
    private SchoolScoreLinePresenter presenter;

    @Before
    public void setUp() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("getSpecID", "35");
        login.put("getSpecName", "法学");
        t = new NewsTestServer(login);
        presenter = new SchoolScoreLinePresenter(t.view(SchoolScoreLineConstract.View.class));
    }

    @After
    public void tearDown() throws Exception {
        t.stop();
    }

    /**
     * Reads a string resource of the running application, so the expected titles match the
     * resources.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<CommentInfo> group(String title) {
        return ((HashMap<String, ArrayList<CommentInfo>>) t.last.get("setCommentAdapter")[1]).get(title);
    }

    @Test
    public void scoreLinesBuildTheChartAndPageTheNewestComments() throws Exception {
        UniversityModel school = new UniversityModel();
        school.id = "5";
        assertTrue(presenter.initParams(school, 1));
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"allagree\":[{\"id\":\"a1\"}],\"list\":[{\"id\":\"c1\"},{\"id\":\"c2\"}],"
                + "\"fenshuxian\":[{\"lineX\":[\"2019\",\"2020\"],\"fenshu\":[300,310],\"users\":[{\"icon\":\"u.png\"}]}]}}");
        presenter.onStart();
        HttpUrl first = t.request("hideProgress");
        assertEquals("/school/score/index", first.encodedPath());
        // schid is the school, speid the login major, and the first page starts at skip 0.
        assertEquals(Arrays.asList("5", "35", "0"), Arrays.asList(first.queryParameter("schid"),
                first.queryParameter("speid"), first.queryParameter("skip")));
        assertTrue(t.calls.contains("setAppTitle " + string(R.string.school_scoreline_title)));
        ScoreLineModel line = (ScoreLineModel) t.last.get("showSchoolScoreLine")[0];
        // lineX and fenshu pair up by index, so 2020 maps to 310.
        assertEquals(310f, line.map.get("2020"), 0f);
        assertEquals(Arrays.asList("u.png"), Arrays.asList(line.userIcons));
        String accepted = string(R.string.school_comment_title_moreaccept);
        String newest = string(R.string.school_comment_title_new);
        // The accepted group comes first because allagree had a row, then the newest.
        assertEquals(Arrays.asList(accepted, newest), t.rows);

        // the next page starts after the newest comments shown and is appended to them
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"2\",\"list\":[{\"id\":\"c3\"}]}}");
        presenter.refreshListView(false);
        // skip 2 is past the two newest comments; c3 joins that group, while the accepted group
        // keeps its one row.
        assertEquals("2", t.request("hideProgress").queryParameter("skip"));
        assertEquals(3, group(newest).size());
        assertEquals(1, group(accepted).size());

        // a reply goes under its comment without a reload; a new comment on this school, major and type reloads
        CommentSuccessEvent reply = new CommentSuccessEvent();
        reply.isSchool = true;
        reply.replyInfo = new CommentReplyInfo();
        reply.replyInfo.pid = "c2";
        // pid c2 matches the second newest comment, which gains the reply and a reply count of 1.
        presenter.onReceiveCommentSuccess(reply);
        assertEquals(1, group(newest).get(1).replys);
        assertEquals(reply.replyInfo, group(newest).get(1).reply.get(0));
        // Still two requests, so the reply caused no reload.
        assertEquals(2, t.server.getRequestCount());
        CommentSuccessEvent other = new CommentSuccessEvent();
        other.isSchool = true;
        other.schoolid = "5";
        other.specid = "35";
        other.schtype = "2";
        // schtype 2 differs from mode 1, so nothing is reloaded.
        presenter.onReceiveCommentSuccess(other);
        assertEquals(2, t.server.getRequestCount());
        other.schtype = "1";
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"list\":[]}}");
        // A matching type reloads from skip 0; with no allagree rows this time, only the newest
        // title is left.
        presenter.onReceiveCommentSuccess(other);
        assertEquals("0", t.request("hideProgress").queryParameter("skip"));
        assertEquals(Arrays.asList(newest), t.rows);
    }

    @Test
    public void reportRatiosGetATitleRowAndAnEmptyGroupPagesFromZero() throws Exception {
        UniversityModel school = new UniversityModel();
        school.id = "5";
        assertTrue(presenter.initParams(school, 2));
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"list\":[],\"baolubi\":[{\"year\":\"2020\",\"regnum\":\"90\",\"sucnum\":\"9\"}]}}");
        presenter.onStart();
        assertEquals("/school/baolubi/index", t.request("hideProgress").encodedPath());
        assertTrue(t.calls.contains("setAppTitle " + string(R.string.school_report_title)));
        List<NewsReportModel> reports = (List<NewsReportModel>) t.last.get("setNewsReports")[0];
        // A title row is placed ahead of the server's 2020 row.
        assertEquals(Arrays.asList("年份", "2020"), Arrays.asList(reports.get(0).year, reports.get(1).year));
        String newest = string(R.string.school_comment_title_new);
        // An empty comment list gets one placeholder row with NULL_ID.
        assertEquals(CommentInfo.NULL_ID, group(newest).get(0).id);

        // the no-comment row is not counted when paging
        t.answer("{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"list\":[{\"id\":\"c1\"}]}}");
        presenter.refreshListView(false);
        // The placeholder is not counted, so skip stays 0, and c1 takes its place as the only row.
        assertEquals("0", t.request("hideProgress").queryParameter("skip"));
        assertEquals(1, group(newest).size());
        assertEquals("c1", group(newest).get(0).id);
    }
}
