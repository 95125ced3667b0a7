/*
 * Defines the view and presenter roles of the push-history screen, following the browse-history
 * contract and adding a notification-settings prompt. The view can report notification permission,
 * show or hide the prompt and open settings. The presenter is also told when the view resumes and
 * when the settings entry is tapped.
 */
package com.melrinia.kyucenter.ui.history;

import android.app.Activity;

import com.melrinia.kyucenter.model.PushListModel;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;

public interface PushHisConstract {

    /**
     * The last three methods let the presenter read notification permission, toggle the settings
     * prompt and open the settings screen through this interface.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 禁止了列表项刷新
         */
        void disableListRefresh();

        /**
         * 创建列表适配器
         */
        void createListAdapter(ArrayList<String> groupData, HashMap<String, ArrayList<PushListModel>> dataList);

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

        /**
         * 设置显示推送设置View
         */
        void setShowSettingView(boolean isShow);

        /**
         * 跳转到设置界面
         */
        void goSetting();

        /**
         * 是否有通知栏权限
         */
        boolean isHaveNotificationPermission();
    }

    /**
     * onViewResume is called from PushHisFragment.onResume once the presenter exists.
     */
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

        /**
         * 视图恢复显示
         */
        void onViewResume();

        /**
         * 去设置的View点击
         */
        void onGoSettingClick();
    }
}
