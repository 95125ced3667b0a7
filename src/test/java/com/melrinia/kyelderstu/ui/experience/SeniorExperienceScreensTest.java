/*
 * Checks the seniors' experience list and its search in the signed-in app, fed by a
 * `QzLocalServer` whose dispatcher answers by request path. The count endpoint gives 12 seniors.
 * The news endpoint returns one row, whose title depends on whether a `search_content` parameter
 * is present, and any other path gets 404. The test opens the list by route, waits for the row,
 * then taps search and sends a search action from the text box.
 */
package com.melrinia.kyelderstu.ui.experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyelderstu.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The seniors' experience list (the home feed's "more" opens it by its route) with its count and rows from the
 * local server, and its search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SeniorExperienceScreensTest {
    private SignedInScreens app;
    /**
     * Closed before `app` in `close`.
     */
    private QzLocalServer qz;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        qz.close();
        app.close();
    }

    /**
     * Fails with the missing text as its message when that text is not found or has no width or
     * height.
     */
    private static void assertShown(Activity activity, String text) {
        TextView view = SignedInScreens.shown(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        assertTrue(text, view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theListShowsItsCountAndRowsAndItsSearchFindsRows() throws Exception {
        app = new SignedInScreens(new HashMap<String, String>());
        qz = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/api-cpp/senior/senior_experience_count")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"senior_count\":12,\"experience_count\":40}}");
                }
                if (request.getPath().contains("/api-cpp/recommend_news")) {
                    // Without `search_content` the row is the list's entry; with it, the row is
                    // the search result, so each screen's check shows which request it made.
                    String title = request.getRequestUrl().queryParameter("search_content") == null ? "北大数院上岸经验" : "复试经验分享";
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":{\"current_page\":1,\"last_page\":1,\"per_page\":20,\"total\":1,"
                            + "\"data\":[{\"uuid\":\"a1\",\"info_type\":0,\"title\":\"" + title + "\",\"abstract\":\"三轮复习\","
                            + "\"publish_update\":\"2026-10-01 08:00\",\"tenant\":{\"name\":\"学长林\"}}]}}");
                }
                // Every other path gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Points the app's clients for this server at the local one before the list is opened.
        qz.pointQzClientsHere(RuntimeEnvironment.getApplication());
        ArouterTurn.goToSeniorExperienceListNewActivity();
        Activity list = app.openStarted();
        // Waits for the first row's text before checking, since the rows arrive from the server
        // after the screen opens.
        SignedInScreens.waitForText(list.getWindow().getDecorView(), "北大数院上岸经验", 150);
        RunningApp.saveScreen(list, "senior-experience-list");
        // The label comes from `senior_count` 12.
        assertShown(list, "12 位认证学长");
        assertShown(list, "北大数院上岸经验");
        assertShown(list, list.getString(R.string.hot_thread_hot_text));

        RunningApp.forgetClicks();
        list.findViewById(R.id.ivSearch).performClick();
        Activity search = app.openStarted();
        assertEquals(SeniorExperienceSearchNewActivity.class, search.getClass());
        EditText box = search.findViewById(R.id.etContent);
        box.setText("复试");
        // Sends the keyboard's search action, as when a user presses search after typing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignedInScreens.waitForText(search.getWindow().getDecorView(), "复试经验分享", 150);
        RunningApp.saveScreen(search, "senior-experience-search");
        assertShown(search, "复试经验分享");
        // The count label reflects the answer's `total` of 1.
        assertShown(search, "共 1 个搜索结果");
    }
}
