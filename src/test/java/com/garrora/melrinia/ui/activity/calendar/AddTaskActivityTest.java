package com.garrora.melrinia.ui.activity.calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The calendar's task editor: its add button opens it on the selected day; opened to edit a task it was not given, it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class AddTaskActivityTest {

    @Test
    public void theCalendarsAddButtonOpensTheEditor() {
        // the extra of the calendar's add button: the selected day
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTaskActivity.class)
                .putExtra("ADD_DATE", "2026-12-16");
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        assertFalse(editor.isFinishing());
        CompoundButton allDay = editor.findViewById(R.id.activity_date_addtask_allday_switch);
        assertFalse(allDay.isChecked());
    }

    @Test
    public void openedToEditWithoutATaskItCloses() {
        // the extras of the task detail's edit button, with no task to put on them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTaskActivity.class)
                .putExtra("IS_MODIFY_TASK", true)
                .putExtra("MODIFY_TASK_DATE", "2026-12-16")
                .putExtra("MODIFY_TASK_TYPE", "0");
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        assertTrue(editor.isFinishing());
    }
}
