/*
 * Opens document screens the way a link does: openLink passes a melrinia link to
 * UrlAnalysisUtility from a short-lived activity, tears that activity down, and takes the activity
 * it started from SignedInScreens. Each test builds SignedInScreens with the JSON for its screen's
 * request paths, then checks that views are shown with a positive size rather than only present,
 * and calls RunningApp.saveScreen for each state. The cases cover the bought and unbought detail
 * bars, the list's hot-word search leading to a results screen, and my downloads with a senior's
 * entry and a document's score button.
 */
package com.melrinia.kynews.ui.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kynews.R;
import com.melrinia.kyucenter.SignedInScreens;
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Documents as their links open them: a bought document's detail (its facts, intro rows, and the bar with consult
 * and read online), an unbought one's buy and consult bar, the document list with its search (a hot word's results), and my downloads (a senior's material and a document row with its score button).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DocScreensTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Runs once, before any test in the class builds its screens.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    /**
     * Builds a plain activity only to have a context from which the link can be opened.
     */
    private Activity openLink(String link) throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // analysisUrl must return true, meaning the link was recognized and acted on.
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), link));
        // The source activity is paused, stopped and destroyed before the started activity is
        // fetched.
        from.pause().stop().destroy();
        return app.openStarted();
    }

    @Test
    public void aBoughtDocumentShowsItsFactsAndReadOnline() throws Exception {
        // The detail path is the only answer; isbuy 1 selects the bought bar, and intro holds one
        // title and content row.
        app = new SignedInScreens(Collections.singletonMap("/school/download/get",
                "{\"state\":\"1\",\"res\":{\"aid\":3,\"tid\":\"9\",\"title\":\"2026考研数学真题\",\"hits\":120,\"feetype\":0,"
                        + "\"realprice\":\"0\",\"college\":\"北京大学\",\"catalog\":\"第一章 高等数学\",\"isbuy\":1,\"star\":4,"
                        + "\"intro\":[{\"title\":\"格式\",\"content\":\"PDF，共32页\"}]}}"));
        // act=down_subject with id 3 matches aid 3 in the answer.
        Activity doc = openLink("melrinia://?act=down_subject&id=3");
        RunningApp.saveScreen(doc, "doc-detail");

        TextView title = doc.findViewById(R.id.docdetail_item_title);
        assertEquals("2026考研数学真题", title.getText().toString());
        // A height above 0 shows the title was laid out, not only given its text.
        assertTrue(title.getHeight() > 0);
        TextView intro = SignedInScreens.shown(doc.findViewById(R.id.docdetail_base_layout), "PDF，共32页");
        assertNotNull(intro);
        assertTrue(intro.getHeight() > 0);
        // the bought bar: consult and read online with their words; download is hidden, and its word with it
        View bar = doc.findViewById(R.id.docdetail_buy);
        View read = doc.findViewById(R.id.docdetail_buy_onlineread);
        // isShown needs the bar and all its parents visible; width and height above 0 need layout
        // to have run.
        assertTrue(bar.isShown() && read.isShown() && read.getWidth() > 0 && read.getHeight() > 0);
        assertTrue(doc.findViewById(R.id.docdetail_buy_zx).getWidth() > 0);
        assertTrue(SignedInScreens.shown(bar, "在线阅读").getWidth() > 0);
        // shown still finds 立即下载 inside the bar, so hiding is checked by its zero width.
        assertEquals(0, SignedInScreens.shown(bar, "立即下载").getWidth());
    }

    @Test
    public void anUnboughtDocumentOffersBuyAndConsultAndBuyOpensItsPage() throws Exception {
        // isbuy 0 with realprice 19. buyurl is itself a melrinia webview link wrapping a
        // URL-encoded http address.
        app = new SignedInScreens(Collections.singletonMap("/school/download/get",
                "{\"state\":\"1\",\"res\":{\"aid\":4,\"tid\":\"9\",\"title\":\"政治押题卷\",\"hits\":30,\"feetype\":0,\"realprice\":\"19\","
                        + "\"isbuy\":0,\"buyurl\":\"melrinia://?act=webview&redirect=http%3A%2F%2Flocalhost%2Fbuy%3Fid%3D4\"}}"));
        Activity doc = openLink("melrinia://?act=down_subject&id=4");
        RunningApp.saveScreen(doc, "doc-detail-unbought");

        View bar = doc.findViewById(R.id.docdetail_unbuy);
        // Only the unbought bar is shown; the bought bar is not.
        assertTrue(bar.isShown() && !doc.findViewById(R.id.docdetail_buy).isShown());
        TextView buy = doc.findViewById(R.id.docdetail_unbuy_lj);
        assertTrue(buy.getText().length() > 0 && buy.getWidth() > 0 && buy.getHeight() > 0);
        assertTrue(doc.findViewById(R.id.docdetail_unbuy_zx).getWidth() > 0);
        assertTrue(SignedInScreens.shown(bar, "咨询").getWidth() > 0);
        buy.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The URL travels as the BROWSER_URL_INFO string extra of the started intent.
        assertEquals("http://localhost/buy?id=4", page.getStringExtra("BROWSER_URL_INFO"));
    }

    @Test
    public void theDocumentListSearchesAHotWordAndShowsTheResults() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Three paths are answered: the list, its hot words, and the search results.
        answers.put("/school/download/list", "{\"state\":\"1\",\"res\":{\"category\":[{\"title\":\"真题\",\"id\":\"1\"}],"
                + "\"list\":[{\"aid\":1,\"tid\":\"2\",\"title\":\"英语一历年真题\",\"hits\":56,\"feetype\":0,\"realprice\":\"0\"}]}}");
        answers.put("/school/download/hotsearch", "{\"state\":\"1\",\"res\":{\"list\":[{\"title\":\"数学二\"}]}}");
        answers.put("/school/download/search", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[{\"aid\":5,\"tid\":\"2\",\"title\":\"数学二公式手册\",\"hits\":9,\"feetype\":0}]}}");
        // The list answer has one category and one document, whose title must be laid out in
        // doc_list.
        app = new SignedInScreens(answers);
        Activity docs = openLink("melrinia://?act=down_index");
        RunningApp.saveScreen(docs, "doc-list");
        assertTrue(SignedInScreens.shown(docs.findViewById(R.id.doc_list), "英语一历年真题").getHeight() > 0);

        TextView searchTip = docs.findViewById(R.id.doc_list_header_search);
        assertTrue(searchTip.getWidth() > 0);
        RunningApp.forgetClicks();
        searchTip.performClick();
        // Idles for 1000 so the search view can open and load its hot words.
        SignedInScreens.idle(1000);
        View search = docs.findViewById(R.id.doc_searchview);
        RunningApp.saveScreen(docs, "doc-list-search");
        TextView hot = SignedInScreens.shown(search, "数学二");
        assertTrue(hot.getWidth() > 0 && hot.getHeight() > 0);
        // Walks up from the word's text to the tag view directly inside TagFlowLayout; that tag
        // view is the one clicked.
        View tag = hot;
        while (!(tag.getParent() instanceof TagFlowLayout)) {
            tag = (View) tag.getParent();
        }
        tag.performClick();
        // Tapping the hot word starts the results activity, whose list must show the title from
        // the search answer.
        Activity results = app.openStarted();
        RunningApp.saveScreen(results, "doc-search-results");
        TextView found = SignedInScreens.shown(results.findViewById(R.id.activity_docsearch_result_listview), "数学二公式手册");
        assertTrue(found.getWidth() > 0 && found.getHeight() > 0);
    }

    @Test
    public void myDownloadsShowASeniorsMaterialAndADocumentToScore() throws Exception {
        // The answer has a baike block, one seniorlist entry, and one document row with star 0.
        app = new SignedInScreens(Collections.singletonMap("/user/download/my",
                "{\"state\":\"1\",\"res\":{\"baike\":{\"name\":\"考研百科\",\"desc\":\"考研常见问题\",\"followdesc\":\"1200人在看\"},"
                        + "\"seniorlist\":[{\"id\":\"s1\",\"name\":\"北大数院上岸经验\",\"picid\":1,\"subname\":\"三轮复习\",\"types\":\"经验\",\"uname\":\"学长林\"}],"
                        + "\"list\":[{\"aid\":1,\"tid\":\"2\",\"title\":\"高数笔记\",\"type\":10,\"star\":0}]}}"));
        Activity downloads = openLink("melrinia://?act=my_download");
        RunningApp.saveScreen(downloads, "my-downloads");

        View list = downloads.findViewById(R.id.mydownload_list);
        // The list must take more than half of the window's height, not just a strip of it.
        assertTrue(list.getHeight() > downloads.getWindow().getDecorView().getHeight() / 2);
        TextView senior = SignedInScreens.shown(list, "北大数院上岸经验");
        assertNotNull(senior);
        assertTrue(senior.getHeight() > 0);
        TextView doc = SignedInScreens.shown(list, "高数笔记");
        assertNotNull(doc);
        assertTrue(doc.getHeight() > 0);
        // The score button is looked up inside the document text's parent, so it must belong to
        // that row, and it must be shown with a size.
        View score = ((View) doc.getParent()).findViewById(R.id.mydownload_list_item_docomment);
        assertTrue(score.isShown() && score.getWidth() > 0 && score.getHeight() > 0);
    }
}
