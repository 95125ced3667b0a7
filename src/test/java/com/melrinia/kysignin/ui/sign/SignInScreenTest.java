/*
 * Opens the check-in page through its route with a local check-in host and checks what each answer
 * leads to. open builds the app harness, whose server answers only the home list, and a dispatcher
 * that records every path and answers the check-in and the week's record, with the check-in body
 * and the record status given per test. The tests cover a good check-in, a failed check-in that is
 * toasted and stops before the record, and a failed record after which the list still shows.
 */
package com.melrinia.kysignin.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysignin.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Check-in, as tab 0's button opens it: the check-in and its week's record come from the check-in
 * host (through the qz environment prefix), then the others' check-ins from the app's server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SignInScreenTest {
    /**
     * Dispatcher calls come in on the mock server's threads while the test reads the list, hence a
     * copy-on-write list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private SignedInScreens app;
    private QzLocalServer signInHost;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
        signInHost.close();
    }

    private SignInActivity open(final String signInAnswer, final int recordStatus) throws Exception {
        // The app's server answers only the home list, with one newest row whose content the tests
        // look for.
        app = new SignedInScreens(Collections.singletonMap("/sign/log/list",
                "{\"state\":\"1\",\"res\":{\"days\":3,\"currenttime\":1797400000,\"skip\":\"0\",\"earlylist\":[],"
                        + "\"newlist\":[{\"id\":\"1\",\"uid\":\"12\",\"uname\":\"小红\",\"content\":\"今天背了50个单词\",\"ctime\":1797400000}]}}"));
        signInHost = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path);
                // Paths are matched in full, prefix included, so any other path gets the 404
                // below.
                if (path.equals("/-api.signin.example/api-cpp/sign-in")) {
                    return new MockResponse().setBody(signInAnswer);
                }
                if (path.equals("/-api.signin.example/api-cpp/sign-record")) {
                    // The record echoes its own start_day back as the one signed day, with the
                    // status the test gave.
                    return new MockResponse().setBody("{\"status\":" + recordStatus + ",\"result\":{\"record\":[\""
                            + request.getRequestUrl().queryParameter("start_day") + "\"]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        signInHost.pointQzClientsHere(RuntimeEnvironment.getApplication());
        ArouterTurn.goToSignInActivity("");
        // The page the route started is the one returned, cast to SignInActivity.
        return (SignInActivity) app.openStarted();
    }

    @Test
    public void theCheckInShowsItsDaysItsInputAndTheFirstCheckIn() throws Exception {
        SignInActivity signIn = open("{\"status\":200,\"result\":{\"is_sign\":true,\"sign_days\":17,\"total_days\":40}}", 200);
        // A second of idle lets the check-in, record and list answers all arrive.
        SignedInScreens.idle(1000);

        // The record is asked for after a check-in that succeeded; if not, the message lists the
        // paths seen.
        assertTrue(paths.toString(), paths.contains("/-api.signin.example/api-cpp/sign-record"));
        TextView days = signIn.findViewById(R.id.tv_con_day);
        // sign_days 17 from the check-in answer.
        assertEquals("17", days.getText().toString());
        assertTrue(days.isShown() && days.getHeight() > 0);
        View commit = signIn.findViewById(R.id.siginin_input_commit);
        assertTrue(commit.isShown() && commit.getWidth() > 0 && commit.getHeight() > 0);
        RunningApp.saveScreen(signIn, "check-in");
        RecyclerView list = signIn.findViewById(R.id.signin_home_recyclerview);
        // Position 1 is the newest-list row, scrolled into view before it is looked up.
        list.scrollToPosition(1);
        SignedInScreens.idle(100);
        TextView row = SignedInScreens.shown(list, "今天背了50个单词");
        assertNotNull(row);
        assertTrue(row.getHeight() > 0);
        RunningApp.saveScreen(signIn, "check-in-list");
    }

    @Test
    public void aCheckInErrorIsToasted() throws Exception {
        open("{\"status\":500,\"result\":{}}", 200);
        // For status 500 this toast is already shown when open returns.
        assertEquals("返回数据解析错误", ShadowToast.getTextOfLatestToast());
        // A failed check-in never goes on to ask for the record.
        assertTrue(paths.toString(), !paths.contains("/-api.signin.example/api-cpp/sign-record"));
    }

    @Test
    public void aRecordErrorStillDrawsTheWeekAndAsksForTheCheckIns() throws Exception {
        // The check-in itself succeeds with zero days; only the record answers 500.
        SignInActivity signIn = open("{\"status\":200,\"result\":{\"is_sign\":false,\"sign_days\":0,\"total_days\":0}}", 500);
        SignedInScreens.idle(1000);
        RecyclerView list = signIn.findViewById(R.id.signin_home_recyclerview);
        list.scrollToPosition(1);
        SignedInScreens.idle(100);
        // The list of others' check-ins still loads after the record fails.
        assertNotNull(SignedInScreens.shown(list, "今天背了50个单词"));
    }
}
