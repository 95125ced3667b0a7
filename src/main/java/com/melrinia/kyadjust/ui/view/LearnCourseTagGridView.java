/*
 * A grid of course tags in which tapping a tag toggles its selection. Selecting one tag deselects
 * every other tag with the same pid, so at most one tag per pid group can be selected by clicks.
 * The selection set holds the model objects themselves, so getSelectModel returns them directly.
 * setDataList replaces the list and adapter and rebuilds the set from each item's flag. Clicks
 * pass through the same wrapper scheme as the city grid.
 */
package com.melrinia.kyadjust.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.melrinia.kyadjust.model.CourseSubModel;
import com.melrinia.kyadjust.ui.adapter.LearnCourseTagAdapter;
import com.melrinia.kywidgetlib.gridview.CustomGridView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class LearnCourseTagGridView extends CustomGridView {
    private ArrayList<CourseSubModel> dataList;

    /**
     * Holds model objects rather than positions; membership follows CourseSubModel's equals and
     * hashCode.
     */
    private HashSet<CourseSubModel> selectedSet;//记录选择的值
    private LearnCourseTagAdapter mAdapter;

    public LearnCourseTagGridView(Context context, OnItemCheckStateChangeListener sListener) {
        super(context);
        mCheckChangeListener = sListener;
        init();
    }

    public interface OnItemCheckStateChangeListener {
        void onItemCheckStateChange(CourseSubModel courseSubModel);
    }

    private OnItemCheckStateChangeListener mCheckChangeListener = null;

    private void init() {
        selectedSet = new HashSet<>();
        dataList = new ArrayList<>();
        mAdapter = new LearnCourseTagAdapter(getContext(), dataList);
        this.setAdapter(mAdapter);
        // Installs the wrapper, so clicks toggle selection even with no outside listener.
        setOnItemClickListener(null);
    }

    public void setDataList(ArrayList<CourseSubModel> dataList) {
        if (dataList == null)
            this.dataList = new ArrayList<>();
        else
            this.dataList = dataList;
        this.mAdapter = new LearnCourseTagAdapter(getContext(), this.dataList);
        this.setAdapter(mAdapter);
        selectedSet.clear();
        // Flags are copied as they stand; the one-per-pid rule is applied only on clicks, so two
        // preset items with the same pid both stay selected.
        for (CourseSubModel courseSubModel : this.dataList) {
            if (courseSubModel.isSelected) {
                selectedSet.add(courseSubModel);
            }
        }
    }

    public ArrayList<CourseSubModel> getSelectModel() {
        ArrayList<CourseSubModel> selectedData = new ArrayList<>();
        // Order follows HashSet iteration, not list order.
        selectedData.addAll(selectedSet);
        return selectedData;
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null)
                            listener.onItemClick(parent, view, position, id);
                        LearnCourseTagGridView.this.onItemClick(position);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                }
        );
    }

    /**
     * item点击事件，选中时取消同一pid下其它项的选择
     *
     * @param position
     */
    private void onItemClick(int position) {
        CourseSubModel item = dataList.get(position);
        item.isSelected = !item.isSelected;
        if (item.isSelected) {
            selectedSet.add(item);
        } else {
            selectedSet.remove(item);
        }
        if (item.isSelected) {
            // Example: A and B have pid 1, C has pid 2, and A is selected; tapping B selects B,
            // clears A and leaves C alone. Every other item's pid must be non-null.
            for (CourseSubModel dataItem : dataList) {
                // Identity comparison skips the tapped item itself, which would otherwise match
                // its own pid and be cleared.
                if (dataItem == item) {
                    continue;
                }
                if (dataItem.pid.equals(item.pid)) {
                    dataItem.isSelected = false;
                    selectedSet.remove(dataItem);
                }
            }
        }

        // The whole grid is redrawn because several flags may have changed.
        mAdapter.notifyDataSetChanged();
        if (mCheckChangeListener != null) {
            // Only the tapped item is reported; items cleared in its pid group are not passed on.
            mCheckChangeListener.onItemCheckStateChange(item);
        }
    }


}
