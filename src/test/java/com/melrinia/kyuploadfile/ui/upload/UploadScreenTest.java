/*
 * Opens UploadActivity the way its link would, for a voice note, with the upload URL on a
 * MockWebServer and type 2, then checks the laid-out screen at 360x640 dp. recordNote registers
 * the app, login and user-centre services and queues the one upload answer a test chooses. It then
 * hands a written note file straight to the activity's presenter and waits for the list to show a
 * row. One test checks that row's name after a success; the other waits for its reupload label
 * after a 500. tearDown destroys the activity, restores key checking and shuts the server down.
 */
package com.melrinia.kyuploadfile.ui.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kyuploadfile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The upload screen as its link opens it for a voice note: its take button shows, and a recorded note becomes a row with its name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class UploadScreenTest {
    /**
     * Serves exactly one queued answer per test.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<UploadActivity> controller;

    @After
    public void tearDown() throws Exception {
        // controller is set in recordNote, which each test calls first.
        controller.pause().stop().destroy();
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    /** Opens the upload screen for a voice note, whose upload the local server answers so, and records a note. */
    private UploadActivity recordNote(MockResponse answer) throws Exception {
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "KYB_AUTH");
        app.put("getQZBAuthCookieName", "QZB_AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class,
                Collections.<String, Object>singletonMap("getTalAccToken", "tok"));
        // The user-centre service is registered with no canned values.
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        // A single answer is queued, matching the single upload each test makes.
        server.enqueue(answer);
        server.start();
        // Turned back on in tearDown.
        BaseHttpClient.setIsCheckKey(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putExtra(UploadConstract.Presenter.UPLOAD_TARGET_URL, server.url("/upload/voice").toString())
                .putExtra(UploadConstract.Presenter.UPLOAD_TARGET_TYPE, 2);
        controller = Robolectric.buildActivity(UploadActivity.class, intent).setup();
        UploadActivity activity = controller.get();
        // Running the posted main-thread work lets the screen lay out before the buttons are
        // measured.
        shadowOf(Looper.getMainLooper()).idle();

        // a voice upload offers the voice button alone
        View takeImg = activity.findViewById(R.id.upload_takeimg);
        View takeVoice = activity.findViewById(R.id.upload_takevoice);
        // The image button must be gone, while the voice button must have a measured size.
        assertEquals(View.GONE, takeImg.getVisibility());
        assertTrue(takeVoice.getWidth() > 0 && takeVoice.getHeight() > 0);

        // the voice dialog hands the finished recording to the presenter
        File note = new File(activity.getCacheDir(), "note.amr");
        // The file is fully written and closed before the presenter reads it.
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write("voice-bytes".getBytes("UTF-8"));
        }
        // The presenter is read from the private mPresenter field, so the recording reaches it
        // without the voice dialog. Renaming that field breaks this lookup.
        Field presenter = UploadActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((UploadConstract.Presenter) presenter.get(activity)).onVoiceFinish(note.getPath(), 6);
        RecyclerView list = activity.findViewById(R.id.upload_recycler);
        // Up to 100 rounds of 20 ms plus idling, about two seconds, until the adapter has added a
        // child. The tests then read child 0.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void theButtonShowsAndANoteBecomesARow() throws Exception {
        UploadActivity activity = recordNote(new MockResponse().setBody("{\"state\":\"1\"}"));
        RecyclerView list = activity.findViewById(R.id.upload_recycler);
        RunningApp.saveScreen(activity, "upload");

        assertTrue(list.getHeight() > 0);
        View row = list.getChildAt(0);
        TextView name = row.findViewById(R.id.upload_item_name);
        assertEquals("note.amr", name.getText().toString());
        // The row must be shorter than the list, so a single note does not fill the screen.
        assertTrue(name.getHeight() > 0 && row.getHeight() < list.getHeight());
    }

    @Test
    public void aRefusedUploadOffersItsReupload() throws Exception {
        UploadActivity activity = recordNote(new MockResponse().setResponseCode(500));
        // The row exists as soon as the note is added. Its reupload label shows only after the 500
        // has come back, hence the second wait.
        TextView reupload = ((RecyclerView) activity.findViewById(R.id.upload_recycler)).getChildAt(0).findViewById(R.id.upload_item_reupload);
        for (int i = 0; i < 100 && !reupload.isShown(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RunningApp.saveScreen(activity, "upload-error");
        // The label must be showing, have a width and carry some text.
        assertTrue(reupload.isShown() && reupload.getWidth() > 0 && reupload.getText().length() > 0);
    }
}
