/*
 * Walks the sign-in screens as a user would under Robolectric, with native graphics on a 360×640
 * dp screen. Two local servers answer through answering(): the first map entry whose key prefixes
 * the request path, else an empty success. Tests switch answers by changing those maps mid-test.
 * Activities started by the code are captured by nextStarted and built by openStarted, and every
 * controller goes into opened so that close() destroys them in reverse. click, waitFor and idle
 * keep running the main looper, because HTTP answers come from other threads. Each screen is
 * written as a PNG under target/screens.
 */
package com.melrinia.kylogin.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.daldaza.http.Http;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.user.fusion.config.TalAccConstant;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.ui.info.PerfectTagActivity;
import com.melrinia.kylogin.ui.info.PerfectUNameActivity;
import com.melrinia.kylogin.ui.info.PerfectYearActivity;
import com.melrinia.kyucenter.SignedInScreens;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Tab 4's 登录/注册 signed out: the code form and the password form as a user fills them, each
 * account-service error shown as the code shows it (the centred toast, the forgotten-password dialog
 * after three wrong passwords), the forgotten-password link, then a sign-in whose user lacks name,
 * year and tags walks the profile steps (the name form with the server's refusal, the year wheel
 * with the server's refusal, the tag options) to the home tab. Both servers are local; each screen is written to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LoginScreensTest {
    private final MockWebServer app = new MockWebServer();
    private final MockWebServer account = new MockWebServer();
    /**
     * ConcurrentHashMap because the test thread writes answers while server threads read them.
     * Iteration order is not fixed, so no two keys may both prefix the same request path;
     * "/v1/sms/send" and "/v2/sms/send", for example, do not overlap.
     */
    private final Map<String, String> appAnswers = new ConcurrentHashMap<>();
    private final Map<String, String> accountAnswers = new ConcurrentHashMap<>();
    /**
     * Holds every activity this test builds, so that close() can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Read before any test changes the static host; close() restores it in both clean-up branches.
     */
    private final String hostBefore = TalAccConstant.API_HOST;
    /**
     * Set only by the reset-screens test; when it is non-null, close() hands the shared clean-up
     * to it.
     */
    private SignedInScreens signedIn;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Clears RunningApp's router state once before the class's first test, as close() does
        // after each test that does not use SignedInScreens.
        RunningApp.forgetRouter();
    }

    /**
     * getPath includes any query string, so a key matches by prefix. For example,
     * "/user/ucenter/codelogin" answers that path, and an unmatched path gets
     * {"errcode":0,"data":{}}.
     */
    private static Dispatcher answering(final Map<String, String> answers) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (request.getPath().startsWith(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setBody("{\"errcode\":0,\"data\":{}}");
            }
        };
    }

    @After
    public void close() throws Exception {
        // Runs from last to first, so an activity started later is torn down before the one it was
        // opened from.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        if (signedIn != null) {
            signedIn.close();
        } else {
            // Without SignedInScreens, the test undoes by hand what it changed: the user, the
            // account SDK, cookies, the key check, the base domain and the router.
            LoginManager.doUserLogout();
            LoginTestRoutes.resetAccountSdk();
            Http.clearCookies();
            BaseHttpClient.setIsCheckKey(true);
            BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
            RunningApp.forgetRouter();
        }
        // Both branches need this, because each test points the account host at its own server.
        TalAccConstant.API_HOST = hostBefore;
        app.shutdown();
        account.shutdown();
    }

    @Test
    public void signInFormsShowTheAccountAnswersAndTheProfileStepsFollow() throws Exception {
        // The dispatchers are set before start, and the servers are started before their host and
        // port are read for the base domain and the account host.
        app.setDispatcher(answering(appAnswers));
        account.setDispatcher(answering(accountAnswers));
        app.start();
        account.start();
        BaseUrlConstant.setBaseDomain("http", app.getHostName() + ":" + app.getPort());
        TalAccConstant.API_HOST = account.url("").toString().replaceAll("/$", "");
        BaseHttpClient.setIsCheckKey(false);
        ArouterTurn.getLoginService().setTreatyLocalTime(0);
        ArouterTurn.getLoginService().setTreatyServerTime(0);
        LoginManager.doUserLogout();

        // tab 4 (the user-centre page, built by its route as the home tab builds it) signed out: 登录/注册
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        // The user-centre fragment is built through its route and added to a bare
        // FragmentActivity, so it is built the way the home tab builds it but without the home
        // tab.
        Fragment mine = (Fragment) ARouter.getInstance().build(ArouterTurn.AROUTER_UCENTER_MAINFRAGMENT).navigation();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The signed-out page must show a 登录/注册 view; clicking it starts the login activity, which
        // openStarted then checks and builds.
        TextView signIn = SignedInScreens.shown(mine.requireView(), "登录/注册");
        assertNotNull(signIn);
        signIn.performClick();
        Activity login = openStarted(LoginKActivity.class);
        ((CheckBox) login.findViewById(R.id.loginTreatyCheckboxPhone)).setChecked(true);
        ((EditText) login.findViewById(R.id.kylogin_phone_input_phonenum)).setText("13800000000");
        // The account answer carries an empty result, and the test waits for the 验证码已发送 toast.
        accountAnswers.put("/v1/sms/send", "{\"errcode\":0,\"data\":{\"result\":\"\"}}");
        click(login, R.id.kylogin_phone_input_codeget);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.kylogin_phone_input_code)).setText("123456");
        // With the treaty ticked and both a phone and a code filled in, the code login button is
        // enabled.
        assertTrue(login.findViewById(R.id.loginCodeLoginBtn).isEnabled());
        accountAnswers.put("/v1/login/sms", "{\"errcode\":11003,\"errmsg\":\"验证码错误\"}");
        click(login, R.id.loginCodeLoginBtn);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The typed 13800000000 is shown grouped 3-4-4 as "138 0000 0000".
        shows(login, "138 0000 0000");
        saveWithToast(login, "login-code-error");

        // the password form: a wrong password three times, then the dialog that offers code login
        click(login, R.id.loginRegistorcodeAndPassword);
        ((EditText) login.findViewById(R.id.loginEmailEdittext)).setText("13800000000");
        ((EditText) login.findViewById(R.id.loginPasswordEdittext)).setText("wrong");
        accountAnswers.put("/v1/login/password", "{\"errcode\":11002,\"errmsg\":\"账号或密码错误\"}");
        // Taken from the activity's own ViewModel store, so this is the same instance whose error
        // count the activity raises.
        LoginViewModel model = new androidx.lifecycle.ViewModelProvider((LoginKActivity) login).get(LoginViewModel.class);
        // Each round waits until the count equals its round number (1, 2, then 3), so every wrong
        // answer is counted before the next click.
        for (int i = 1; i <= 3; i++) {
            final int errors = i;
            Thread.sleep(600);
            click(login, R.id.loginLoginBtn);
            waitFor(() -> model.getMErrorCount() == errors);
        }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        saveWithToast(login, "login-password-error");
        // A fourth wrong try after three counted errors brings up the dialog, and waitFor holds
        // until it is showing.
        Thread.sleep(600);
        click(login, R.id.loginLoginBtn);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The cancel button lives in the dialog's own window, so it is looked up from that decor
        // view and not from the activity.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RunningApp.saveScreen(login, "login-password-error-dialog");
        dialog.findViewById(R.id.loginErrorCancelBtn).performClick();
        idle(200);

        // the forgotten password opens the reset page through the app's link handling
        shows(login, "忘记密码");
        click(login, R.id.loginForgetPasswordTv);
        Intent reset = nextStarted();
        // The extras are turned into a string and searched for the reset path, because the test
        // does not rely on a single extra key.
        assertTrue(String.valueOf(reset.getExtras()), String.valueOf(reset.getExtras()).contains("/login/repass"));

        // a good password: the app server's user has no name, year or tags yet
        accountAnswers.put("/v1/login/password", "{\"errcode\":0,\"data\":{\"code\":\"tal-code-7\"}}");
        // An empty uname, year "0" and has_label 0 make the code send the user through the name,
        // year and tag steps in that order.
        appAnswers.put("/user/ucenter/codelogin", "{\"state\":\"1\",\"res\":{\"uid\":\"42\",\"uname\":\"\",\"year\":\"0\","
                + "\"has_label\":0,\"taltoken\":\"tal-token-42\"}}");
        // A refusal with state "0": the top-level errmsg is expected as a toast, and res.errtype
        // and res.errmsg are expected on the page.
        appAnswers.put("/user/ucenter/setnickname", "{\"state\":\"0\",\"errmsg\":\"昵称已被占用\","
                + "\"res\":{\"errtype\":\"昵称重复\",\"errmsg\":\"换一个试试\"}}");
        ((EditText) login.findViewById(R.id.loginPasswordEdittext)).setText("secret123");
        Thread.sleep(600);
        click(login, R.id.loginLoginBtn);
        // The step is opened from the captured intent, so any extras the login screen put in it
        // reach the name page.
        Activity uname = openStarted(PerfectUNameActivity.class);
        // the fifth try still counts four errors, so the code shows its dialog once more
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) uname.findViewById(R.id.kylogin_perfect_uname_input)).setText("考研小明");
        click(uname, R.id.kylogin_perfect_uname_commit);
        waitFor(() -> "昵称已被占用".equals(ShadowToast.getTextOfLatestToast()));
        shows(uname, "昵称重复");
        shows(uname, "换一个试试");
        RunningApp.saveScreen(uname, "login-perfect-uname");

        // Changing the answer to state "1" lets the same commit button move on to the year step.
        appAnswers.put("/user/ucenter/setnickname", "{\"state\":\"1\",\"res\":{}}");
        click(uname, R.id.kylogin_perfect_uname_commit);
        Activity year = openStarted(PerfectYearActivity.class);
        TextView next = year.findViewById(R.id.kylogin_perfect_year_commit);
        // A non-zero height shows that the commit button was laid out on the 360×640 dp screen and
        // not pushed off it.
        assertTrue(next.getHeight() > 0);
        RunningApp.saveScreen(year, "login-perfect-year");
        com.dorlerio.kmf.view.AssemblyWheelView wheel = year.findViewById(R.id.kylogin_perfect_year_awv);
        assertTrue(wheel.getHeight() > 0 && wheel.getSelectedText().contains("届（"));
        // back asks whether to leave the steps; 继续完善 (go on completing) closes the question and stays
        year.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        RunningApp.saveScreen(year, "login-perfect-exit-tip");
        TextView stay = SignedInScreens.shown(exit.getWindow().getDecorView(), "继续完善");
        assertTrue(exit.isShowing() && stay != null && stay.getHeight() > 0);
        stay.performClick();
        // Both must hold: the question is closed and the year page is not finishing.
        assertFalse(exit.isShowing() || year.isFinishing());

        // a year the server refuses: its message is shown and the step stays
        appAnswers.put("/user/info/add", "{\"state\":\"0\",\"errmsg\":\"届别暂不可选\"}");
        click(year, R.id.kylogin_perfect_year_commit);
        waitFor(() -> "届别暂不可选".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(year.isFinishing());
        RunningApp.saveScreen(year, "login-perfect-year-refused");

        // The answer still has has_label 0, so the tag step follows the year step.
        appAnswers.put("/user/info/add", "{\"state\":\"1\",\"res\":{\"uid\":\"42\",\"uname\":\"考研小明\",\"year\":\"2027\",\"has_label\":0}}");
        click(year, R.id.kylogin_perfect_year_commit);
        Activity tag = openStarted(PerfectTagActivity.class);
        RecyclerView status = tag.findViewById(R.id.rvPerfectStatue);
        // Only the children the RecyclerView has laid out are counted; three status options are
        // expected, with the first one measured.
        assertEquals(3, status.getChildCount());
        assertTrue(status.getChildAt(0).getHeight() > 0);
        shows(tag, "在校");
        shows(tag, "跨专业");
        // Picks the first status, the fourth entry of rvPerfectYear and the not-sure option; after
        // that the commit button must be enabled.
        status.getChildAt(0).findViewById(R.id.tvPerfectName).performClick();
        ((RecyclerView) tag.findViewById(R.id.rvPerfectYear)).getChildAt(3).findViewById(R.id.tvPerfectName).performClick();
        click(tag, R.id.tvPerNoSure);
        RunningApp.saveScreen(tag, "login-perfect-tag");
        assertTrue(tag.findViewById(R.id.kylogin_perfect_tag_commit).isEnabled());

        // has_label 1 in the answer ends the steps; the test expects the home tab to start, the
        // stored user to carry the label flag, and the login screen to be finishing.
        appAnswers.put("/user/label/collect", "{\"state\":\"1\",\"res\":{\"uid\":\"42\",\"uname\":\"考研小明\",\"year\":\"2027\",\"has_label\":1}}");
        click(tag, R.id.kylogin_perfect_tag_commit);
        Intent home = nextStarted();
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, LoginManager.getUserBasicInfoModel().has_label);
        assertTrue(login.isFinishing());
    }

    @Test
    public void theResetScreensCheckThePhoneOfTheAccountServiceThenTakeTheNewPassword() throws Exception {
        // signed in, tab 4's 账号与安全: the account service knows a phone and a password
        signedIn = new SignedInScreens(new java.util.HashMap<>());
        // Only the account server is started here; its address replaces API_HOST, which close()
        // restores.
        account.setDispatcher(answering(accountAnswers));
        account.start();
        TalAccConstant.API_HOST = account.url("").toString().replaceAll("/$", "");
        // The masked phone is expected on the check page exactly as sent, "138****0000".
        accountAnswers.put("/v1/user/safe", "{\"errcode\":0,\"data\":{\"phone\":\"138****0000\",\"password\":\"1\"}}");
        accountAnswers.put("/v2/sms/send", "{\"errcode\":0,\"data\":{\"result\":\"验证码已发送\"}}");
        // The first check is refused with 13001; the test expects the toast, and the typed code
        // stays in its field.
        accountAnswers.put("/v1/phone/check", "{\"errcode\":13001,\"errmsg\":\"验证码已过期\"}");
        ArouterTurn.goToAccountSecurityActivity();
        Activity security = signedIn.openStarted();
        click(security, R.id.activity_accountsecurity_passwodtext);
        Activity check = signedIn.openStarted();
        shows(check, "138****0000");
        click(check, R.id.kylogin_phone_input_codeget);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) check.findViewById(R.id.kylogin_phone_input_code)).setText("654321");
        idle(200);
        // Once a code is filled in, the cover over the commit button is gone, so the click reaches
        // the button.
        assertEquals(View.GONE, check.findViewById(R.id.activity_pwd_checkphone_commitcover).getVisibility());
        click(check, R.id.activity_pwd_checkphone_commit);
        waitFor(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
        shows(check, "654321");
        RunningApp.saveScreen(check, "login-reset-check-phone");

        // The second check succeeds, and its tag is expected to reach the set page as the
        // SET_PWD_CHECKTAG extra.
        accountAnswers.put("/v1/phone/check", "{\"errcode\":0,\"data\":{\"tag\":\"tag-9\"}}");
        // the account is shared with another app, which the new password changes too
        accountAnswers.put("/v1/account/shared", "{\"errcode\":0,\"data\":{\"shouldRemind\":1,"
                + "\"message\":\"新密码将同时用于以下应用\",\"applist\":[{\"name\":\"考研词汇\",\"icon\":\"\"}]}}");
        click(check, R.id.activity_pwd_checkphone_commit);
        Activity set = signedIn.openStarted();
        assertEquals("tag-9", set.getIntent().getStringExtra("SET_PWD_CHECKTAG"));
        assertTrue(set.findViewById(R.id.activity_setpwd_input).getHeight() > 0);
        // a new password that the account service refuses: its message is shown and the page stays
        accountAnswers.put("/v1/password/set", "{\"errcode\":12001,\"errmsg\":\"新密码不能与旧密码相同\"}");
        ((EditText) set.findViewById(R.id.activity_setpwd_input)).setText("abc123!@");
        // The first commit only brings up the app-list dialog; the refusal's toast appears after
        // the dialog's own commit is pressed.
        click(set, R.id.activity_setpwd_commit);
        idle(300);
        Dialog apps = ShadowDialog.getLatestDialog();
        RunningApp.saveScreen(set, "login-set-password-apps");
        assertTrue(apps.isShowing());
        TextView app = SignedInScreens.shown(apps.getWindow().getDecorView(), "考研词汇");
        assertTrue(app != null && app.getHeight() > 0);
        assertNotNull(SignedInScreens.shown(apps.getWindow().getDecorView(), "新密码将同时用于以下应用"));
        // Called before this click, as click() does before each click it makes.
        RunningApp.forgetClicks();
        apps.findViewById(R.id.kylogin_setpwd_applist_commit).performClick();
        waitFor(() -> "新密码不能与旧密码相同".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!set.isFinishing());
        RunningApp.saveScreen(set, "login-reset-set-password");
    }

    /**
     * A check that may throw, evaluated repeatedly by waitFor.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    @Test
    public void theYearWheelStartsOnTheComingExamYear() throws Exception {
        ActivityController<PerfectYearActivity> step = Robolectric.buildActivity(PerfectYearActivity.class).setup();
        opened.add(step);
        idle(500);
        com.dorlerio.kmf.view.AssemblyWheelView wheel = step.get().findViewById(R.id.kylogin_perfect_year_awv);
        // The current year comes from the JVM clock, so the expected text moves with the date. In
        // 2025, for example, 25 + 1 gives the prefix "26届（2025".
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // the wheel opens on the first of its five years
        assertTrue(wheel.getSelectedText(), wheel.getSelectedText().startsWith((year % 100 + 1) + "届（" + year));
    }

    private static void idle(long millis) throws Exception {
        SignedInScreens.idle(millis);
    }

    /**
     * Up to 100 rounds of 50 ms idling, about 5 s. The final assertion evaluates the condition
     * once more and reports the latest toast text if it still fails.
     */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            idle(50);
        }
        assertTrue("latest toast: " + ShadowToast.getTextOfLatestToast(), condition.holds());
    }

    /**
     * Each click is followed by 200 ms of idling, so that work the click posts has run before the
     * caller looks at the screen.
     */
    private static void click(Activity activity, int id) throws Exception {
        RunningApp.forgetClicks();
        activity.findViewById(id).performClick();
        idle(200);
    }

    /**
     * Up to 200 rounds: each idles the main looper and then asks for a started intent, sleeping 50
     * ms only while none has come, about 10 s at most. It returns null if nothing started, and
     * callers then fail on that intent.
     */
    private static Intent nextStarted() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(50);
            }
        }
        return intent;
    }

    /**
     * Robolectric records started activities without launching them, so the activity is built here
     * from the captured intent, with its extras, after checking its class.
     */
    private Activity openStarted(Class<? extends Activity> type) throws Exception {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle(500);
        return controller.get();
    }

    /**
     * The view must both exist and be laid out with a non-zero width and height, not merely sit in
     * the hierarchy.
     */
    private static void shows(Activity activity, String text) {
        TextView view = SignedInScreens.shown(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        assertTrue(text, view.getHeight() > 0 && view.getWidth() > 0);
    }

    /** The screen with the latest toast's own view drawn over its middle, as the code shows it. */
    private static void saveWithToast(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so the screen is drawn at its pixel
        // size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Toast toast = ShadowToast.getLatestToast();
        View view = toast.getView();
        // A toast without its own view leaves the screen saved as it is.
        if (view != null) {
            // AT_MOST caps the toast at the screen's size while letting it wrap its content.
            view.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            assertTrue(view.getHeight() > 0);
            // Centres the toast; for example, a 720-pixel-wide screen and a 400-pixel-wide toast
            // give an offset of (720 − 400) / 2 = 160.
            canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        // The path is relative to the working directory, and mkdirs creates target/screens on the
        // first save.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
