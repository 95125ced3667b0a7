/*
 * Signs in through SignedInScreens, points the qz clients at a QzLocalServer whose dispatcher
 * answers analyze and material search requests with each test's bodies, opens
 * GlobalNewSearchActivity through the router, searches a word and checks texts laid out on screen.
 * Each test builds its own SignedInScreens with its map of answers before calling search, and
 * close shuts both servers. The analysis body lives in a volatile field the dispatcher reads on
 * every request, so a test can change it and search again on the same screen.
 */
package com.melrinia.kysearch.ui.search2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysearch.R;
import com.melrinia.kyucenter.SignedInScreens;
import com.melrinia.kywidgetlib.search.CustomSearchView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The search's results: its forum page lists the threads that the server found for the word, with their forum; a word
 * that names a school shows the school above the pages, and the papers page lists that school's papers; a word naming a
 * major shows the major's card, and one naming a school and a major the card of that school's major.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchResultsScreenTest {
    private SignedInScreens app;
    private QzLocalServer qz;
    /** The qz clients' answer to the word's analysis. */
    private volatile String analysis;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
        qz.close();
    }

    /** The search screen, after the word was searched: the qz clients answer the word's analysis and the papers. */
    private Activity search(String word, String analysis, final String papers) throws Exception {
        // Set before the server starts, so the first analyze request already sees it.
        this.analysis = analysis;
        qz = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matches by substring, including the "?" that starts a query; requests that are
                // neither analyze nor material search get 404.
                return request.getPath().contains("/api-cpp/search/analyze?") ? new MockResponse().setBody(SearchResultsScreenTest.this.analysis)
                        : request.getPath().contains("/api-cpp/material/search?") ? new MockResponse().setBody(papers)
                        : new MockResponse().setResponseCode(404);
            }
        });
        qz.pointQzClientsHere(RuntimeEnvironment.getApplication());
        ArouterTurn.goToGlobalNewSearchActivity();
        // Returns the activity the router call above started.
        Activity search = app.openStarted();
        ((CustomSearchView) search.findViewById(R.id.globalsearch_searchview)).setSearchContentAndDoSearch(word);
        // Gives the analyze request and the resulting layout time to finish before the caller
        // asserts.
        SignedInScreens.idle(1000);
        return search;
    }

    @Test
    public void theForumPageListsTheThreadsFound() throws Exception {
        // The single entry answers the forum search with type=3 and one thread that has a subject,
        // a message and the forum name fname.
        app = new SignedInScreens(Collections.singletonMap("/misc/search/index?wd=%E6%94%BF%E6%B2%BB&type=3",
                "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"tokenizer\":[\"政治\"],\"postlist\":[{\"id\":\"7\",\"subject\":\"政治怎么复习\","
                        + "\"message\":\"政治选择题的复习方法\",\"fname\":\"考研政治\",\"author\":\"小李\",\"ctime\":1700000000,"
                        + "\"url\":\"melrinia://?act=club_thread&id=7\"}]}}"));
        // the word's analysis (no school or major in it) turns the screen to its results
        Activity search = search("政治", "{\"status\":200,\"result\":{}}", "{\"status\":200,\"result\":{}}");
        ((ViewPager) search.findViewById(R.id.globalsearch_viewpager)).setCurrentItem(2, false);
        // Item 2 of the pager is the forum page; false switches without animation, and the wait
        // lets the page's request and layout finish.
        SignedInScreens.idle(1500);
        RunningApp.saveScreen(search, "search-forum-results");
        // Each lookup is one field of the thread: the message here, then the subject, then the
        // forum name.
        TextView thread = SignedInScreens.shown(search.findViewById(R.id.globalsearch_viewpager), "政治选择题的复习方法");
        assertNotNull(thread);
        assertTrue(thread.isShown() && thread.getHeight() > 0 && thread.getWidth() > 0);
        TextView subject = SignedInScreens.shown(search.findViewById(R.id.globalsearch_viewpager), "政治怎么复习");
        assertTrue(subject != null && subject.getHeight() > 0);
        TextView forum = SignedInScreens.shown(search.findViewById(R.id.globalsearch_viewpager), "考研政治");
        assertTrue(forum != null && forum.getHeight() > 0);
    }

    @Test
    public void aWordNamingASchoolShowsTheSchoolAndItsPapers() throws Exception {
        app = new SignedInScreens(Collections.<String, String>emptyMap());
        // The analysis holds one school and no major, so a school card appears; the papers body
        // holds one paper for the papers page.
        Activity search = search("北大", "{\"status\":200,\"result\":{\"containSchool\":[{\"id\":10001,\"school_name\":\"北京大学\","
                + "\"province_name\":\"北京\",\"is985\":1,\"is211\":1}]}}",
                "{\"status\":200,\"result\":{\"total\":1,\"page\":1,\"list\":[{\"title\":\"北京大学历年真题\",\"url\":\"https://x.example/p\"}]}}");
        ((ViewPager) search.findViewById(R.id.globalsearch_viewpager)).setCurrentItem(1, false);
        // Item 1 of the pager is the papers page.
        SignedInScreens.idle(500);
        RunningApp.saveScreen(search, "search-school-papers");
        // The school card sits in search_rv, above the pager, not inside it.
        TextView school = SignedInScreens.shown(search.findViewById(R.id.search_rv), "北京大学");
        assertTrue(school != null && school.isShown() && school.getHeight() > 0);
        TextView paper = SignedInScreens.shown(search.findViewById(R.id.globalsearch_viewpager), "北京大学历年真题");
        assertTrue(paper != null && paper.isShown() && paper.getHeight() > 0);
    }

    @Test
    public void aWordNamingAMajorShowsTheMajorCardAndWithASchoolTheSchoolMajorCard() throws Exception {
        app = new SignedInScreens(Collections.<String, String>emptyMap());
        // From this major, the card shows major_code 081200 as "专业代码：081200" and week_exam_num 36
        // as "近7日新增关注：36人".
        String major = "{\"id\":\"81200\",\"major_name\":\"计算机科学与技术\",\"major_code\":\"081200\",\"major_type\":\"学术学位\","
                + "\"first_major_name\":\"工学\",\"second_major_name\":\"计算机科学与技术\",\"exam_num\":1520,\"week_exam_num\":36}";
        Activity search = search("计算机", "{\"status\":200,\"result\":{\"containMajor\":[" + major + "]}}", "{\"status\":200,\"result\":{}}");
        RunningApp.saveScreen(search, "search-major-card");
        TextView name = SignedInScreens.shown(search.findViewById(R.id.search_rv), "计算机科学与技术");
        assertTrue(name != null && name.getHeight() > 0 && name.getWidth() > 0);
        TextView code = SignedInScreens.shown(search.findViewById(R.id.search_rv), "专业代码：081200");
        assertTrue(code != null && code.getHeight() > 0);
        TextView added = SignedInScreens.shown(search.findViewById(R.id.search_rv), "近7日新增关注：36人");
        assertTrue(added != null && added.getHeight() > 0);

        // The relation pairs school 10001 with major 81200, so the second search shows one card
        // for that school's major; the volatile field hands the new body to the next analyze
        // request.
        analysis = "{\"status\":200,\"result\":{\"containMajor\":[" + major + "],\"containSchool\":[{\"id\":10001,"
                + "\"school_name\":\"北京大学\",\"province_name\":\"北京\",\"is985\":1,\"exam_num\":8800,\"week_exam_num\":120}],"
                + "\"schoolMajorRelation\":[{\"school_id\":\"10001\",\"third_major_id\":\"81200\"}]}}";
        ((CustomSearchView) search.findViewById(R.id.globalsearch_searchview)).setSearchContentAndDoSearch("北大计算机");
        SignedInScreens.idle(1000);
        RunningApp.saveScreen(search, "search-composite-card");
        // The card's title is the school name, a space, then the major name.
        TextView both = SignedInScreens.shown(search.findViewById(R.id.search_rv), "北京大学 计算机科学与技术");
        assertTrue(both != null && both.getHeight() > 0 && both.getWidth() > 0);
        // The province is followed by " | " in the same text.
        TextView province = SignedInScreens.shown(search.findViewById(R.id.search_rv), "北京 | ");
        assertTrue(province != null && province.getHeight() > 0);
        // The school's exam_num 8800 appears as "今年关注人数：8800人".
        TextView follows = SignedInScreens.shown(search.findViewById(R.id.search_rv), "今年关注人数：8800人");
        assertTrue(follows != null && follows.getHeight() > 0);
    }
}
