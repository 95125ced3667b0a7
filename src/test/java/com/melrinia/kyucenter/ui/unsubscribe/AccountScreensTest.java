/*
 * Walks account and security through the phone check and the account-cancellation steps, with two
 * servers answering. SignedInScreens answers the app's paths from the answers map, and a
 * MockWebServer answers the account service once TalAccConstant.API_HOST points at it. Each screen
 * is reached by a click or a typed code on the one before, and app.openStarted picks it up.
 * Because the host is a static field, its value is captured when the test object is built and
 * written back in close.
 */
package com.melrinia.kyucenter.ui.unsubscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.user.fusion.config.TalAccConstant;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.SignedInScreens;
import com.melrinia.kyucenter.ui.unsubscribe.reason.UnSubscribeReasonActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Account and security, from tab 4: the bound phone's row opens the phone check with the account
 * service's phone; cancelling the account goes through its notice, the SMS code sent to that phone
 * and the reasons, and the server's refusal of the cancellation is toasted as it answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AccountScreensTest {
    private SignedInScreens app;
    /**
     * Answers /v1/user/safe with the masked phone and every other path with an empty data object.
     */
    private final MockWebServer account = new MockWebServer();
    /**
     * Read before the test changes the static host, so close can restore it for the classes that
     * run later.
     */
    private final String hostBefore = TalAccConstant.API_HOST;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
        TalAccConstant.API_HOST = hostBefore;
        account.shutdown();
    }

    @Test
    public void thePhoneCheckAndTheCancellationStepsShowTheAccountsPhoneAndTheServersRefusal() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Sending and checking the SMS code both succeed (errcode 0, state 1). The destroy call
        // answers errcode 1 and state 0 with the refusal text that the test expects to see as a
        // toast.
        answers.put("/user/ucenter/sendusercode", "{\"errcode\":\"0\",\"state\":\"1\",\"errmsg\":\"验证码已发送\"}");
        answers.put("/user/ucenter/checkusercode", "{\"errcode\":\"0\",\"state\":\"1\",\"errmsg\":\"\"}");
        answers.put("/user/destory", "{\"errcode\":\"1\",\"state\":\"0\",\"errmsg\":\"账号下还有未完成的订单\"}");
        app = new SignedInScreens(answers);
        account.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the exact path /v1/user/safe gets the phone 138****0000 and a password
                // value of 1.
                return new MockResponse().setBody("/v1/user/safe".equals(request.getPath())
                        ? "{\"errcode\":0,\"data\":{\"phone\":\"138****0000\",\"password\":\"1\"}}" : "{\"errcode\":0,\"data\":{}}");
            }
        });
        account.start();
        // url("") ends in a slash after the port. Dropping that slash leaves only scheme, host and
        // port for API_HOST.
        TalAccConstant.API_HOST = account.url("").toString().replaceAll("/$", "");
        // The host is set before the security screen opens, because that screen asks the account
        // service for the bound phone.
        ArouterTurn.goToAccountSecurityActivity();
        Activity security = app.openStarted();

        security.findViewById(R.id.activity_accountsecurity_phonetext).performClick();
        Activity check = app.openStarted();
        shows(check, "138****0000");
        RunningApp.saveScreen(check, "account-phone-check");

        RunningApp.forgetClicks();
        // The cancellation starts from the same security screen, which is still open under the
        // phone check.
        security.findViewById(R.id.activity_unsubscribe_start).performClick();
        Activity start = app.openStarted();
        RunningApp.saveScreen(start, "account-cancel-start");
        RunningApp.forgetClicks();
        start.findViewById(R.id.btn_unsubscribe_start_next).performClick();
        Activity sms = app.openStarted();
        // The two spaces between 已发送至 and the phone are part of the expected text.
        shows(sms, "已发送至  138****0000");
        RunningApp.saveScreen(sms, "account-cancel-sms");

        ((EditText) sms.findViewById(com.melrinia.kylogin.R.id.kylogin_phone_input_code)).setText("123456");
        // Typing six digits is enough to move on: the reasons screen is taken without any button
        // being clicked.
        Activity reasons = app.openStarted();
        shows(reasons, "已经考上了");
        // "其他" opens the box for the user's own reason
        SignedInScreens.shown(reasons.findViewById(R.id.rg_unsubscribe_reason), "其他").performClick();
        // After 其他 is picked, the free-text box must be visible.
        assertEquals(View.VISIBLE, reasons.findViewById(R.id.et_unsubscribe_reason_input).getVisibility());
        RunningApp.forgetClicks();
        // Picking a listed reason after 其他 means the confirm sends that reason rather than typed
        // text.
        SignedInScreens.shown(reasons.findViewById(R.id.rg_unsubscribe_reason), "已经考上了").performClick();
        reasons.findViewById(R.id.btn_unsubscribe_reason_ok).performClick();
        // The wait gives the destroy request time to be answered before the toast is read.
        SignedInScreens.idle(1000);
        assertEquals("账号下还有未完成的订单", ShadowToast.getTextOfLatestToast());
        // the refusal takes the progress off the reasons, so the user can pick again
        assertFalse(((UnSubscribeReasonActivity) reasons).isProgressShow());
        RunningApp.saveScreen(reasons, "account-cancel-reasons");
    }

    /**
     * Finds the text anywhere in the activity's window and requires it to have a size.
     */
    private static void shows(Activity activity, String text) {
        TextView view = SignedInScreens.shown(activity.getWindow().getDecorView(), text);
        // The text itself is the assertion message, so a failure names which text was missing or
        // unmeasured.
        assertNotNull(text, view);
        assertTrue(text, view.getHeight() > 0 && view.getWidth() > 0);
    }
}
