package com.dorlerio.kmf.servicegrouplibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.daldaza.http.Http;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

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
    private ActivityController<HomeTabActivity> home;
    private ActivityController<SGAdvertisingMainActivity> page;
    private ActivityController<SGAdverSignUpActivity> form;
    private ActivityController<SGAdverPayWebViewActivity> pay;
    private ActivityController<SGAdverSignUpSuccessActivity> result;
    private volatile boolean signedUp;
    private volatile boolean notReached;
    private volatile boolean contacted;
    private ActivityController<?> side;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/hd/activity/42/status")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"activity\":{},\"enroll\":"
                            + (signedUp ? "{\"enroll\":0,\"enroll_status\":1,\"enroll_cause\":\"18\"}"
                            : "{\"enroll\":1,\"enroll_status\":0,\"enroll_cause\":\"\",\"enroll_weixin\":\"\",\"enroll_mark\":0}") + "}}");
                }
                if (path.endsWith("/hd/bbscourse/info") && signedUp) {
                    // not reached: the adviser found no contact, and the sign-up is a day old
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"bbsCourseInfo\":{\"title\":\"考研数学冲刺营\"}"
                            + (notReached ? ",\"bbsCourseUserInfo\":{\"update_time\":86400},\"userCrmInfo\":{\"hasContact\":" + contacted + ",\"weChat\":\"kaoyan_2026\"}" : "") + "}}");
                }
                if (path.endsWith("/yunying/app-ke/activity-qr-code")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"qun_code\":\"\",\"ccinfo\":{\"wechat\":\"kmf_teacher_li\"}}}");
                }
                if (path.endsWith("/hd/activity/weixin/unique") && notReached) {
                    return new MockResponse().setBody("{\"status\":400,\"message\":\"该微信号已被其他用户使用\"}");
                }
                if (path.endsWith("/hd/activity/weixin/unique") || path.endsWith("/hd/activity/apply")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{}}");
                }
                if (path.endsWith("/hd/activity/detail/42")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"quota\":30,\"price\":99,\"original_price\":199,"
                            + "\"title\":\"考研数学冲刺营\",\"banner\":\"\",\"goods_id\":5,\"start_time\":1767225600,\"end_time\":1767830400,"
                            + "\"stop_time\":1767312061,\"now_time\":1767225600,"
                            + "\"feature\":[{\"title\":\"名师直播\",\"body\":\"每晚八点直播答疑\",\"data_id\":\"\",\"data_type\":\"0\"},"
                            + "{\"title\":\"活动介绍视频\",\"body\":\"\",\"data_id\":\"vid42\",\"data_type\":\"1\"}],"
                            + "\"pain_spot\":[\"复习没有计划\"],\"detail\":[{\"title\":\"第一天\",\"list\":[{\"desc\":\"开营仪式\"}]}],"
                            + "\"comments\":[{\"id\":1,\"bbs_cid\":2,\"user_name\":\"小王\",\"content\":\"收获很大\",\"create_time\":1767225600,\"avatar\":\"\"}],"
                            + "\"award\":[{\"title\":\"一等奖\",\"body\":\"考研资料一套\",\"img_url\":\"\"}],"
                            + "\"teachers\":[{\"id\":1,\"name\":\"李老师\",\"intro\":\"十年教龄\",\"platform\":\"考研\",\"subject\":\"数学\",\"pic\":\"\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        BaseUrlConstant.setKmfDomain("https", "localhost:" + local.server.getPort());
        ADConfigs.setTestBeatEnvironment("online");
        BaseHttpClient.setIsCheckKey(false);
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        // signed in, as a sign-in leaves the session cookie (AppStartTest)
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
    }

    @After
    public void closeEverything() throws Exception {
        for (ActivityController<?> controller : new ActivityController<?>[]{side, result, pay, form, page, home}) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
        SignedInScreens.signOut();
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setKmfDomain("https", "api.service.example");
        ADConfigs.setTestBeatEnvironment("online");
        local.close();
        RunningApp.forgetRouter();
    }

    @Test
    public void theAdLinkDrawsTheActivityAndItsSignUpForm() throws Exception {
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // and the passport id, in the store the started app uses (LoginManager)
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.dxs_user_id = "1024";
        SignedInScreens.signIn(user);
        String adUrl = "https://hd.example/ad?from=app&u=" + URLEncoder.encode("https://hd.example/detail?id=42", "UTF-8");
        ArouterTurn.getAppService().analysisUrl(home.get(),
                "qz100://?act=gotoAdvertisementPage&showType=1&id=7&activityId=42&linkUrl=" + URLEncoder.encode(adUrl, "UTF-8"));
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SGAdvertisingMainActivity.class.getName(), started.getComponent().getClassName());

        page = Robolectric.buildActivity(SGAdvertisingMainActivity.class, started).setup();
        SGAdvertisingMainActivity ad = page.get();
        RecyclerView teachers = ad.findViewById(R.id.rc_seven_view);
        TextView signUp = ad.findViewById(R.id.tv_sign_up);
        // the button's target follows the status answer (the page's enroll state), which comes apart from the page's
        Field enroll = SGAdvertisingMainActivity.class.getDeclaredField("enrollMain");
        enroll.setAccessible(true);
        for (int i = 0; i < 150 && (teachers.getChildCount() == 0 || enroll.getInt(ad) == -1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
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
        assertEquals("当前视频无法播放，请向管理员反馈(error code 20001)", ShadowToast.getTextOfLatestToast());
        View teacher = teachers.getChildAt(0);
        assertTrue(teacher.getHeight() > 0);
        assertEquals("李老师", ((TextView) teacher.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("速抢剩余名额", signUp.getText().toString());
        assertTrue(signUp.getWidth() > 0 && signUp.getHeight() > 0);

        signUp.performClick();
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(SGAdverSignUpActivity.class.getName(), next.getComponent().getClassName());
        form = Robolectric.buildActivity(SGAdverSignUpActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(form.get(), "kmf_sign_up");
        TextView formTitle = form.get().findViewById(R.id.tv_adver_title);
        assertEquals("考研数学冲刺营", formTitle.getText().toString());
        assertTrue(formTitle.getHeight() > 0);
        View weChat = form.get().findViewById(R.id.tv_edit_vx);
        assertTrue(weChat.getWidth() > 0 && weChat.getHeight() > 0);
        View start = form.get().findViewById(R.id.cv_start);
        assertTrue(start.getWidth() > 0 && start.getHeight() > 0);
        // its two links: the purchase terms, and how to find one's WeChat id
        TextView terms = openFrom(form.get(), R.id.tv_jump_purchase_terms, SGAdverPurchaseTermsActivity.class, "kmf_purchase_terms")
                .findViewById(R.id.tv_content);
        assertTrue(terms.getText().toString().contains("一、账号使用规定") && terms.getHeight() > 0);
        ViewGroup help = (ViewGroup) openFrom(form.get(), R.id.tv_no_vx_hint, SGAdvertCheckWeChatActivity.class, "kmf_find_wechat")
                .findViewById(R.id.scroll);
        assertTrue(help.getChildAt(0).getHeight() > 0);

        // a valid WeChat id, found unique and applied with: the form opens the goods' pay page
        ((TextView) weChat).setText("kaoyan_2026");
        start.performClick();
        Intent toPay = null;
        for (int i = 0; i < 150 && toPay == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            toPay = shadowOf(form.get()).getNextStartedActivity();
        }
        assertEquals(SGAdverPayWebViewActivity.class.getName(), toPay.getComponent().getClassName());
        pay = Robolectric.buildActivity(SGAdverPayWebViewActivity.class, toPay).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(pay.get(), "kmf_pay_page");
        WebView web = pay.get().findViewById(R.id.wv_content);
        assertEquals(ADConfigs.Group_ONLINE + "shopping/buy?goods_id=5&activity_id=42", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView lays nothing out: its measured height is the place the page gets
        assertTrue(web.getMeasuredHeight() > 300);
        View back = pay.get().findViewById(R.id.iv_left);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);

        // signed up: back on the page, which asks again on resume, its button opens the result page
        signedUp = true;
        form.pause().stop().destroy();
        form = null;
        page.pause().resume();
        for (int i = 0; i < 150 && !"已报名，查看详情".contentEquals(signUp.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        signUp.performClick();
        next = shadowOf(ad).getNextStartedActivity();
        assertEquals(SGAdverSignUpSuccessActivity.class.getName(), next.getComponent().getClassName());
        result = Robolectric.buildActivity(SGAdverSignUpSuccessActivity.class, next).setup();
        View contacting = result.get().findViewById(R.id.cvSignUpContacting);
        for (int i = 0; i < 150 && contacting.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(result.get(), "kmf_sign_up_result");
        assertEquals("考研数学冲刺营", ((TextView) result.get().findViewById(R.id.tvTitle)).getText().toString());
        TextView adviser = result.get().findViewById(R.id.tvContactWeXin);
        assertEquals("微信号：分配中", adviser.getText().toString());
        assertTrue(contacting.getHeight() > 0 && adviser.getHeight() > 0);
    }

    @Test
    public void theResultPageFollowsTheAdviserAndItsWeChatFormReportsTheServersRefusal() throws Exception {
        signedUp = true;
        notReached = true;
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.dxs_user_id = "1024";
        SignedInScreens.signIn(user);
        ArouterTurn.getAppService().analysisUrl(home.get(), "qz100://?act=gotoAdvertisementPage&showType=1&id=7&activityId=42&linkUrl=x");
        page = Robolectric.buildActivity(SGAdvertisingMainActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        TextView signUp = page.get().findViewById(R.id.tv_sign_up);
        for (int i = 0; i < 150 && !"已报名，查看详情".contentEquals(signUp.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        signUp.performClick();
        result = Robolectric.buildActivity(SGAdverSignUpSuccessActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup();
        View fail = result.get().findViewById(R.id.llSignUpFail);
        for (int i = 0; i < 150 && fail.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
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
        alter.findViewById(R.id.tv_submit).performClick();
        TextView error = alter.findViewById(R.id.tv_error);
        for (int i = 0; i < 150 && !"该微信号已被其他用户使用".contentEquals(error.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(alter, "kmf_alter_wechat_refused");
        assertEquals("该微信号已被其他用户使用", error.getText().toString());
        assertTrue(error.getHeight() > 0 && alter.findViewById(R.id.tv_submit).getHeight() > 0);

        // the adviser has reached the user since: back on the result page, which asks again on resume, the adviser's WeChat shows
        contacted = true;
        side.pause().stop().destroy();
        side = null;
        result.pause().resume();
        TextView adviser = result.get().findViewById(R.id.tvContactWeXin4);
        for (int i = 0; i < 150 && !"kmf_teacher_li".contentEquals(adviser.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(result.get(), "kmf_sign_up_success");
        assertEquals("恭喜，活动报名成功", ((TextView) result.get().findViewById(R.id.tvSignUpStatus)).getText().toString());
        assertEquals("kmf_teacher_li", adviser.getText().toString());
        assertTrue(adviser.getHeight() > 0 && fail.getVisibility() == View.GONE);
    }

    /** Taps a control that opens a help window at the bottom, saves the window's PNG and hands back its words. */
    private String helpWindow(Activity page, int control, String png) throws Exception {
        page.findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View sheet = window.getContentView();
        assertTrue(sheet.getWidth() > 0 && sheet.getHeight() > 0);
        Bitmap drawn = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
        sheet.draw(new Canvas(drawn));
        try (OutputStream out = new FileOutputStream(new File("target/screens", png + ".png"))) {
            drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder words = new StringBuilder();
        ViewGroup help = (ViewGroup) ((ViewGroup) sheet).getChildAt(0);
        for (int i = 0; i < help.getChildCount(); i++) {
            words.append(((TextView) help.getChildAt(i)).getText());
        }
        window.dismiss();
        return words.toString();
    }

    /** Taps a control of a page, opens the page it starts, saves its PNG and hands it back (the last such page stays open). */
    private Activity openFrom(Activity from, int control, Class<? extends Activity> expected, String png) throws Exception {
        from.findViewById(control).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        if (side != null) {
            side.pause().stop().destroy();
        }
        side = Robolectric.buildActivity(expected, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity opened = (Activity) side.get();
        RunningApp.saveScreen(opened, png);
        return opened;
    }
}
