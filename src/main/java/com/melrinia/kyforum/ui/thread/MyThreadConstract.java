/*
 * Declares the contract between the thread-list fragment and its presenter. View exposes list
 * mode, refresh, status and adapter calls, and Presenter takes the arguments bundle, list events
 * and back checks.
 */
package com.melrinia.kyforum.ui.thread;

import android.os.Bundle;

import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;

import java.util.LinkedList;

interface MyThreadConstract {

    interface View extends BaseView<Presenter>{
        public void turnThreadDetail(BaseDataProvider mData);
        public void setListViewPullFromEnd();
        public void setListViewPullBoth();
        public void makeLisrRefresh();
        public void stopListRefreshStatus();
        public void showStatusNothing();
        public void showStatusError();
        public void showStatusInvisible();
        public void createAdapter(LinkedList<BaseDataProvider> dataList);
        public void notifyDataChange();
    }

    interface Presenter extends BasePresenter{

        public boolean setIntentParam(Bundle bundle);

        public void onListItemClick(int pos);
        public void onListRefresh(boolean isRefreshFromHead);
        public void onEmptyViewClick();
        /**
         * Returns false when a back press was spent hiding the progress tip.
         */
        public boolean checkIsCanBack();
    }
}
