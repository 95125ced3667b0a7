package com.melrinia.kynews.ui.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kynews.R;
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

import java.util.Collections;

/**
 * Documents as their links open them: a bought document's detail (its facts, intro rows, and the bar with consult
 * and read online), and my downloads (a senior's material and a document row with its score button).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DocScreensTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    private Activity openLink(String link) throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), link));
        from.pause().stop().destroy();
        return app.openStarted();
    }

    @Test
    public void aBoughtDocumentShowsItsFactsAndReadOnline() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/school/download/get",
                "{\"state\":\"1\",\"res\":{\"aid\":3,\"tid\":\"9\",\"title\":\"2026考研数学真题\",\"hits\":120,\"feetype\":0,"
                        + "\"realprice\":\"0\",\"college\":\"北京大学\",\"catalog\":\"第一章 高等数学\",\"isbuy\":1,\"star\":4,"
                        + "\"intro\":[{\"title\":\"格式\",\"content\":\"PDF，共32页\"}]}}"));
        Activity doc = openLink("melrinia://?act=down_subject&id=3");
        RunningApp.saveScreen(doc, "doc-detail");

        TextView title = doc.findViewById(R.id.docdetail_item_title);
        assertEquals("2026考研数学真题", title.getText().toString());
        assertTrue(title.getHeight() > 0);
        TextView intro = SignedInScreens.shown(doc.findViewById(R.id.docdetail_base_layout), "PDF，共32页");
        assertNotNull(intro);
        assertTrue(intro.getHeight() > 0);
        // the bought bar: consult and read online with their words; download is hidden, and its word with it
        View bar = doc.findViewById(R.id.docdetail_buy);
        View read = doc.findViewById(R.id.docdetail_buy_onlineread);
        assertTrue(bar.isShown() && read.isShown() && read.getWidth() > 0 && read.getHeight() > 0);
        assertTrue(doc.findViewById(R.id.docdetail_buy_zx).getWidth() > 0);
        assertTrue(SignedInScreens.shown(bar, "在线阅读").getWidth() > 0);
        assertEquals(0, SignedInScreens.shown(bar, "立即下载").getWidth());
    }

    @Test
    public void myDownloadsShowASeniorsMaterialAndADocumentToScore() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/user/download/my",
                "{\"state\":\"1\",\"res\":{\"baike\":{\"name\":\"考研百科\",\"desc\":\"考研常见问题\",\"followdesc\":\"1200人在看\"},"
                        + "\"seniorlist\":[{\"id\":\"s1\",\"name\":\"北大数院上岸经验\",\"picid\":1,\"subname\":\"三轮复习\",\"types\":\"经验\",\"uname\":\"学长林\"}],"
                        + "\"list\":[{\"aid\":1,\"tid\":\"2\",\"title\":\"高数笔记\",\"type\":10,\"star\":0}]}}"));
        Activity downloads = openLink("melrinia://?act=my_download");
        RunningApp.saveScreen(downloads, "my-downloads");

        View list = downloads.findViewById(R.id.mydownload_list);
        assertTrue(list.getHeight() > downloads.getWindow().getDecorView().getHeight() / 2);
        TextView senior = SignedInScreens.shown(list, "北大数院上岸经验");
        assertNotNull(senior);
        assertTrue(senior.getHeight() > 0);
        TextView doc = SignedInScreens.shown(list, "高数笔记");
        assertNotNull(doc);
        assertTrue(doc.getHeight() > 0);
        View score = ((View) doc.getParent()).findViewById(R.id.mydownload_list_item_docomment);
        assertTrue(score.isShown() && score.getWidth() > 0 && score.getHeight() > 0);
    }
}
