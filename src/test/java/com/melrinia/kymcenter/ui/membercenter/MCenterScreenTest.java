/*
 * Renders the member centre and the screens it opens at 360x640 dp with native graphics.
 * SignedInScreens is given a map from request path, with the query for periodical details, to a
 * JSON answer. Each test opens screens by route or link and takes every started activity with
 * openStarted. It finds text views by their words with SignedInScreens.shown and checks their
 * sizes and their rectangles on screen. RunningApp.saveScreen is called with a name at each step.
 * The router is forgotten once before the class, and each test closes its SignedInScreens
 * afterwards.
 */
package com.melrinia.kymcenter.ui.membercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kymcenter.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The member centre: the title takes its own height, the entries show their words and the rights list its rows;
 * its periodicals entry opens the subjects' periodicals, and a periodical opens its detail; its frameworks
 * entry opens the subjects' frameworks, and a framework its picture or, for a user who is no member, the offer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MCenterScreenTest {
    /**
     * Created inside each test with that test's answers and closed in close.
     */
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void theMemberCentreShowsItsEntriesAndRights() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // A non-member answer with vp 0 and an empty period and number, listing one right and two
        // privileges.
        answers.put("/user/vip/get", "{\"state\":\"1\",\"res\":{\"uname\":\"小明\",\"vp\":0,\"vpeday\":\"\",\"vpnumber\":\"\","
                + "\"rights\":[{\"name\":\"免费课程\",\"intro\":\"会员课程免费学\"}],\"privileges\":[{\"type\":1,\"name\":\"头像挂件\","
                + "\"typetitle\":\"免费用\"},{\"type\":2,\"name\":\"个性名片\",\"typetitle\":\"会员专享\"}]}}");
        answers.put("/user/periodical/sublist", "{\"state\":\"1\",\"res\":[{\"id\":\"1\",\"name\":\"时事政治\"}]}");
        answers.put("/user/periodical/list", "{\"state\":\"1\",\"res\":[{\"id\":\"1195\",\"title\":\"两会热点第一期\","
                + "\"subid\":\"1\",\"style\":1,\"isfee\":1,\"hits\":996,\"pubtime\":1797400000},"
                + "{\"id\":\"1196\",\"title\":\"外刊精读第一期\",\"subid\":\"1\",\"style\":2,\"isfee\":1,\"hits\":12,\"pubtime\":1797400000}]}");
        // The key includes the query, so the two periodicals get different detail answers by id.
        answers.put("/user/periodical/get?id=1195", "{\"state\":\"1\",\"res\":{\"title\":\"两会热点第一期\",\"subname\":\"时事政治\",\"hits\":996,"
                + "\"tipstitle\":\"重大新闻\",\"tips\":\"政府工作报告发布\",\"style\":1,\"isright\":1,"
                + "\"content\":[{\"type\":\"txt\",\"content\":\"报告提出今年的主要目标。\"}]}}");
        answers.put("/user/periodical/get?id=1196", "{\"state\":\"1\",\"res\":{\"title\":\"外刊精读第一期\",\"subname\":\"英语\",\"hits\":12,"
                + "\"style\":2,\"isright\":1,\"parts\":[{\"part\":\"Scientists are cloning species.\",\"translate\":\"科学家在克隆物种。\"}],"
                + "\"words\":[{\"word\":\"species\",\"intro\":\"[ˈspiːʃiːz]\",\"explain\":\"物种\"}]}}");
        app = new SignedInScreens(answers);
        ArouterTurn.goToMemberCenter();
        Activity center = app.openStarted();

        View title = center.findViewById(R.id.kymc_membercenter_titleLayout);
        // The title must take real height but less than half of the window's decor view.
        assertTrue(title.getHeight() > 0 && title.getHeight() < center.getWindow().getDecorView().getHeight() / 2);
        // Each of the five entries must show words and have a nonzero width and height.
        for (int id : new int[]{R.id.kymc_membercenter_right_pendant, R.id.kymc_membercenter_right_card,
                R.id.kymc_membercenter_right_englishword, R.id.kymc_membercenter_right_framework,
                R.id.kymc_membercenter_right_periodical}) {
            TextView entry = center.findViewById(id);
            assertTrue(entry.getText().length() > 0 && entry.getWidth() > 0 && entry.getHeight() > 0);
        }
        TextView right = SignedInScreens.shown(center.findViewById(R.id.kymc_membercenter_learn_right_list), "免费课程");
        assertNotNull(right);
        assertTrue(right.getHeight() > 0);
        // the privileges row shows both privileges side by side on the screen
        View decks = center.findViewById(R.id.kymc_membercenter_deck_right_list);
        for (String name : new String[]{"头像挂件", "个性名片"}) {
            TextView deck = SignedInScreens.shown(decks, name);
            Rect shown = new Rect();
            // A visible rectangle exists and is as wide as the view, so the privilege is not
            // clipped at the screen's edges.
            assertTrue(name, deck != null && deck.getGlobalVisibleRect(shown) && shown.width() == deck.getWidth());
        }
        RunningApp.saveScreen(center, "member-centre");
        // the card privilege opens its picker: the "none" choice and the user's card side by side on the screen
        RunningApp.forgetClicks();
        ((View) SignedInScreens.shown(decks, "个性名片").getParent()).performClick();
        SignedInScreens.idle(1000);
        RunningApp.saveScreen(center, "member-centre-cards");
        ViewGroup choices = center.findViewById(R.id.kymc_deckoperate_content_list);
        // Exactly two choices: the "none" choice first and the user's card second.
        assertEquals(2, choices.getChildCount());
        Rect none = new Rect();
        Rect card = new Rect();
        assertTrue(choices.getChildAt(0).getGlobalVisibleRect(none) && none.width() == choices.getChildAt(0).getWidth());
        assertTrue(choices.getChildAt(1).getGlobalVisibleRect(card) && card.width() == choices.getChildAt(1).getWidth());
        // none.right <= card.left places the "none" choice wholly to the left of the card, on the
        // same screen.
        assertTrue(none.width() > 0 && none.right <= card.left && SignedInScreens.shown(choices.getChildAt(1), "个性名片") != null);

        // the periodicals entry opens the subjects' tabs, each a list of the subject's periodicals
        center.findViewById(R.id.kymc_membercenter_right_periodical).performClick();
        Activity periodicals = app.openStarted();
        SignedInScreens.idle(500);
        // The search is limited to the view pager, so a match is a row inside a subject's list.
        TextView periodical = SignedInScreens.shown(periodicals.findViewById(R.id.activity_periodcallist_viewpager), "两会热点第一期");
        assertNotNull(periodical);
        assertTrue(periodical.getHeight() > 0);
        assertNotNull(SignedInScreens.shown(periodicals.findViewById(R.id.activity_periodcallist_pagerstrip), "时事政治"));
        RunningApp.saveScreen(periodicals, "periodicals");

        // a politics periodical opens its text, an English one its paragraphs and words
        for (String[] row : new String[][]{{"两会热点第一期", "报告提出今年的主要目标。", "periodical-polit"},
                {"外刊精读第一期", "Scientists are cloning species.", "periodical-english"}}) {
            RunningApp.forgetClicks();
            View item = SignedInScreens.shown(periodicals.findViewById(R.id.activity_periodcallist_viewpager), row[0]);
            // Walks up from the title text to the view directly under the ListView, because
            // performItemClick needs that row and its position.
            while (!(item.getParent() instanceof ListView)) {
                item = (View) item.getParent();
            }
            ListView list = (ListView) item.getParent();
            list.performItemClick(item, list.getPositionForView(item), 0);
            Activity detail = app.openStarted();
            RunningApp.saveScreen(detail, row[2]);
            TextView text = SignedInScreens.shown(detail.getWindow().getDecorView(), row[1]);
            assertNotNull(row[1], text);
            assertTrue(text.getHeight() > 0 && text.getWidth() > 0);
            // Only the English periodical has the translation toggle.
            if (row[2].endsWith("english")) {
                // the paragraph's translation shows when its button is ticked
                TextView translate = SignedInScreens.shown(detail.getWindow().getDecorView(), "译文");
                assertTrue(translate.getWidth() > 0);
                translate.performClick();
                assertNotNull(SignedInScreens.shown(detail.getWindow().getDecorView(), "科学家在克隆物种。"));
            }
        }
    }

    @Test
    public void theFrameworksEntryListsTheSubjectsFrameworksAndOneOpensItsDetail() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // An answer without a period or number, again with vp 0.
        answers.put("/user/vip/get", "{\"state\":\"1\",\"res\":{\"uname\":\"小明\",\"vp\":0,\"rights\":[],\"privileges\":[]}}");
        answers.put("/user/knowledge/subject", "{\"state\":\"1\",\"res\":[{\"id\":\"3\",\"name\":\"政治\"}]}");
        // The framework is marked free (free 1) but without power (ispower false), and its detail
        // answer carries the buy title.
        answers.put("/user/frame/list", "{\"state\":\"1\",\"res\":{\"vip\":false,\"list\":[{\"id\":1,\"name\":\"马原\",\"sid\":3,"
                + "\"frame\":[{\"id\":21,\"name\":\"唯物论框架图\",\"free\":1,\"ispower\":false}]}]}}");
        answers.put("/user/frame/info", "{\"state\":\"1\",\"res\":{\"id\":21,\"name\":\"唯物论框架图\",\"ispower\":false,"
                + "\"gotitle\":\"升级会员看完整框架\",\"gotips\":\"会员可看全部框架图\"}}");
        app = new SignedInScreens(answers);
        ArouterTurn.goToMemberCenter();
        Activity center = app.openStarted();
        center.findViewById(R.id.kymc_membercenter_right_framework).performClick();
        Activity frameworks = app.openStarted();

        // a user who is no member is first told which frameworks are free
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        RunningApp.saveScreen(frameworks, "frameworks-free-tip");
        assertNotNull(SignedInScreens.shown(tip.getWindow().getDecorView(), "免费"));
        // The tip is confirmed and the main thread is idled for 300 ms before the list is
        // inspected.
        tip.findViewById(R.id.kaoyanmc_framework_freetip_ok).performClick();
        SignedInScreens.idle(300);
        RunningApp.saveScreen(frameworks, "frameworks");
        View pager = frameworks.findViewById(R.id.activity_frame_list_viewpager);
        assertNotNull(SignedInScreens.shown(frameworks.findViewById(R.id.activity_frame_list_pagestrip), "政治"));
        assertNotNull(SignedInScreens.shown(pager, "马原"));
        TextView framework = SignedInScreens.shown(pager, "唯物论框架图");
        assertTrue(framework.getHeight() > 0 && framework.getWidth() > 0);

        RunningApp.forgetClicks();
        ((View) framework.getParent()).performClick();
        Activity detail = app.openStarted();
        RunningApp.saveScreen(detail, "framework-detail");
        TextView buy = detail.findViewById(R.id.frame_detail_content_denied_buytext);
        assertTrue(buy.isShown() && buy.getHeight() > 0);
        // The buy text is the gotitle from the framework's info answer.
        assertEquals("升级会员看完整框架", buy.getText().toString());
    }

    @Test
    public void theMemberCentreLinkReportsAFailedAnswer() throws Exception {
        // With an empty answer map, the member-centre request gets no configured answer and the
        // screen shows its retry tip.
        app = new SignedInScreens(new HashMap<String, String>());
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // The link is parsed and handled, with analysisUrl reporting true, and it starts the
        // member centre from this activity.
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=member_center"));
        // The launching activity is paused, stopped and destroyed before the started member centre
        // is taken.
        from.pause().stop().destroy();
        Activity center = app.openStarted();
        RunningApp.saveScreen(center, "member-centre-error");
        ViewGroup status = center.findViewById(R.id.kymc_membercenter_status);
        TextView tip = SignedInScreens.shown(status, "加载失败，点击重试");
        assertNotNull(tip);
        assertTrue(tip.getWidth() > 0 && tip.getHeight() > 0);
        // the error is read alone: its opaque view covers the entries behind it
        View cover = status.getChildAt(0);
        // An alpha of 0xFF means the cover's colour is fully opaque.
        assertEquals(0xFF, Color.alpha(((ColorDrawable) cover.getBackground()).getColor()));
        Rect covered = new Rect();
        Rect entry = new Rect();
        assertTrue(cover.getGlobalVisibleRect(covered));
        center.findViewById(R.id.kymc_membercenter_right_periodical).getGlobalVisibleRect(entry);
        // The entry's on-screen rectangle lies wholly inside the cover's, so the entry cannot be
        // read through the error.
        assertTrue(status.isShown() && !entry.isEmpty() && covered.contains(entry));
    }
}
