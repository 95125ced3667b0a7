/*
 * Drives the kmf ad page flow against a QzLocalServer whose handler maps request paths to JSON
 * bodies and returns null for the rest. Three volatile flags, set by the tests and read by that
 * handler, switch the status, course-info and WeChat-uniqueness answers between the signed-up,
 * not-reached and contacted states. openPage follows the ad link from the home screen. openFrom
 * taps a control and opens the page it starts, keeping only the last such page in side, and
 * helpWindow reads a bottom popup's text. Each test saves screenshots through RunningApp as it
 * goes.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.model.UserBasicInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;


/**
 * The kmf ad page, opened by its qz link (act=gotoAdvertisementPage, showType 1): the local kmf
 * server's activity (title, sections, a highlight's video row, teachers) and sign-up state draw on
 * the page, and its sign-up button opens the form with the activity's title and price over the
 * WeChat field; a valid WeChat id, found unique and applied with, opens the goods' pay page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SGAdvertisingScreenTest {
    private QzLocalServer local;
    private ActivityController<SGAdvertisingMainActivity> page;
    private ActivityController<SGAdverSignUpActivity> form;
    private ActivityController<SGAdverSignUpSuccessActivity> result;
    private volatile boolean signedUp;
    private volatile boolean notReached;
    private volatile boolean contacted;
    /**
     * Holds the page openFrom opened last. openFrom destroys it before opening the next one, and
     * the second test destroys it before resuming the result page.
     */
    private ActivityController<? extends Activity> side;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Resets RunningApp's router once, before any test of this class runs.
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer((request, path) -> {
            // Before sign-up the status says enroll 1 with enroll_status 0; after it, enroll 0
            // with enroll_status 1 and cause "18". The page's button text and target follow this
            // answer.
            if (path.endsWith("/hd/activity/42/status")) {
                return "{\"status\":200,\"result\":{\"activity\":{},\"enroll\":"
                        + (signedUp ? "{\"enroll\":0,\"enroll_status\":1,\"enroll_cause\":\"18\"}"
                        : "{\"enroll\":1,\"enroll_status\":0,\"enroll_cause\":\"\",\"enroll_weixin\":\"\",\"enroll_mark\":0}") + "}}";
            }
            // Answered only once signedUp is set. notReached adds an update_time of 86400 seconds
            // and a CRM record whose hasContact follows the contacted flag.
            if (path.endsWith("/hd/bbscourse/info") && signedUp) {
                // not reached: the adviser found no contact, and the sign-up is a day old
                return "{\"status\":200,\"result\":{\"bbsCourseInfo\":{\"title\":\"考研数学冲刺营\"}"
                        + (notReached ? ",\"bbsCourseUserInfo\":{\"update_time\":86400},\"userCrmInfo\":{\"hasContact\":" + contacted + ",\"weChat\":\"kaoyan_2026\"}" : "") + "}}";
            }
            if (path.endsWith("/yunying/app-ke/activity-qr-code")) {
                return "{\"status\":200,\"result\":{\"qun_code\":\"\",\"ccinfo\":{\"wechat\":\"kmf_teacher_li\"}}}";
            }
            // This is checked before the generic branch below, so while notReached is set the
            // uniqueness check is refused with status 400 and the message the alter form must
            // show.
            if (path.endsWith("/hd/activity/weixin/unique") && notReached) {
                return "{\"status\":400,\"message\":\"该微信号已被其他用户使用\"}";
            }
            // Otherwise both the uniqueness check and the apply call succeed with an empty result.
            if (path.endsWith("/hd/activity/weixin/unique") || path.endsWith("/hd/activity/apply")) {
                return "{\"status\":200,\"result\":{}}";
            }
            // Serves the GRE result page; its weixin is the id the failing GRE page shows.
            if (path.endsWith("/hd/hd/activity/info")) {
                // the gre activity: the user's info carries no update time
                return "{\"status\":200,\"result\":{\"hdActivityInfo\":{\"title\":\"GRE 冲刺营\"},\"hdActivityUserInfo\":{\"weixin\":\"kaoyan_2026\"}}}";
            }
            // The CRM list reports no contact, which keeps the GRE page contacting until its saved
            // start time is more than a day old.
            if (path.endsWith("/hd/user/crminfo")) {
                return "{\"status\":200,\"result\":[{\"hasContact\":false}]}";
            }
            // Activity 42's detail has two features, the second a data_type 1 video with vid42. It
            // also has one teacher and goods_id 5, which reappears in the pay page URL.
            if (path.endsWith("/hd/activity/detail/42")) {
                return "{\"status\":200,\"result\":{\"quota\":30,\"price\":99,\"original_price\":199,"
                        + "\"title\":\"考研数学冲刺营\",\"banner\":\"\",\"goods_id\":5,\"start_time\":1767225600,\"end_time\":1767830400,"
                        + "\"stop_time\":1767312061,\"now_time\":1767225600,"
                        + "\"feature\":[{\"title\":\"名师直播\",\"body\":\"每晚八点直播答疑\",\"data_id\":\"\",\"data_type\":\"0\"},"
                        + "{\"title\":\"活动介绍视频\",\"body\":\"\",\"data_id\":\"vid42\",\"data_type\":\"1\"}],"
                        + "\"pain_spot\":[\"复习没有计划\"],\"detail\":[{\"title\":\"第一天\",\"list\":[{\"desc\":\"开营仪式\"}]}],"
                        + "\"comments\":[{\"id\":1,\"bbs_cid\":2,\"user_name\":\"小王\",\"content\":\"收获很大\",\"create_time\":1767225600,\"avatar\":\"\"}],"
                        + "\"award\":[{\"title\":\"一等奖\",\"body\":\"考研资料一套\",\"img_url\":\"\"}],"
                        + "\"teachers\":[{\"id\":1,\"name\":\"李老师\",\"intro\":\"十年教龄\",\"platform\":\"考研\",\"subject\":\"数学\",\"pic\":\"\"}]}}";
            }
            // Returning null leaves any other path to QzLocalServer.
            return null;
        });
        local.pointKmfHere();
        local.signedIn();
    }

    @After
    public void closeEverything() throws Exception {
        local.close();
    }

    /** The signed-in user (its passport id in the store the started app uses, LoginManager) follows the ad link from the main screen. */
    private SGAdvertisingMainActivity openPage(String linkUrl) throws Exception {
        HomeTabActivity home = local.open(HomeTabActivity.class, null).get();
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.dxs_user_id = "1024";
        local.signIn(user);
        // Activity id 42 is the id the status and detail branches answer for. linkUrl is
        // URL-encoded because it is itself a query value.
        ArouterTurn.getAppService().analysisUrl(home,
                "qz100://?act=gotoAdvertisementPage&showType=1&id=7&activityId=42&linkUrl=" + URLEncoder.encode(linkUrl, "UTF-8"));
        // The page is built from the intent the link started, found by RunningApp.nextStarted.
        page = local.open(SGAdvertisingMainActivity.class, RunningApp.nextStarted(SGAdvertisingMainActivity.class));
        return page.get();
    }

    @Test
    public void theAdLinkDrawsTheActivityAndItsSignUpForm() throws Exception {
        // The link URL itself holds an encoded URL, so that part is encoded twice on its way into
        // the qz link.
        SGAdvertisingMainActivity ad = openPage("https://hd.example/ad?from=app&u=" + URLEncoder.encode("https://hd.example/detail?id=42", "UTF-8"));
        RecyclerView teachers = ad.findViewById(R.id.rc_seven_view);
        TextView signUp = ad.findViewById(R.id.tv_sign_up);
        // the button's target follows the status answer (the page's enroll state), which comes apart from the page's
        Field enroll = SGAdvertisingMainActivity.class.getDeclaredField("enrollMain");
        enroll.setAccessible(true);
        RunningApp.idleUntil(() -> teachers.getChildCount() > 0 && enroll.getInt(ad) != -1, 150);
        RunningApp.saveScreen(ad, "kmf_ad_page");
        TextView title = ad.findViewById(R.id.tv_top_title);
        assertEquals("考研数学冲刺营", title.getText().toString());
        assertTrue(title.getHeight() > 0);
        RecyclerView features = ad.findViewById(R.id.rc_one_view);
        View feature = features.getChildAt(0);
        assertTrue(feature.getHeight() > 0);
        assertEquals("名师直播", ((TextView) feature.findViewById(R.id.tv_title)).getText().toString());
        // a data_type 1 highlight is a video row: its player is handed the vid, which the video stand-in can't play
        View video = features.getChildAt(1);
        ((NestedScrollView) ad.findViewById(R.id.scroll_view)).scrollTo(0, video.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(ad, "kmf_ad_video_row");
        assertEquals("活动介绍视频", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        View player = video.findViewById(R.id.custom_video_view);
        assertTrue(player.getHeight() > 0 && player.getWidth() > features.getWidth() / 2);
        // The latest toast is the player's error for vid42.
        assertEquals("当前视频无法播放，请向管理员反馈(error code 20001)", ShadowToast.getTextOfLatestToast());
        View teacher = teachers.getChildAt(0);
        assertTrue(teacher.getHeight() > 0);
        assertEquals("李老师", ((TextView) teacher.findViewById(R.id.tv_name)).getText().toString());
        // Before sign-up, tapping this button must start SGAdverSignUpActivity.
        assertEquals("速抢剩余名额", signUp.getText().toString());
        assertTrue(signUp.getWidth() > 0 && signUp.getHeight() > 0);

        signUp.performClick();
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(SGAdverSignUpActivity.class.getName(), next.getComponent().getClassName());
        form = local.open(SGAdverSignUpActivity.class, next);
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(form.get(), "kmf_sign_up");
        TextView formTitle = form.get().findViewById(R.id.tv_adver_title);
        // The form shows the activity title carried over from the page.
        assertEquals("考研数学冲刺营", formTitle.getText().toString());
        assertTrue(formTitle.getHeight() > 0);
        View weChat = form.get().findViewById(R.id.tv_edit_vx);
        assertTrue(weChat.getWidth() > 0 && weChat.getHeight() > 0);
        View start = form.get().findViewById(R.id.cv_start);
        assertTrue(start.getWidth() > 0 && start.getHeight() > 0);
        // its two links: the purchase terms, and how to find one's WeChat id
        TextView terms = openFrom(form.get(), R.id.tv_jump_purchase_terms, SGAdverPurchaseTermsActivity.class, "kmf_purchase_terms")
                .findViewById(R.id.tv_content);
        // The terms page's content must include its first section heading and be laid out.
        assertTrue(terms.getText().toString().contains("一、账号使用规定") && terms.getHeight() > 0);
        ViewGroup help = (ViewGroup) openFrom(form.get(), R.id.tv_no_vx_hint, SGAdvertCheckWeChatActivity.class, "kmf_find_wechat")
                .findViewById(R.id.scroll);
        assertTrue(help.getChildAt(0).getHeight() > 0);

        // a valid WeChat id, found unique and applied with: the form opens the goods' pay page
        ((TextView) weChat).setText("kaoyan_2026");
        // "kaoyan_2026" starts with a letter, has 11 characters and ends in a digit, so it passes
        // the form's check. The server then finds it unique and accepts the apply.
        start.performClick();
        Intent toPay = RunningApp.startedBy(form.get());
        assertEquals(SGAdverPayWebViewActivity.class.getName(), toPay.getComponent().getClassName());
        SGAdverPayWebViewActivity pay = local.open(SGAdverPayWebViewActivity.class, toPay).get();
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(pay, "kmf_pay_page");
        WebView web = pay.findViewById(R.id.wv_content);
        // The pay URL is the online group base plus goods_id 5 from the detail answer and activity
        // 42.
        assertEquals(ADConfigs.Group_ONLINE + "shopping/buy?goods_id=5&activity_id=42", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView lays nothing out: its measured height is the place the page gets
        assertTrue(web.getMeasuredHeight() > 300);
        View back = pay.findViewById(R.id.iv_left);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);

        // signed up: back on the page, which asks again on resume, its button opens the result page
        signedUp = true;
        // The form is destroyed and the page is paused and resumed, so the page asks for its
        // status again.
        form.pause().stop().destroy();
        page.pause().resume();
        RunningApp.idleUntil(() -> "已报名，查看详情".contentEquals(signUp.getText()), 150);
        signUp.performClick();
        next = shadowOf(ad).getNextStartedActivity();
        assertEquals(SGAdverSignUpSuccessActivity.class.getName(), next.getComponent().getClassName());
        result = local.open(SGAdverSignUpSuccessActivity.class, next);
        View contacting = result.get().findViewById(R.id.cvSignUpContacting);
        // The contacting card appears once the result page has its answers; without notReached,
        // the course-info answer carries no CRM record.
        RunningApp.idleUntil(() -> contacting.getVisibility() == View.VISIBLE, 150);
        RunningApp.saveScreen(result.get(), "kmf_sign_up_result");
        assertEquals("考研数学冲刺营", ((TextView) result.get().findViewById(R.id.tvTitle)).getText().toString());
        TextView adviser = result.get().findViewById(R.id.tvContactWeXin);
        assertEquals("微信号：分配中", adviser.getText().toString());
        assertTrue(contacting.getHeight() > 0 && adviser.getHeight() > 0);
    }

    @Test
    public void theResultPageFollowsTheAdviserAndItsWeChatFormReportsTheServersRefusal() throws Exception {
        // Both flags are set before the page opens. The result page therefore gets a day-old
        // sign-up with no contact, and the uniqueness check is refused.
        signedUp = true;
        notReached = true;
        // The link URL plays no part in this test.
        TextView signUp = openPage("x").findViewById(R.id.tv_sign_up);
        RunningApp.idleUntil(() -> "已报名，查看详情".contentEquals(signUp.getText()), 150);
        signUp.performClick();
        result = local.open(SGAdverSignUpSuccessActivity.class, shadowOf(page.get()).getNextStartedActivity());
        View fail = result.get().findViewById(R.id.llSignUpFail);
        // The failure panel shows the id from the CRM record's weChat.
        RunningApp.idleUntil(() -> fail.getVisibility() == View.VISIBLE, 150);
        RunningApp.saveScreen(result.get(), "kmf_sign_up_not_reached");
        assertEquals("活动报名失败", ((TextView) result.get().findViewById(R.id.tvSignUpStatus)).getText().toString());
        TextView weChat = result.get().findViewById(R.id.tvWeXinContent);
        assertEquals("kaoyan_2026", weChat.getText().toString());
        assertTrue(fail.getHeight() > 0 && weChat.getHeight() > 0);
        // its two help windows
        assertTrue(helpWindow(result.get(), R.id.tvAddType, "kmf_help_add_type").contains("添加我的方式"));
        assertTrue(helpWindow(result.get(), R.id.tvProblem3, "kmf_help_add_problem").contains("好友申请"));

        // the edit button opens the WeChat form; an id the server finds taken is refused with its message
        Activity alter = openFrom(result.get(), R.id.tvEditWeXin, SGAdvertAlterWeChatActivity.class, "kmf_alter_wechat");
        ((TextView) alter.findViewById(R.id.tv_edit)).setText("kaoyan_2027");
        // The new id "kaoyan_2027" reaches the uniqueness branch, which refuses it while
        // notReached is set.
        alter.findViewById(R.id.tv_submit).performClick();
        TextView error = alter.findViewById(R.id.tv_error);
        // The error text comes from the server's answer, so the test waits for it.
        RunningApp.idleUntil(() -> "该微信号已被其他用户使用".contentEquals(error.getText()), 150);
        RunningApp.saveScreen(alter, "kmf_alter_wechat_refused");
        assertEquals("该微信号已被其他用户使用", error.getText().toString());
        assertTrue(error.getHeight() > 0 && alter.findViewById(R.id.tv_submit).getHeight() > 0);

        // the adviser has reached the user since: back on the result page, which asks again on resume, the adviser's WeChat shows
        contacted = true;
        // The alter page kept in side is destroyed. The result page is then paused and resumed so
        // it fetches the course info again, now with hasContact true.
        side.pause().stop().destroy();
        result.pause().resume();
        TextView adviser = result.get().findViewById(R.id.tvContactWeXin4);
        // This WeChat id appears only in the activity-qr-code answer.
        RunningApp.idleUntil(() -> "kmf_teacher_li".contentEquals(adviser.getText()), 150);
        RunningApp.saveScreen(result.get(), "kmf_sign_up_success");
        assertEquals("恭喜，活动报名成功", ((TextView) result.get().findViewById(R.id.tvSignUpStatus)).getText().toString());
        assertEquals("kmf_teacher_li", adviser.getText().toString());
        assertTrue(adviser.getHeight() > 0 && fail.getVisibility() == View.GONE);
    }

    @Test
    public void theGreResultPageFailsADayAfterTheWindowItSavedStarted() throws Exception {
        // The GRE result page is started through KMFSGAdvertisingManager instead of a link.
        HomeTabActivity home = local.open(HomeTabActivity.class, null).get();
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.dxs_user_id = "1024";
        local.signIn(user);
        KMFSGAdvertisingManager.gotoSGAdverSignUpSuccessActivityFor3K(home);
        ActivityController<SGAdverSignUpSuccessActivityFor3K> gre =
                local.open(SGAdverSignUpSuccessActivityFor3K.class, shadowOf(home).getNextStartedActivity());
        View contacting = gre.get().findViewById(R.id.cvSignUpContacting);
        RunningApp.idleUntil(() -> contacting.getVisibility() == View.VISIBLE, 150);
        assertEquals("GRE 冲刺营", ((TextView) gre.get().findViewById(R.id.tvTitle)).getText().toString());

        // a day and an hour later, still not contacted: the page, asked again, shows the failure
        String started = "user_sign_up_contacting_time" + BaseAppKeyService.getPassPortID();
        // The contacting start time is stored under a key ending in the passport id.
        SGSharedPreferenceUtil prefs = SGSharedPreferenceUtil.getInstance(home);
        // Moves the saved start 25 hours back, 25 * 3600 * 1000 = 90,000,000 ms, which is past a
        // day. A missing key reads as 0 and gives a negative time.
        prefs.putLongValue(started, prefs.getLong(started, 0) - 25 * 3600 * 1000L);
        // Pause and resume make the page read the changed time and ask again.
        gre.pause().resume();
        View fail = gre.get().findViewById(R.id.llSignUpFail);
        RunningApp.idleUntil(() -> fail.getVisibility() == View.VISIBLE, 150);
        RunningApp.saveScreen(gre.get(), "kmf_gre_sign_up_not_reached");
        assertEquals("活动报名失败", ((TextView) gre.get().findViewById(R.id.tvSignUpStatus)).getText().toString());
        assertEquals("kaoyan_2026", ((TextView) gre.get().findViewById(R.id.tvWeXinContent)).getText().toString());
        assertTrue(fail.getHeight() > 0 && contacting.getVisibility() == View.GONE);
    }

    /** Taps a control that opens a help window at the bottom, saves the window's PNG and hands back its words. */
    private String helpWindow(Activity page, int control, String png) throws Exception {
        page.findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the latest popup from the application's shadow after the tap's pending work has
        // run.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View sheet = window.getContentView();
        assertTrue(sheet.getWidth() > 0 && sheet.getHeight() > 0);
        RunningApp.saveView(sheet, png);
        StringBuilder words = new StringBuilder();
        // The words come from the first child of the content view, and every child of that group
        // must be a TextView or the cast throws.
        ViewGroup help = (ViewGroup) ((ViewGroup) sheet).getChildAt(0);
        for (int i = 0; i < help.getChildCount(); i++) {
            words.append(((TextView) help.getChildAt(i)).getText());
        }
        // The window is dismissed before its text is returned.
        window.dismiss();
        return words.toString();
    }

    /** Taps a control of a page, opens the page it starts, saves its PNG and hands it back (the last such page stays open). */
    private Activity openFrom(Activity from, int control, Class<? extends Activity> expected, String png) throws Exception {
        from.findViewById(control).performClick();
        // The tap must start exactly the expected activity; the intent is read from the source
        // page's shadow.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Only one side page stays alive: the previous one is paused, stopped and destroyed first.
        if (side != null) {
            side.pause().stop().destroy();
        }
        side = local.open(expected, next);
        shadowOf(Looper.getMainLooper()).idle();
        Activity opened = side.get();
        RunningApp.saveScreen(opened, png);
        return opened;
    }
}
