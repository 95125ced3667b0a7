/*
 * Runs SchoolNewsPresenter on a proxy view, with major 35 from the login answers and a
 * UniversityModel giving school 5, column 2 and second level 1041. It checks the list request and
 * how items with and without a url open. It also checks the feedback and major links, and that a
 * major event empties the list and asks for it again.
 */
package com.melrinia.kynews.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.model.UniversityModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/** A school's senior-experience column: its request, the feedback link, a change of major, opening an item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SchoolNewsRulesTest {
    private NewsTestServer t;

    @After
    public void tearDown() throws Exception {
        t.stop();
    }

    @Test
    public void seniorColumnFollowsTheChosenMajor() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("getSpecID", "35");
        t = new NewsTestServer(login);
        SchoolNewsPresenter presenter = new SchoolNewsPresenter(t.view(SchoolNewsConstract.View.class));
        UniversityModel column = new UniversityModel();
        column.id = "5";
        column.cid = "2";
        column.scid = "1041";
        // The id goes out as sid, cid as cid and scid as scid, while speid is the login's 35.
        assertTrue(presenter.setInitParam(column, "北大"));
        presenter.onStart();
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"n1\"},{\"id\":\"n2\",\"url\":\"http://x/a\"}]}}");
        presenter.onListRefresh(true);
        HttpUrl list = t.request("hideProgress");
        assertEquals(Arrays.asList("2", "5", "0", "1041", "35", "0"), Arrays.asList(list.queryParameter("cid"),
                list.queryParameter("sid"), list.queryParameter("skip"), list.queryParameter("scid"),
                list.queryParameter("speid"), list.queryParameter("type")));
        // n1 has no url and opens the news detail; n2 has one and opens the browser.
        presenter.onListItemClick(0);
        presenter.onListItemClick(1);
        assertTrue(t.calls.containsAll(Arrays.asList("goNewsDetail n1", "goBrowser http://x/a")));
        presenter.onFeedbackClick();
        // The feedback path ends with school 5 and major 35.
        assertTrue(((String) t.last.get("goSuggest")[0]).endsWith("/feedback/news/jingyan/5/35"));
        presenter.onMajorClick();
        assertEquals(Arrays.asList("35", "5", 4), Arrays.asList(t.last.get("goSelectMajor")));

        // another major empties the list and asks again for it
        presenter.onReceiveMajorEvent(new OnSelectMajorEvent("40", "法学"));
        assertEquals(0, t.rows.size());
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[]}}");
        presenter.onListRefresh(true);
        assertEquals("40", t.request("hideProgress").queryParameter("speid"));
    }
}
