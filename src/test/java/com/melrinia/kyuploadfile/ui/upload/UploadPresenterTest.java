/*
 * Exercises UploadPresenter on its own. Its view is a dynamic proxy that logs each method name
 * into calls, returns a real FragmentActivity, and keeps in rows the list passed to
 * createDataAdapter. The app and login services are registered through ServiceRoutes from maps
 * keyed by method name. A MockWebServer answers the two uploads in order: state 1 for the first,
 * HTTP 500 for the second. Uploads finish asynchronously, so waitForState alternates idling the
 * main looper with short sleeps until a row reaches the expected state; only then are the
 * back-press outcomes checked.
 */
package com.melrinia.kyuploadfile.ui.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kyuploadfile.model.UploadDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Uploading a recorded voice note: what is sent, which recordings are dropped, and the upload states that decide leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UploadPresenterTest {
    /**
     * Every view call in order; cleared before the second back press so that press can be judged
     * on its own.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The same list object the presenter fills, so each row's state can be read while uploads
     * progress.
     */
    private ArrayList<UploadDataModel> rows;

    @Test
    public void aVoiceNoteIsPostedAsFileTypeAndDurationAndOnlyFinishedUploadsLetTheScreenClose() throws Exception {
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "KYB_AUTH");
        app.put("getQZBAuthCookieName", "QZB_AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class,
                Collections.<String, Object>singletonMap("getTalAccToken", "tok"));
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UploadConstract.View view = (UploadConstract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UploadConstract.View.class}, new InvocationHandler() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        // getNowActivity yields the real activity, isViewValid yields true, and
                        // the two showing checks yield false. Every other method, void ones
                        // included, yields null.
                        switch (method.getName()) {
                            case "getNowActivity": return activity;
                            case "createDataAdapter": rows = (ArrayList<UploadDataModel>) args[0]; return null;
                            case "isViewValid": return true;
                            case "isVoiceDialogShowing": case "isProgressShow": return false;
                            default: return null;
                        }
                    }
                });
        MockWebServer server = new MockWebServer();
        // Answers are given out in request order: note.amr receives state 1, and again.amr
        // receives the 500.
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        // Key checking is turned off for these requests and turned back on in finally, even if an
        // assertion fails.
        BaseHttpClient.setIsCheckKey(false);
        try {
            UploadPresenter presenter = new UploadPresenter(view);
            // An intent without the target URL is refused; one with the URL and type 2 is
            // accepted.
            assertFalse(presenter.getIntentData(new Intent()));
            assertTrue(presenter.getIntentData(new Intent().putExtra(UploadConstract.Presenter.UPLOAD_TARGET_URL,
                    server.url("/upload/voice").toString()).putExtra(UploadConstract.Presenter.UPLOAD_TARGET_TYPE, 2)));
            presenter.onStart();

            File tooShort = voice(activity, "short.amr");
            // A recording of duration 4 is deleted from disk and adds no row. A duration-8 path
            // whose file was never written adds none either, so rows stays empty.
            presenter.onVoiceFinish(tooShort.getPath(), 4);
            assertFalse(tooShort.exists());
            presenter.onVoiceFinish(new File(activity.getCacheDir(), "gone.amr").getPath(), 8);
            assertTrue(rows.isEmpty());

            presenter.onVoiceFinish(voice(activity, "note.amr").getPath(), 6);
            // The duration-6 note is posted; takeRequest waits up to five seconds for it.
            RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
            String body = sent.getBody().readUtf8();
            assertEquals("/upload/voice", sent.getPath());
            assertTrue(body.contains("name=\"filedata\"; filename=\"note.amr\""));
            assertTrue(body.contains("voice-bytes"));
            // (?s) lets .* cross lines. The value must sit alone between the part's blank header
            // line and the next CRLF, so 2 and 6 are matched exactly, not as prefixes.
            assertTrue(body.matches("(?s).*name=\"type\".*\r\n\r\n2\r\n.*"));
            assertTrue(body.matches("(?s).*name=\"duration\".*\r\n\r\n6\r\n.*"));
            // Row 0 is note.amr, because the two dropped recordings added no row.
            waitForState(0, UploadDataModel.UPLOAD_FINISH);

            // With every upload finished, back leads to doFinish.
            presenter.onBackPress();
            assertTrue(calls.contains("doFinish"));

            presenter.onVoiceFinish(voice(activity, "again.amr").getPath(), 7);
            waitForState(1, UploadDataModel.UPLOAD_ERROR);
            calls.clear();
            presenter.onBackPress();
            // The last view call of this press must be showHaveUnFinishTip, and doFinish must be
            // absent, so an errored upload keeps the screen open.
            assertEquals(Collections.singletonList("showHaveUnFinishTip"), calls.subList(calls.size() - 1, calls.size()));
            assertFalse(calls.contains("doFinish"));
        } finally {
            BaseHttpClient.setIsCheckKey(true);
            server.shutdown();
        }
    }

    private static File voice(FragmentActivity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // These bytes are what the body check above searches for.
        out.write("voice-bytes".getBytes("UTF-8"));
        out.close();
        return file;
    }

    private void waitForState(int index, int state) throws Exception {
        // Up to 100 rounds of idle plus 50 ms, about five seconds. The assert below then fails
        // with the actual state, or get throws if the row never appeared.
        for (int i = 0; i < 100 && (rows.size() <= index || rows.get(index).state != state); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(state, rows.get(index).state);
    }
}
