/*
 * Builds a vertical block from a class description: one title line, followed by an inflated
 * title-and-content row for each entry in its list.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.TeacherDetailInfoClassDesc;
import com.garrora.melrinia.bean.TeacherDetailInfoClassDescContent;
import com.garrora.melrinia.utils.AppUtils;

import java.util.List;

public class ClassDescView extends LinearLayout {

    public enum ViewType {
        TYPE_CLASS, TYPE_PLAN;
    }

    private ViewType viewType;
    private TextView titleView;

    public ClassDescView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupLayout();
    }

    /**
     * Forces TYPE_CLASS, so the title comes from desc.title. Views made from XML have no type
     * until setViewType is called, and they also take desc.title.
     */
    public ClassDescView(Context context, TeacherDetailInfoClassDesc desc) {
        super(context);

        setupLayout();

        viewType = ViewType.TYPE_CLASS;
        bindDesc(desc);
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    private void setupLayout() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Clears earlier children so that rebinding replaces the block. setViewType must run before
     * this call to pick desc_title, and the 10dp value pads both below the title and below the
     * whole view.
     */
    public void bindDesc(TeacherDetailInfoClassDesc desc) {
        this.removeAllViews();

        int padding = AppUtils.dpToPx(10, getContext());

        titleView = new TextView(getContext());
        if (viewType == ViewType.TYPE_PLAN) {
            titleView.setText(desc.desc_title);
        } else {
            titleView.setText(desc.title);
        }
        titleView.setPadding(0, 0, 0, padding);
        titleView.setTextColor(this.getContext().getResources().getColor(R.color.gray_333333));

        this.addView(titleView);

        addContents(desc.list);

        setPadding(0, 0, 0, padding);

    }

    private void addContents(List<TeacherDetailInfoClassDescContent> contents) {
        if (contents != null) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());

            for (TeacherDetailInfoClassDescContent content : contents) {
                // Inflated without a parent, so layout attributes on the row's root are ignored
                // and addView gives the row default LinearLayout parameters. A null list adds no
                // rows.
                View v = inflater.inflate(R.layout.teacher_detailinfo_doc, null);
                TextView textTitle = (TextView) v.findViewById(R.id.teacher_detail_title);
                TextView textContent = (TextView) v.findViewById(R.id.teacher_detail_content);

                textTitle.setText(content.title + ": ");
                textContent.setText(content.content);

                addView(v);
            }
        }
    }
}
