/*
 * Declares the contract for the reminder-type picker: the presenter checks the intent parameters
 * and handles taps by index, and the view builds, refreshes and commits the choice.
 */
package com.melrinia.kytask.ui.addtask;

import com.melrinia.kytask.ui.BasePresenter;
import com.melrinia.kytask.ui.BaseView;

import java.util.List;

interface SelectTaskTipTypeConstract {
    interface Presenter extends BasePresenter {
        boolean initParams(boolean isAllDayTask, int selectIndex);
        void onListItemClick(int index);
    }

    interface View extends BaseView<SelectTaskTipTypeConstract.Presenter> {
        void createListAdapter(List<String> dataList, int selectIndex);
        void notifyDataSetChange();
        void setSelectionCommit(int selectPosition);
    }
}
