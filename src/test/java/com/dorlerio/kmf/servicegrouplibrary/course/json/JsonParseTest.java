/*
 * Feeds raw server responses to the course parsers and asserts what each one keeps. Each test
 * gives a well-formed case and then a refused or broken one. A shared JsonParse instance covers
 * the video, live, replay-list and live-list parsers, and the static JsonParseUtils parser covers
 * open-class lists. The tests show that the parsers fail in different ways: some keep the items
 * read before a bad one, some drop the whole list, and some leave the status at 0.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.Course2PublicRepListEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.Course2publicLiveEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.LiveInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.VideoInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.JsonParseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Parsing of the course, video and open-class lists that the course screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParseTest {

    /**
     * JUnit 4 builds a new test-class instance for each test method, so no parser state carries
     * over between tests.
     */
    private final JsonParse parse = new JsonParse();

    @Test
    public void videoInfoTakesTheLastLineAndKeepsAFailedStatus() {
        // The response holds two lines, v1 and v2, and the video read back is v2, so the parser
        // takes the last entry of lines. No questions key is present, so the questions list comes
        // back empty.
        VideoInfoEntity ok = parse.parseVideoInfoNew("{\"status\":200,\"result\":{\"list\":{\"lines\":"
                + "[{\"torlevo_id\":\"v1\"},{\"torlevo_id\":\"v2\"}]}}}");
        assertEquals(200, ok.getResultStatus());
        assertEquals("v2", ok.getVideo().getTorlevo_id());
        assertTrue(ok.getQuestions().isEmpty());

        // A 403 status with an empty result still records the status. The video stays null, and
        // questions is an empty list rather than null.
        VideoInfoEntity failed = parse.parseVideoInfoNew("{\"status\":403,\"result\":{}}");
        assertEquals(403, failed.getResultStatus());
        assertNull(failed.getVideo());
        assertTrue(failed.getQuestions().isEmpty());
    }

    @Test
    public void gsonResultsAreFilledOnlyForStatus200() {
        assertEquals(200, parse.parseLiveInfo("{\"status\":200,\"result\":{}}").getResultStatus());
        // A 500 status leaves the result status at 0, the same value that unparsable text gives
        // below. A 0 therefore means either a refused request or a broken response.
        LiveInfoEntity refused = parse.parseLiveInfo("{\"status\":500,\"result\":{}}");
        assertEquals(0, refused.getResultStatus());
        assertEquals(0, parse.parseLiveInfo("not json").getResultStatus());
    }

    @Test
    public void publicReplayListKeepsItemsBeforeABrokenOne() {
        // The second item has no teacher object. A list size of 1 shows that parsing stops there
        // but keeps the first item.
        Course2PublicRepListEntity list = parse.parsePublicRepList("{\"status\":1,\"result\":{\"total_page\":3,"
                + "\"current_page\":1,\"data\":[{\"id\":\"7\",\"title\":\"a\",\"teacher\":{\"id\":\"9\"}},"
                + "{\"id\":\"8\",\"title\":\"b\"}]}}");
        assertEquals(1, list.getCpeList().size());
        // A status of 0 with an empty data array yields an empty list rather than null.
        assertTrue(parse.parsePublicRepList("{\"status\":0,\"result\":{\"data\":[]}}").getCpeList().isEmpty());
    }

    @Test
    public void liveListNeedsTeacherAndGenseeOnEveryItem() {
        // Each copy of this item carries both the teacher and the gensee objects that the
        // live-list parser reads.
        String item = "{\"id\":\"1\",\"title\":\"t\",\"teacher\":{\"name\":\"n\"},\"gensee\":{\"number\":\"5\"}}";
        ArrayList<Course2publicLiveEntity> live = parse.course2VideoLiveListParse(
                "{\"status\":1,\"result\":{\"data\":[" + item + "," + item + "]}}");
        assertEquals(2, live.size());
        // Here the second item lacks gensee and title, and the whole list comes back empty, even
        // though the replay list above keeps the items read before a broken one.
        assertTrue(parse.course2VideoLiveListParse("{\"status\":1,\"result\":{\"data\":[" + item
                + ",{\"id\":\"2\",\"teacher\":{}}]}}").isEmpty());
    }

    @Test
    public void openClassPlatformDecidesTheRoomParameters() {
        // The first item uses platform 7, whose platform_params hold app_key and role. The second
        // uses platform 0, whose platform_params hold only gensee_id.
        ArrayList<Course2publicLiveBean> list = JsonParseUtils.course2VideoLiveListParse("{\"status\":200,\"result\":{\"item\":["
                + "{\"id\":\"1\",\"site\":4,\"platform\":7,\"platform_params\":{\"app_key\":\"k\",\"role\":\"2\"}},"
                + "{\"id\":\"2\",\"platform\":0,\"platform_params\":{\"gensee_id\":\"g9\"}}]}}");
        assertEquals(2, list.size());
        assertEquals("k", list.get(0).getPlatformParamsBean().getAppKey());
        // No class_id was sent, yet the platform-7 bean reports "0", so the parser fills in a
        // default.
        assertEquals("0", list.get(0).getPlatformParamsBean().getClassId());
        assertEquals("", list.get(0).getGensee_id());
        assertEquals("g9", list.get(1).getGensee_id());
        // A platform-0 item gets its gensee_id but no params bean.
        assertNull(list.get(1).getPlatformParamsBean());
        // A 500 status produces an empty list rather than null.
        assertTrue(JsonParseUtils.course2VideoLiveListParse("{\"status\":500,\"result\":{}}").isEmpty());
    }
}
