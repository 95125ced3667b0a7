/*
 * Supplies the reminder-type labels and tracks the chosen index for the picker screen. initParams
 * must run before onStart, since onStart hands the list it fills to the view.
 */
package com.melrinia.kytask.ui.addtask;

import com.melrinia.kytask.R;
import com.daldaza.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SelectTaskTipTypePresenter implements SelectTaskTipTypeConstract.Presenter{
    private List<String> dataList = null;
    private SelectTaskTipTypeConstract.View mView;
    private int selectPosition=0;

    SelectTaskTipTypePresenter(SelectTaskTipTypeConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        mView.createListAdapter(dataList,selectPosition);
    }

    @Override
    public boolean initParams(boolean isAllDayTask, int selectIndex) {
        // The list is created before the try, so a failed lookup leaves it empty rather than null.
        dataList = new ArrayList<>();
        try{
            String[] allDayTypeList;
            // All-day and timed tasks take their labels from two different string-array resources.
            if(isAllDayTask)
                allDayTypeList = BaseApplication.getContext().getResources().getStringArray(R.array.melrinia_calendar_task_allday_tip_type);
            else
                allDayTypeList = BaseApplication.getContext().getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_type);
            Collections.addAll(dataList, allDayTypeList);
            // The index is stored as given, with no range check against the list.
            selectPosition = selectIndex;
            return true;
        }
        catch (Exception e){
            return false;
        }
    }

    @Override
    public void onListItemClick(int index) {
        // A tap commits at once, with no separate confirm step.
        selectPosition = index;
        mView.setSelectionCommit(selectPosition);
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestory() {

    }
}
