/*
 * Checks how QuestionPresenter splits the server's flat class list, with NewsTestServer recording
 * every view call and its arguments. In the answer, ids 1 and 2 have pid 0 and go left, while 5
 * and 6 have pid 1 and go right as children of the first class. Id 7 has pid 9, matches no class,
 * and shows in neither list.
 */
package com.melrinia.kynews.ui.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldaza.BaseApplication;
import com.melrinia.kynews.NewsTestServer;
import com.melrinia.kynews.model.httpinterface.QuestionResponseItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Wiki questions: the flat class list the server sends split into top-level classes and their children. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QuestionTreeTest {
    private NewsTestServer t;

    @After
    public void tearDown() throws Exception {
        t.stop();
    }

    @SuppressWarnings("unchecked")
    private List<Integer> ids(String viewMethod) {
        List<Integer> ids = new ArrayList<>();
        for (QuestionResponseItem item : (List<QuestionResponseItem>) t.last.get(viewMethod)[0]) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void classesSplitIntoTopLevelAndChildren() throws Exception {
        t = new NewsTestServer(new HashMap<String, Object>());
        QuestionPresenter presenter = new QuestionPresenter(t.view(QuestionConstract.View.class));
        t.answer("{\"state\":\"1\",\"res\":{\"list\":[{\"id\":1,\"pid\":0,\"name\":\"报考\"},{\"id\":5,\"pid\":1},"
                + "{\"id\":2,\"pid\":0},{\"id\":6,\"pid\":1},{\"id\":7,\"pid\":9}]}}");
        presenter.onStart();
        // The request for the class list, read back at the hideProgress call.
        assertEquals("/news/help/class", t.request("hideProgress").encodedPath());
        assertEquals(Arrays.asList(1, 2), ids("createLeftAdapter"));
        assertEquals(Arrays.asList(5, 6), ids("createRightAdapter"));

        List<QuestionResponseItem> left = (List<QuestionResponseItem>) t.last.get("createLeftAdapter")[0];
        presenter.onLeftClick(left.get(1));
        // Class 2 has no children, so the view is given null rather than an empty list.
        assertNull(t.last.get("reSetRightDate")[0]);
        presenter.onLeftClick(left.get(0));
        assertEquals(Arrays.asList(5, 6), ids("reSetRightDate"));
        // A right click with a top class passes its name and id on, giving "报考 1".
        presenter.onRightClick(left.get(0));
        assertEquals("goQuestionSecond 报考 1", t.calls.get(t.calls.size() - 1));
    }
}
