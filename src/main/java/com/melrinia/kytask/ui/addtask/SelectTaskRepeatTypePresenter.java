/*
 * Holds the repeat mode titles and the selected index for the repeat picker screen. The view must
 * call initParams before onStart. onStart loads the titles from a string array and asks the view
 * to build its adapter. A click turns the tapped row into a data index and commits it.
 */
package com.melrinia.kytask.ui.addtask;

import com.melrinia.kytask.R;
import com.daldaza.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectTaskRepeatTypePresenter implements SelectTaskRepeatTypeConstract.Presenter {

    private List<String> dataList = null; //数据列表

    private SelectTaskRepeatTypeConstract.View mView;

    private int selectPosition = 0; //当前选择的数据项目index

    SelectTaskRepeatTypePresenter(SelectTaskRepeatTypeConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // The list is rebuilt from resources on every start.
        dataList = new ArrayList<>();
        String[] titleString = BaseApplication.getContext().getResources().getStringArray(R.array.melrinia_calendar_task_repeat_type);
        Collections.addAll(dataList, titleString);
        mView.createAdapter(dataList, selectPosition);
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public boolean initParams(int position) {
        selectPosition = position;
        return true;
    }

    @Override
    public void onListViewItemClick(int position) {
        selectPosition = position;
        // Row 3 maps to data index 4, matching the adapter that shows entry 4 there; other rows
        // pass through, so row 2 stays 2.
        if (selectPosition == 3) {
            selectPosition = 4;
        }
        mView.setSelectCommit(selectPosition);
    }
}
