/*
 * Lists the points of a course section as plain rows, each showing a one-based number and the
 * point name rendered from HTML. Rows reuse recycled views through a holder kept in the view tag.
 * A selected point gets its own text style, and the common style is reset on every bind.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseChapterSectionPoint;

import java.util.ArrayList;

public class CoursePointAdapter extends BaseAdapter {

    private Context context;

    public CoursePointAdapter(Context context, ArrayList<CourseChapterSectionPoint> list) {
        this.context = context;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so a null list makes this throw.
        return dataList.size();
    }

    @Override
    public CourseChapterSectionPoint getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated with a null parent only when no recycled view is given.
            view = LayoutInflater.from(context).inflate(R.layout.view_sectionpoint_point_layout, null);
            ChildViewHolder holder = new ChildViewHolder();
            holder.mChildTitle = (TextView) view.findViewById(R.id.sectionpoint_point_title);
            holder.mChildTitleNum = (TextView) view.findViewById(R.id.sectionpoint_point_indexinfo);
            view.setTag(holder);
        }

        ChildViewHolder parentHolder = (ChildViewHolder) view.getTag();
        CourseChapterSectionPoint sectionChildModel = getItem(position);
        parentHolder.setChildText(sectionChildModel.name);
        // The number comes from the list position, not from the model, so position 0 shows as 1.
        parentHolder.setChilderTitleNum(position);

        // The common style is reset first, because a recycled row may still show the selected
        // style.
        parentHolder.mChildTitle.setTextAppearance(context, R.style.course_chapterinfo_point_common_style);
        if (sectionChildModel.isSelected) {
            parentHolder.mChildTitle.setTextAppearance(context, R.style.course_chapterinfo_point_selected_style);
        }
        return view;
    }

    class ChildViewHolder {
        public TextView mChildTitle;
        public TextView mChildTitleNum;

        public void setChilderTitleNum(int number) {
            String numStr = context.getString(R.string.sectionpoint_point_index_string);
            String indexStr = String.format(numStr, number + 1);
            mChildTitleNum.setText(indexStr);
        }

        public void setChildText(String text) {
            // Names may carry HTML markup, which is rendered as styled text.
            mChildTitle.setText(Html.fromHtml(text));
        }
    }

    /**
     * Set only by the constructor.
     */
    private ArrayList<CourseChapterSectionPoint> dataList;
}
