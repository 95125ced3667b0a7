/*
 * Drives LoginViewModel's code login and its profile routing under Robolectric. The app's base
 * domain points at one local MockWebServer, and the account host points at another that answers
 * every request with the same errcode 0 body. setUp zeroes the treaty times and logs out, so each
 * test begins as a guest, and it records every value the login progress LiveData emits. exchange
 * queues one server answer, submits a fixed code and pumps the main looper until hideProgress
 * arrives, so the assertions after it see a finished login. tearDown restores the static key check
 * and account host, which would otherwise carry over into later tests.
 */
package com.melrinia.kylogin.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccResp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kylogin.db.UserDBInfoOperate;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.ui.info.PerfectTagActivity;
import com.melrinia.kylogin.ui.info.PerfectUNameActivity;
import com.melrinia.kylogin.ui.info.PerfectYearActivity;
import com.melrinia.kylogin.utils.TreatyControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Code login through the app's own server: the account code is exchanged at /user/ucenter/codelogin,
 * the answer's token is handed to the account session, and the user, the login state and the
 * treaty are stored; a refusal leaves the guest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginViewModelTest {
    /**
     * One day in milliseconds, 24 * 3600 * 1000 = 86,400,000, used to place the tag timestamp just
     * inside or outside the 30-day window.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final MockWebServer server = new MockWebServer();
    private final MockWebServer account = new MockWebServer();
    /**
     * Captured at construction, before setUp rewrites the static API_HOST, so tearDown can put the
     * original value back.
     */
    private final String accountHost = TalAccConstant.API_HOST;
    private Activity activity;
    private LoginViewModel model;
    /**
     * Progress events in the order they were posted; exchange clears it, so each assertion only
     * sees the latest exchange.
     */
    private final List<String> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Requests built from the base domain, such as codelogin, now reach this server at
        // host:port.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // Switched off for every test and switched back on in tearDown, because the flag is
        // static.
        BaseHttpClient.setIsCheckKey(false);
        // A dispatcher answers any number of account calls with the same body, whereas an enqueued
        // response is used up by a single request.
        account.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errcode\":0,\"data\":{}}");
            }
        });
        account.start();
        TalAccConstant.API_HOST = account.url("").toString().replaceAll("/$", "");
        LoginTestRoutes.install(RuntimeEnvironment.getApplication());
        // Called only after API_HOST has been rewritten and the test routes installed.
        ArouterTurn.getLoginService().initTalAccSdk();
        // Zeroing both treaty times makes checkTreatyValid false until a login stores the treaty,
        // which the first test checks.
        TreatyControl.getInstance().saveLocalTime(0);
        TreatyControl.getInstance().saveServerTime(0);
        LoginManager.doUserLogout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        model = new LoginViewModel();
        // observeForever needs no lifecycle owner, so every emitted value is appended as long as
        // the model lives.
        model.getLoginProgressing().observeForever(progress::add);
    }

    @After
    public void tearDown() throws Exception {
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
        TalAccConstant.API_HOST = accountHost;
        account.shutdown();
        LoginTestRoutes.resetAccountSdk();
    }

    private RecordedRequest exchange(String answer) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        TalAccResp.TokenResp token = new TalAccResp.TokenResp();
        token.code = "tal-code-7";
        progress.clear();
        model.handleLoginTokenResp(token, activity, false, true);
        // Waits up to 5 seconds for codelogin to arrive and yields null if nothing came, which the
        // callers then fail on.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // At most 100 rounds of a 20 ms sleep followed by draining the main looper, about 2
        // seconds in all. The loop stops early once hideProgress is seen, and otherwise ends
        // without failing.
        for (int i = 0; i < 100 && !progress.contains("hideProgress"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    @Test
    public void codeLoginStoresTheUserTheSessionAndTheTreaty() throws Exception {
        assertFalse(ArouterTurn.getLoginService().isUserLogin(false));
        // A successful answer: state "1" with uid, uname, year, has_label and a taltoken.
        RecordedRequest request = exchange("{\"state\":\"1\",\"res\":{\"uid\":\"42\",\"uname\":\"学长\","
                + "\"year\":\"2026\",\"has_label\":1,\"taltoken\":\"tal-token-42\"}}");

        assertEquals("POST", request.getMethod());
        assertEquals("/user/ucenter/codelogin", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        // The body is passed as the message, so a failure shows the whole form that was sent.
        assertTrue(body, body.contains("code=tal-code-7"));
        assertTrue(body, body.contains("appchg=ky_melrinia"));

        assertTrue(ArouterTurn.getLoginService().isUserLogin(false));
        assertEquals("42", ArouterTurn.getLoginService().getUID());
        assertEquals("学长", UserDBInfoOperate.getUserInfo().uname);
        // The stored user record keeps an empty taltoken even though the answer carried one.
        assertEquals("", UserDBInfoOperate.getUserInfo().taltoken);
        assertTrue(ArouterTurn.getLoginService().checkTreatyValid());
        // The exact sequence matters: the progress shows, the keyboard hides and the finish runs
        // before the progress hides.
        assertEquals(Arrays.asList("showProgress", "hideSoftInput", "loginFinish", "hideProgress"), progress);

        // Logout resets the uid to "0" but leaves the stored year of 2026 in place.
        ArouterTurn.getLoginService().doUserLogout();
        assertFalse(ArouterTurn.getLoginService().isUserLogin(false));
        assertEquals("0", ArouterTurn.getLoginService().getUID());
        assertEquals("2026", ArouterTurn.getLoginService().getYear());
    }

    @Test
    public void aRefusedOrTokenlessAnswerKeepsTheGuest() throws Exception {
        // With state "0", the server's errmsg is shown as the toast.
        exchange("{\"state\":\"0\",\"errmsg\":\"验证码已过期\"}");
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());
        // With state "1" but no taltoken, the generic data error toast is shown instead of logging
        // in.
        exchange("{\"state\":\"1\",\"res\":{\"uid\":\"42\"}}");
        assertEquals("登录返回数据错误", ShadowToast.getTextOfLatestToast());

        assertFalse(ArouterTurn.getLoginService().isUserLogin(false));
        assertEquals("0", ArouterTurn.getLoginService().getUID());
        // progress was cleared by the second exchange, so this covers only the tokenless answer.
        assertFalse(progress.contains("loginFinish"));
    }

    @Test
    public void anAnswerWithoutStateIsShownAsBadData() throws Exception {
        // An answer with no state field at all gets the data error toast, and its own errmsg is
        // not shown.
        exchange("{\"errcode\":\"500\",\"errmsg\":\"服务繁忙\"}");
        assertEquals("登录返回数据错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ArouterTurn.getLoginService().isUserLogin(false));
        assertFalse(progress.contains("loginFinish"));
    }

    /**
     * Takes the next recorded start intent from the shadow application, or returns null when no
     * activity was started since the last call.
     */
    private String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loginFinishOpensTheFirstMissingProfileStep() {
        // The fields are set on the object LoginManager returns, and loginFinish is expected to
        // read these same changes.
        UserBasicInfoModel user = LoginManager.getUserBasicInfoModel();
        user.uid = "42";
        user.uname = "";
        user.year = "2026";
        user.has_label = 1;
        // Checks run in order: an empty name sends the user to the name step first, even though
        // the year and tag are set.
        model.loginFinish();
        assertEquals(PerfectUNameActivity.class.getName(), nextStarted());
        user.uname = "学长";
        // A year of "0" counts as missing.
        user.year = "0";
        model.loginFinish();
        assertEquals(PerfectYearActivity.class.getName(), nextStarted());
        user.year = "2026";
        // has_label 0 sends the user to the tag step once the name and year are present.
        user.has_label = 0;
        model.loginFinish();
        assertEquals(PerfectTagActivity.class.getName(), nextStarted());

        // The tag step is offered again only 30 days after it was last shown.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("melrinia_collect_tag42", Context.MODE_PRIVATE);
        // The preference file name ends in the uid 42. A time 29 days ago falls inside the 30-day
        // window, so no step opens.
        sp.edit().putLong("melrinia_collect_tag_time", System.currentTimeMillis() - 29 * DAY).commit();
        progress.clear();
        model.loginFinish();
        assertNull(nextStarted());
        // With nothing to complete, only loginFinish is posted, with no progress show or hide
        // around it.
        assertEquals(Arrays.asList("loginFinish"), progress);
        // 32 days ago is outside the window, so the tag step opens again.
        sp.edit().putLong("melrinia_collect_tag_time", System.currentTimeMillis() - 32 * DAY).commit();
        model.loginFinish();
        assertEquals(PerfectTagActivity.class.getName(), nextStarted());
    }
}
