package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * Bangxue's course list, opened by its link from the main screen: the local server's banner, tab
 * and lessons draw under the title bar, the first lesson row with its name and price.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CourseListScreenTest {
    /**
     * Built in setUp, closed in tearDown; the dispatcher reads it for the banner picture URL when
     * a request arrives.
     */
    private BangxueTestSupport app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        app = new BangxueTestSupport(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The link's year=2027 must reach the request as this prefix; the body has two
                // tabs (types 1 and 2) and two lessons, the first of type 1 named as asserted
                // below.
                if (request.getPath().startsWith("/course/list?year=2027")) {
                    return new MockResponse().setBody("{\"res\":{\"title\":\"2027考研课程\","
                            + "\"tab\":[{\"type\":\"1\",\"name\":\"数学\"},{\"type\":\"2\",\"name\":\"英语\"}],"
                            + "\"list\":[{\"id\":1,\"name\":\"高数强化班\",\"subtitle\":\"30讲\",\"price\":\"99\",\"oprice\":\"199\","
                            + "\"unums\":\"20\",\"type\":\"1\",\"ltype\":1},{\"id\":2,\"name\":\"阅读精讲\",\"price\":\"59\",\"type\":\"2\",\"ltype\":1}],"
                            + "\"banner\":[{\"pic\":\"" + app.server.url("/b.png") + "\",\"url\":\"\"}]}}");
                }
                // Other paths, the banner's /b.png among them, get 404.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    @Test
    public void theLessonListLinkDrawsTheBannerTabsAndLessonRows() throws Exception {
        CourseListActivity list = app.open(CourseListActivity.class,
                app.openLink("bangxue://?act=lessonlist&year=2027", CourseListActivity.class));
        RecyclerView lessons = null;
        // The recycler is looked up again on each pass because it may not be found at first; the
        // loop ends once it exists and has at least one child, or after 100 passes of idle(50).
        for (int i = 0; i < 100 && (lessons == null || lessons.getChildCount() == 0); i++) {
            BangxueTestSupport.idle(50);
            lessons = list.findViewById(R.id.course_list_content_recycler);
        }
        // The screenshot is saved before the assertions so it exists even when one of them fails.
        RunningApp.saveScreen(list, "bangxue-course-list");

        // No picture is served, so this height comes from the banner's layout alone.
        assertTrue(list.findViewById(R.id.course_list_banner).getHeight() > 0);
        // The list must be taller than 200 pixels; the height is put in the message to show the
        // value on failure.
        assertTrue("list " + lessons.getHeight(), lessons.getHeight() > 200);
        // Child 0 is the first lesson in the body, id 1, whose name and price are checked.
        View row = lessons.getChildAt(0);
        assertTrue(row.getHeight() > 0);
        assertEquals("高数强化班", ((TextView) row.findViewById(R.id.course_lesson_item_title)).getText().toString());
        assertTrue(row.findViewById(R.id.course_lesson_item_price).getWidth() > 0);
    }
}
