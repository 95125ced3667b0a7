/*
 * Defines the two-way contract for the task detail screen. View lists what the presenter may ask
 * the screen to show or do, including closing it. Presenter lists the setup of the params and
 * every user action or event the screen forwards.
 */
package com.melrinia.kytask.ui.detail;

import android.app.Activity;

import com.melrinia.kybaseapp.model.event.OnDoRefreshCalendarEvent;
import com.melrinia.kytask.model.TaskInfoModel;
import com.melrinia.kytask.ui.BasePresenter;
import com.melrinia.kytask.ui.BaseView;

interface DetailTaskConstract {
    interface View extends BaseView<Presenter> {

        void dismissEditOperateDialog();

        void setStatusTrueVisiable(boolean isVisiable);

        void setStatusFalseVisiable(boolean isVisiable);

        void setTitleText(String textStr);

        void setDateTime(String dateTimeStr);

        void setRemindText(String remindText);

        void setRepeatText(String repeatText);

        void setRemarkText(String remarkText);

        void doFinish();

        Activity getActivity();

        /**
         * Carries the task, its day string and a source-page tag into the edit screen.
         */
        void goModifyTask(TaskInfoModel taskInfoModel, String sDay, String fromWhatPage);

        /**
         * isRepeat chooses between a plain confirm dialog and the three-scope dialog.
         */
        void showDelDialog(boolean isRepeat);

        void showEditDialog();

        void showTrueStatusAnimation();

        void showFalseStatusAnimation();

    }

    interface Presenter extends BasePresenter {

        /**
         * A false result makes the activity toast and finish; any exception thrown here is treated
         * the same way.
         */
        boolean initParams(String taskId, String sDay, String currentClickDay);

        //编辑
        void onEditClick();

        //编辑-仅此事件
        void onEidtTaskOnlyThisClick();

        //编辑-此事件及以后
        void onEidtTaskAllClick();

        //编辑-全部事件
        void onEidtTaskAll();

        //删除
        void onDeleteClick();

        //删除-仅此事件
        void onDelTaskOnlyThisClick();

        //删除-此事件及以后
        void onDelTaskAfterClick();

        //删除-全部事件
        void onDelTaskAllClick();

        //删除-确定
        void onDelCommitClick();

        //删除-取消
        void onDelCancelClick();

        //完成任务状态操作
        void onFinishStateIconClick();

        //还原任务状态操作
        void onUnFinishStateIconClick();

        /**
         * Called on the main thread through the activity's EventBus subscriber.
         */
        void onReceiveOnDoRefreshCalendarEvent(OnDoRefreshCalendarEvent event);

    }
}
