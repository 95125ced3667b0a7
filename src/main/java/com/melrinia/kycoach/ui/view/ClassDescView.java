/*
 * Renders a titled block of description entries as a vertical list. onDataChange clears the
 * layout, adds a heading text, then inflates one row per entry that shows the entry's title
 * followed by a colon, and its content. The view type decides which heading field is used, so it
 * must be set before onDataChange runs.
 */
package com.melrinia.kycoach.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.TeacherDetailInfoClassDesc;
import com.melrinia.kycoach.model.TeacherDetailInfoClassDescContent;
import com.daldaza.util.Utility;

import java.util.List;

/**
 * 套课、课堂详细信息 内容标题、描述信息 内容标题标题、描述信息 以此为例
 */
public class ClassDescView extends LinearLayout {
    private TextView bigTitle;
    /**
     * Null when the view is built from XML until setViewType is called; null takes the same
     * heading branch as TYPE_CLASS.
     */
    private ViewType type;

    public ClassDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ClassDescView(Context context, TeacherDetailInfoClassDesc list) {
        super(context);

        initLayout();
        // Set before rendering so the heading uses title.
        this.type = ViewType.TYPE_CLASS;
        onDataChange(list);
    }


    /**
     * Does not redraw; call onDataChange afterwards for the new heading field to show.
     */
    public void setViewType(ViewType type) {
        this.type = type;
    }

    private void initLayout() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void onDataChange(TeacherDetailInfoClassDesc list) {
        this.removeAllViews();
        // 10dp converted to pixels for this screen, used as the gap under the heading and under
        // the whole block.
        int size10 = Utility.dp2px(10, getContext());
        bigTitle = new TextView(getContext());
        if (type == ViewType.TYPE_PLAN) {
            bigTitle.setText(list.desc_title);
        } else {
            bigTitle.setText(list.title);
        }

        bigTitle.setPadding(0, 0, 0, size10);
        bigTitle.setTextColor(getContext().getResources().getColor(R.color.gray_333333));
        this.addView(bigTitle);
        addClassDescView(list.list);
        this.setPadding(0, 0, 0, size10);
    }

    private void addClassDescView(List<TeacherDetailInfoClassDescContent> list) {
        // A null entry list leaves just the heading.
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (TeacherDetailInfoClassDescContent item : list) {
            View contentView = inflater.inflate(R.layout.teacher_detailinfo_doc, null);
            TextView title = (TextView) contentView.findViewById(R.id.teacher_detail_title);
            TextView content = (TextView) contentView.findViewById(R.id.teacher_detail_content);
            // An entry titled Time with content 2h shows "Time: " in the title view beside "2h".
            title.setText(item.title + ": ");
            content.setText(item.content);
            this.addView(contentView);
        }
    }

    public enum ViewType {
        TYPE_CLASS,
        TYPE_PLAN
    }
}
