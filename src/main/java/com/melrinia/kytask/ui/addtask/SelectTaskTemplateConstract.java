/*
 * Declares the contract for the template picker: the presenter loads templates and forwards list
 * clicks, and the view builds the list and receives the chosen template.
 */
package com.melrinia.kytask.ui.addtask;

import com.melrinia.kytask.model.TaskTemplateModel;
import com.melrinia.kytask.ui.BasePresenter;
import com.melrinia.kytask.ui.BaseView;

import java.util.List;

interface SelectTaskTemplateConstract {
    interface Presenter extends BasePresenter {
        void onListIiemClick(TaskTemplateModel model);
    }

    interface View extends BaseView<SelectTaskTemplateConstract.Presenter> {
        void createListAdapter(List<TaskTemplateModel> dataList);
        void onModelSelected(TaskTemplateModel model);
    }
}
