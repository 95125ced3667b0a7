/*
 * Pairs the view and presenter roles of the browse-history screen. The presenter owns the grouped
 * data and pushes it into the view through these calls. The view forwards item clicks, pull-down
 * and empty-view taps back to the presenter. The view receives the group list and map once and
 * after that is only told to redraw.
 */
package com.melrinia.kyucenter.ui.history;

import android.app.Activity;

import com.melrinia.kyucenter.model.BrowseHisModel;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;

public interface BrowseHisConstract {

    /**
     * BrowseHisPresenter calls these only from the main thread, either directly or through its
     * main-looper handler.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 禁止了列表项刷新
         */
        void disableListRefresh();

        /**
         * 创建列表适配器
         */
        void createListAdapter(ArrayList<String> groupData, HashMap<String, ArrayList<BrowseHisModel>> dataList);

        /**
         * 适配器刷新
         */
        void notifyAdapter();

        /**
         * 显示状态内容
         */
        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        /**
         * 发起刷新列表
         */
        void makeListRefresh();

        /**
         * 停止列表刷新状态显示
         */
        void stopListRefreshStatus();
    }

    interface Presenter extends BasePresenter {

        /**
         * 列表项点击事件
         */
        void onListItemClick(Activity activity, Object item);

        /**
         * 列表下拉刷新
         */
        void onListPullDown();

        /**
         * 空白视图点击
         */
        void onEmptyClick();
    }
}
