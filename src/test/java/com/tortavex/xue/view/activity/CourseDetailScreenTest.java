package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.tortavex.xue.BangxueTestSupport;
import com.tortavex.xue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Bangxue's course detail, opened by its link from the main screen: the local server's course
 * draws under the banner (name, price, class hours) above the bottom bar with its buy button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CourseDetailScreenTest {
    /**
     * Built anew before each test and closed after it; the dispatcher below also reads it to build
     * the banner URL.
     */
    private BangxueTestSupport app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Runs once, before any test of this class.
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        // The anonymous dispatcher reads the app field only when a request arrives, after this
        // assignment has finished, so the banner URL can point at the same mock server; a request
        // sent before the constructor returned would find app still null.
        app = new BangxueTestSupport(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The link opened below carries gid=7 and ltype=1, and the screen's request must
                // begin with this exact path and query prefix to get the course body.
                if (request.getPath().startsWith("/course/intro?gid=7&ltype=1")) {
                    return new MockResponse().setBody("{\"res\":{\"banner\":[\"" + app.server.url("/b.png") + "\"],"
                            + "\"info\":{\"name\":\"高数强化班\",\"subtitle\":\"30讲精讲\",\"price\":\"99\",\"oprice\":\"199\","
                            + "\"unums\":\"20\",\"classhour\":\"30\",\"starttime\":1790000000,\"endtime\":1800000000},"
                            + "\"h5url\":\"\",\"submiturl\":\"bangxue://?act=lessonlist&year=2027\"}}");
                }
                // Every other path gets 404, including /b.png, so no banner picture is ever
                // served.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    @Test
    public void theCourseLinkDrawsTheCourseAndItsBuyBar() throws Exception {
        CourseDetailActivity detail = app.open(CourseDetailActivity.class,
                app.openLink("bangxue://?act=lessoninfo&gid=7&ltype=1", CourseDetailActivity.class));
        TextView title = detail.findViewById(R.id.course_detail_title);
        // Polls at most 100 times with idle(50), stopping as soon as the title has text; if it
        // never fills, the assertions below fail.
        for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
            BangxueTestSupport.idle(50);
        }
        // Extra time after the text arrives, before the screenshot and the size checks.
        BangxueTestSupport.idle(500);
        RunningApp.saveScreen(detail, "bangxue-course-detail");

        assertEquals("高数强化班", title.getText().toString());
        assertTrue("title " + title.getHeight(), title.getHeight() > 0);
        TextView price = detail.findViewById(R.id.course_detail_price);
        // The body's price is "99"; the screen shows it with the ¥ prefix, so "¥99".
        assertEquals("¥99", price.getText().toString());
        assertTrue(price.getWidth() > 0);
        assertTrue(detail.findViewById(R.id.course_detail_banner).getHeight() > 0);
        TextView buy = detail.findViewById(R.id.course_detail_buy);
        // Only checks that the buy button is laid out and has some label; the label's wording is
        // not pinned.
        assertTrue(buy.getWidth() > 0 && buy.getText().length() > 0);
    }
}
