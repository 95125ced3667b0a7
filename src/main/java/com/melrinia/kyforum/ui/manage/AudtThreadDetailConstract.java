/*
 * Defines the contract between the audit detail screen and its presenter. The view exposes list,
 * progress, image and finish hooks, and the presenter takes user events and the launch parameters.
 * Two int constants name the operate types, and the source-retained annotation marks ints holding
 * one of them.
 */
package com.melrinia.kyforum.ui.manage;

import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public interface AudtThreadDetailConstract {

    @Retention(RetentionPolicy.SOURCE)
    @interface AuditDetailOperateType {
    }

    //审核
    int AUDIT_OPERATE_TYPE_AUDIT = 1;
    //回收站
    int AUDIT_OPERATE_TYPE_RECEYLEBIN = 2;

    interface View extends BaseView<Presenter> {
        void createListAdapter(ArrayList<PostItemModel> mDataList);
        void doFinish();
        void notifyDataset();
        void makeListRefresh();
        void stopListRefreshStatus();
        void showBigImg(String current, ArrayList<String> imageArray);
        void setListPullDisable();
        void setIsDelVisiable(boolean visiable);
    }

    interface Presenter extends BasePresenter {
        void onRefreshList(boolean isRefreshFromTop);
        void onDelClick();
        void onPassClick();
        /**
         * Returns false to make the screen reject its launch data and close.
         */
        boolean initParams(int operateType, ThreadModel threadModel);
        void onShowBigImg(String imgUrl);
    }
}
