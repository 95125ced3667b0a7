/*
 * Drives the login activity under Robolectric against two local MockWebServer instances, one
 * serving the account host and one the app server's base domain. setUp installs the routes, clears
 * treaty acceptance and the signed-in user, points TalAccConstant.API_HOST and BaseUrlConstant at
 * the servers and turns off BaseHttpClient's key check. tearDown puts all of that back and drops
 * the account SDK. The account dispatcher records the password form and answers with
 * passwordAnswer, which each test sets first. Tests click views, then call settle() so that HTTP
 * answers from other threads reach the main looper.
 */
package com.melrinia.kylogin.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.user.fusion.config.TalAccConstant;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.ui.fragment.LoginCodeFragment;
import com.melrinia.kylogin.ui.fragment.LoginPwdFragment;
import com.melrinia.kylogin.ui.info.PerfectYearActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The login screen the start opens: code login first, a switch to password login, the treaty box
 * that must be ticked (ticking it stores the acceptance and starts the account SDK), and a password
 * login against a local account service and a local app server: its error is shown, its code is
 * exchanged for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginKActivityTest {
    /**
     * Answers every path through the dispatcher set in setUp; only /v1/login/password depends on
     * the test.
     */
    private final MockWebServer account = new MockWebServer();
    /**
     * Answers only what a test enqueues; the first test checks that it received no request at all.
     */
    private final MockWebServer app = new MockWebServer();
    /**
     * Read at construction, before setUp rewrites the static host, so tearDown can restore it for
     * tests that run later.
     */
    private final String hostBefore = TalAccConstant.API_HOST;
    private String passwordAnswer;
    /**
     * Volatile because the MockWebServer dispatch thread writes it and the test thread reads it
     * after settle().
     */
    private volatile String passwordForm;

    @Before
    public void setUp() throws Exception {
        LoginTestRoutes.install(RuntimeEnvironment.getApplication());
        // Both treaty times are zeroed so that acceptance stored by an earlier test does not carry
        // over; the first test relies on the box starting unaccepted.
        ArouterTurn.getLoginService().setTreatyLocalTime(0);
        ArouterTurn.getLoginService().setTreatyServerTime(0);
        LoginManager.doUserLogout();
        account.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Other account paths get an empty success (errcode 0, empty data) rather than a
                // failure.
                if (!request.getPath().equals("/v1/login/password")) {
                    return new MockResponse().setBody("{\"errcode\":0,\"data\":{}}");
                }
                // The body is read here on the server thread, because only the dispatcher sees the
                // request before it is answered.
                passwordForm = request.getBody().readUtf8();
                return new MockResponse().setBody(passwordAnswer);
            }
        });
        account.start();
        app.start();
        TalAccConstant.API_HOST = account.url("").toString().replaceAll("/$", "");
        BaseUrlConstant.setBaseDomain("http", app.getHostName() + ":" + app.getPort());
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        // Restored in roughly the reverse order of setUp, so static settings do not leak into
        // later test classes.
        BaseHttpClient.setIsCheckKey(true);
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        TalAccConstant.API_HOST = hostBefore;
        account.shutdown();
        app.shutdown();
        // Ticking the treaty box starts the account SDK, so it is dropped here and the next test
        // finds it uninitialised.
        LoginTestRoutes.resetAccountSdk();
    }

    /**
     * Twenty rounds of idling the main looper with a 10 ms sleep between them, about 200 ms in
     * all, so that callbacks posted from HTTP threads get run.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Fills the password form's phone and password; the caller decides when to click the returned
     * button.
     */
    private TextView passwordScreen(LoginKActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.loginEmailEdittext)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.loginPasswordEdittext)).setText(password);
        return activity.findViewById(R.id.loginLoginBtn);
    }

    @Test
    public void passwordLoginNeedsTheTreatyAndShowsTheAccountServiceError() throws Exception {
        passwordAnswer = "{\"errcode\":11002,\"errmsg\":\"账号或密码错误\"}";
        LoginKActivity activity = Robolectric.buildActivity(LoginKActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.loginFragment) instanceof LoginCodeFragment);
        TextView toggle = activity.findViewById(R.id.loginRegistorcodeAndPassword);
        assertEquals("密码登录", toggle.getText().toString());
        toggle.performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.loginFragment) instanceof LoginPwdFragment);
        assertEquals("短信验证码登录", toggle.getText().toString());

        TextView login = passwordScreen(activity, "secret");
        assertTrue(login.isEnabled());
        LoginViewModel model = new ViewModelProvider(activity).get(LoginViewModel.class);
        // With the treaty box unticked, the click never reaches the account service, so the error
        // count stays at 0.
        login.performClick();
        settle();
        assertEquals(0, model.getMErrorCount());

        ((CheckBox) activity.findViewById(R.id.loginTreatyCheckboxPassword)).setChecked(true);
        assertTrue(ArouterTurn.getLoginService().checkTreatyValid());
        // Leaves 600 ms after the last click on the same button before clicking again; the other
        // password tests pause the same way.
        Thread.sleep(600);
        login.performClick();
        settle();
        assertEquals(1, model.getMErrorCount());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The form is URL-encoded, so account and password appear as adjacent fields, for example
        // "account=13800000000&password=secret".
        assertTrue(passwordForm, passwordForm.contains("account=13800000000&password=secret"));
        assertTrue(passwordForm, passwordForm.contains("client_id=YOUR_TAL_CLIENT_ID"));
        assertFalse(ArouterTurn.getLoginService().isUserLogin(false));
        // An error answer carries no code to exchange, so the app server is never called.
        assertEquals(0, app.getRequestCount());
    }

    @Test
    public void aPasswordLoginSignsInThroughBothServersAndOpensTheNextStep() throws Exception {
        // A success answer whose code the activity exchanges at the app server's
        // /user/ucenter/codelogin.
        passwordAnswer = "{\"errcode\":0,\"data\":{\"code\":\"tal-code-7\"}}";
        // The user has a name and has_label 1 but year "0", and the test expects the next step to
        // be the year page.
        app.enqueue(new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"uid\":\"42\",\"uname\":\"学长\","
                + "\"year\":\"0\",\"has_label\":1,\"taltoken\":\"tal-token-42\"}}"));
        LoginKActivity activity = Robolectric.buildActivity(LoginKActivity.class,
                new Intent().putExtra("IS_FROM_START_LOGIN", true)).setup().get();
        activity.findViewById(R.id.loginRegistorcodeAndPassword).performClick();
        settle();
        ((CheckBox) activity.findViewById(R.id.loginTreatyCheckboxPassword)).setChecked(true);
        passwordScreen(activity, "secret123").performClick();
        // Polls up to 50 settle rounds, about 10 s, until the exchange request arrives; one more
        // settle then applies its answer.
        for (int i = 0; i < 50 && app.getRequestCount() == 0; i++) {
            settle();
        }
        settle();

        RecordedRequest exchange = app.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/ucenter/codelogin", exchange.getRequestUrl().encodedPath());
        assertTrue(exchange.getBody().readUtf8().contains("code=tal-code-7"));
        assertTrue(ArouterTurn.getLoginService().isUserLogin(false));
        assertEquals("42", ArouterTurn.getLoginService().getUID());
        assertEquals("学长", LoginManager.getUserBasicInfoModel().uname);
        // Taken from the shadow application, because Robolectric records started activities but
        // does not launch them.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PerfectYearActivity.class.getName(), next.getComponent().getClassName());
    }
}
