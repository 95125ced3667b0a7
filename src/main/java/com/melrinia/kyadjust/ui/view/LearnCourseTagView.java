/*
 * Shows one course category as a title line above a single three-column grid. The grid holds every
 * sub-course of the category, flattened from the model's map of lists. initLayout inflates the
 * layout and finds the title and container views. initViewsDate fills them from the data provider
 * and rebuilds the grid on each call. refreshAllAdapterDataSet redraws the grid cells in place,
 * without rebuilding them.
 */
package com.melrinia.kyadjust.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.BaseDataProvider;
import com.melrinia.kyadjust.model.CourseSubModel;
import com.melrinia.kyadjust.model.LearnCourseClassModel;
import com.daldaza.util.Utility;

import java.util.ArrayList;

public class LearnCourseTagView extends BaseCustomView {
    private LinearLayout mRootView;

    private TextView mTypeText;

    private LearnCourseClassModel classModel;

    private LearnCourseTagGridView.OnItemCheckStateChangeListener mItemCheckStateChangeListener;

    /**
     * The listener is stored before beginInit, so it is already set for any initialization that
     * follows. initViewsDate passes it to each grid it creates.
     */
    public LearnCourseTagView(Context context, BaseDataProvider dataProvider, LearnCourseTagGridView.OnItemCheckStateChangeListener itemCheckStateChangeListener) {
        super(context, dataProvider, false);
        this.mItemCheckStateChangeListener = itemCheckStateChangeListener;
        beginInit();
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_learn_course_tag, this);

        mRootView = findViewById(R.id.learn_course_tag_rootlayout);
        mTypeText = findViewById(R.id.learn_course_tag_name);
    }

    @Override
    public void initViewsDate() {
        // The provider must be a LearnCourseClassModel, otherwise this cast throws. A null
        // provider returns before any views are touched, so a grid from an earlier call stays on
        // screen.
        classModel = (LearnCourseClassModel) mDataProvider;
        if (classModel == null) {
            return;
        }
        mTypeText.setText(classModel.name);

        // Keep the title view, drop any previously added grids
        if (mRootView.getChildCount() > 1) {
            mRootView.removeViews(1, mRootView.getChildCount() - 1);
        }

        // This check runs after the old grids are removed, so a category with a null or empty map
        // shows only its title and no stale grid.
        if (classModel.dataList == null || classModel.dataList.size() == 0) {
            return;
        }

        // Lists are joined in the order the map's values() returns them. For example, groups of 2
        // and 4 courses become one list of 6, shown as two rows of three.
        ArrayList<CourseSubModel> list = new ArrayList<CourseSubModel>();
        for (ArrayList<CourseSubModel> courseList : classModel.dataList.values()) {
            list.addAll(courseList);
        }

        LearnCourseTagGridView gridView = new LearnCourseTagGridView(mContext, mItemCheckStateChangeListener);
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(Utility.dp2px(15, mContext));
        gridView.setHorizontalSpacing(Utility.dp2px(10, mContext));
        gridView.setHaveScrollbar(false);
        gridView.setDataList(list);
        gridView.setSelector(R.color.white);

        // The grid fills the container's width and wraps its own height, with a 5dp margin on
        // every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Utility.dp2px(5, mContext);
        params.bottomMargin = Utility.dp2px(5, mContext);
        params.leftMargin = Utility.dp2px(5, mContext);
        params.rightMargin = Utility.dp2px(5, mContext);
        mRootView.addView(gridView, params);
    }

    /**
     * Only LearnCourseTagGridView children are touched, so the title is skipped. Each grid's
     * adapter must be a BaseAdapter, or the cast throws.
     */
    public void refreshAllAdapterDataSet() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof LearnCourseTagGridView) {
                LearnCourseTagGridView gridView = (LearnCourseTagGridView) mRootView.getChildAt(i);
                BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
