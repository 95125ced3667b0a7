/*
 * Lists exam points as tappable titles, each of which opens its course video. setExamPoints
 * inflates one item per point into the container and gives it a listener. On a click the listener
 * builds a CourseChapterSection from the point, starts CourseVideoActivity, then posts an
 * ExamClickEvent of type 3 with the stored location.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.ExamClickEvent;
import com.garrora.melrinia.bean.ExamPointBean;
import com.garrora.melrinia.ui.activity.school.CourseVideoActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ExamCorePointView extends LinearLayout {

    /**
     * Read when an item is clicked, not when it is created, so every item reports the loc of the
     * latest setExamPoints call.
     */
    private int location = 0;

    private LinearLayout container = null;

    public ExamCorePointView(Context context) {
        super(context);
        init();
    }

    public ExamCorePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.view_corepoint, this, true);
        container = (LinearLayout) layout.findViewById(R.id.view_corepoint_container);
    }

    /**
     * Items are appended and the container is never cleared, so a second call adds its points
     * after the earlier ones.
     */
    public void setExamPoints(ArrayList<ExamPointBean> points, int loc) {
        this.location = loc;
        for (int i = 0; i < points.size(); i++) {
            final ExamPointBean point = points.get(i);
            View item = LayoutInflater.from(getContext()).inflate(
                    R.layout.view_corepoint_item, null);
            TextView title = (TextView) item.findViewById(R.id.tv_view_corepoint_item_title);
            title.setText(points.get(i).title);
            container.addView(item);
            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    CourseChapterSection section = new CourseChapterSection();
                    // The point's nid becomes the section id, sid and cid copy across under the
                    // same names, and bid is passed as the course id.
                    section.sid = point.sid;
                    section.id = point.nid;
                    section.cid = point.cid;
                    Intent intent = new Intent(getContext(),
                            CourseVideoActivity.class);
                    intent.putExtra("sectionModel", section);
                    intent.putExtra("COURSE_ID", point.bid);
                    intent.putExtra(CourseVideoActivity.gaSubNameKey, "其他");
                    intent.putExtra("videotitle", point.title);
                    getContext().startActivity(intent);
                    // The event is posted after startActivity and carries the location rather than
                    // a point id.
                    ExamClickEvent event = new ExamClickEvent();
                    event.mType = 3;
                    event.mLocation = location;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

}
