/*
 * Loads the hot task templates when started and hands them to the view's list adapter. Each list
 * click is passed straight back to the view as the selected model, and the loaded list is the only
 * state kept.
 */
package com.melrinia.kytask.ui.addtask;

import com.melrinia.kytask.db.TaskTemplateModelOperate;
import com.melrinia.kytask.model.TaskTemplateModel;

import java.util.List;

public class SelectTaskTemplatePresenter implements SelectTaskTemplateConstract.Presenter{
    private List<TaskTemplateModel> dataList = null;
    private SelectTaskTemplateConstract.View mView;

    SelectTaskTemplatePresenter(SelectTaskTemplateConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        dataList = TaskTemplateModelOperate.getAllListTaskTemplateHot();
        mView.createListAdapter(dataList);
    }

    @Override
    public void onListIiemClick(TaskTemplateModel model){
        mView.onModelSelected(model);
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestory() {

    }
}
