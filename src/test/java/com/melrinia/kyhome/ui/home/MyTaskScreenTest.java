/*
 * Opens today's tasks through ArouterTurn.goToMyTask in a signed-in app that answers the task list
 * and template paths with fixed JSON. It checks that the first task row's title is drawn with a
 * real size. It then taps the add button and checks AddTaskActivity shows the first template on
 * its hot button. Last, it taps the three choice rows one by one: more templates, reminder and
 * repeat. It checks each opens its own screen showing an expected label, saving a screenshot of
 * each screen on the way.
 */
package com.melrinia.kyhome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyhome.R;
import com.melrinia.kytask.ui.addtask.AddTaskActivity;
import com.melrinia.kytask.ui.addtask.SelectTaskRepeatTypeActivity;
import com.melrinia.kytask.ui.addtask.SelectTaskTemplateActivity;
import com.melrinia.kytask.ui.addtask.SelectTaskTipTypeActivity;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Today's tasks: the link's list draws the server's tasks, and its add button opens add-task with
 * the server's templates, and its choices of template, reminder and repeat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyTaskScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void todaysTasksAreRowsAndAddShowsTheTemplates() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Two tasks: t1, titled "背单词100个", is unfinished with state "0", and t2 is finished with
        // state "1".
        answers.put("/task/calendar/getMyTask", "{\"state\":\"0\",\"res\":{\"mytasks\":["
                + "{\"id\":\"t1\",\"title\":\"背单词100个\",\"state\":\"0\",\"type\":\"1\",\"category\":3,\"intro\":\"早上完成\"},"
                + "{\"id\":\"t2\",\"title\":\"政治复习\",\"state\":\"1\",\"type\":\"1\",\"category\":3}]}}");
        answers.put("/task/template/list", "{\"state\":\"0\",\"res\":{\"list\":[{\"tid\":1,\"title\":\"做真题\",\"hots\":9}]}}");
        app = new SignedInScreens(answers);
        // the link today_task_index
        ArouterTurn.goToMyTask();
        Activity tasks = app.openStarted();
        RecyclerView rows = tasks.findViewById(R.id.home_task_list);
        // Child 0 of the list holds the add button, so child 1 is the first task's row.
        TextView first = rows.getChildAt(1).findViewById(R.id.home_task_title);
        assertEquals("背单词100个", first.getText().toString());
        assertTrue(first.isShown() && first.getHeight() > 0);
        RunningApp.saveScreen(tasks, "task_list");

        rows.getChildAt(0).findViewById(R.id.ivAddTask).performClick();
        Activity add = app.openStarted();
        assertTrue(add instanceof AddTaskActivity);
        // btnHot1 shows the title of the first template from the "/task/template/list" answer.
        TextView hot = add.findViewById(com.melrinia.kytask.R.id.btnHot1);
        assertEquals("做真题", hot.getText().toString());
        assertTrue(hot.isShown() && hot.getHeight() > 0);
        RunningApp.saveScreen(add, "task_add");

        // its choices: more templates, the reminder and the repeat
        int[] taps = {com.melrinia.kytask.R.id.rlMoreTaskTemplate, com.melrinia.kytask.R.id.activity_date_addtask_tip_layout,
                com.melrinia.kytask.R.id.activity_date_addtask_repeat_layout};
        // taps, screens, names and shown are read together by index: tap i must open screens[i],
        // saved as names[i], which must show shown[i].
        Class<?>[] screens = {SelectTaskTemplateActivity.class, SelectTaskTipTypeActivity.class, SelectTaskRepeatTypeActivity.class};
        String[] names = {"task_templates", "task_tip_types", "task_repeat_types"};
        // The reminder screen's expected label depends on the all-day switch: "07:00" when it is
        // checked, "提前5分钟" when not.
        boolean allDay = ((Checkable) add.findViewById(com.melrinia.kytask.R.id.activity_date_addtask_allday_switch)).isChecked();
        String[] shown = {"做真题", allDay ? "07:00" : "提前5分钟", "每周"};
        for (int i = 0; i < taps.length; i++) {
            SignedInScreens.idle(1000);
            add.findViewById(taps[i]).performClick();
            Activity choice = app.openStarted();
            assertEquals(screens[i], choice.getClass());
            RunningApp.saveScreen(choice, names[i]);
            TextView row = SignedInScreens.shown(choice.getWindow().getDecorView(), shown[i]);
            // The message shown[i] names which of the three choice screens failed.
            assertTrue(shown[i], row != null && row.getHeight() > 0 && row.getWidth() > 0);
        }
    }
}
