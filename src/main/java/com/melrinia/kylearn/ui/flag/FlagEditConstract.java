package com.melrinia.kylearn.ui.flag;

import com.melrinia.kylearn.ui.BasePresenter;
import com.melrinia.kylearn.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

/**
 * Pairs the flag editor screen with its presenter. The view only renders and reports input; the
 * presenter decides when to save, truncate or close.
 */
public interface FlagEditConstract {
    interface View extends BaseView<Presenter>{
        /**
         * called when get edit content
         */
        String getEditContent();

        /**
         * called when set edit content
         */
        void setEditContent(String msg);

        /**
         * called when show edit content count tip
         */
        void showEditContentCount(String msg);

        /**
         * called when show edit content save tip
         */
        void showEditSaveTip();

        /**
         * called when hide kybord
         */
        void hideSoftInput();

        /**
         * called when finish view
         */
        void finishView();

        /**
         * called when show status content
         */
        void showStatusContent(StatusLayout.STATUS status, String tipmsg, String tocastMsg);
    }

    /**
     * initParams receives the existing flag text from the launching intent, which may be null. It
     * must run before onStart so the field can be pre-filled.
     */
    interface Presenter extends BasePresenter{
        /**
         * called when before start. checking params
         */
        void initParams(String paramsJsonStr);

        /**
         * called when save button click
         */
        void onSaveClick();

        /**
         * called when edit content change
         */
        void onEditContentChange(String content);

        /**
         * called when quit without save
         */
        void onQuitClick();

        /**
         * callde when background view click
         */
        void onBGClick();
    }
}
