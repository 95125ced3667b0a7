/*
 * Defines the contract between the document list presenter and its screen. Presenter takes the
 * view's user events, and View exposes what the presenter calls to fill the list, set header
 * filter tags, show status layouts and navigate.
 */
package com.melrinia.kynews.ui.doc;

import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DocListTagModel;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.model.MajorModel;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

interface DocListConstract {

    /**
     * The position passed to onListItemClick is already a data index, because the activity
     * subtracts list header rows.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取到ListItem的点击事件
         *
         * @param position
         */
        void onListItemClick(int position);

        /**
         * Called when the status layout shown as the list's empty view is tapped.
         */
        void onEmptyClick();

        /**
         * 点击搜索入口
         */
        void onSearchTipClick();

        /**
         * 上拉加载更多
         */
        void onPullUp();

        /**
         * 更换专业
         */
        void onChangeMajorClick();

        /**
         * 接收到修改过专业的事件
         */
        void onReceiveMjaorChangeEvent(OnSelectMajorEvent event);

        /**
         * 筛选标签变化
         *
         * @param tagList
         */
        void onHeaderTagClick(ArrayList<DocListTagModel> tagList);
    }

    /**
     * createListAdapter must run first; notifyListOnDataChange, isHideHeaderEmpty and
     * getAdapterCount all use the adapter it creates.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 创建listview adapter
         */
        void createListAdapter(ArrayList<BaseDataProvider> dataList);

        /**
         * 更新数据源
         */
        void notifyListOnDataChange();

        /**
         * In the activity this goes through finish, so the presenter's onViewDestory runs.
         */
        void doFinish();

        /**
         * 结束刷新状态
         */
        void stopListRefreshStatus();

        /**
         * 设置header空界面是否显示
         *
         * @param isHide
         */
        void isHideHeaderEmpty(boolean isHide);

        /**
         * 设置顶部标签
         */
        void setHeaderDate(ArrayList<DocListTagModel> courseList, ArrayList<DocListTagModel> expenseList,
                           ArrayList<DocListTagModel> yearList, ArrayList<DocListTagModel> schoolList, ArrayList<DocListTagModel> sortList);

        /**
         * 显示缺省页
         *
         * @param status
         */
        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        /**
         * @return 适配器里面个数
         */
        int getAdapterCount();

        /**
         * 跳转资料详情
         *
         * @param itemModel
         */
        void goDocDetail(DownloadModel itemModel, String cname);

        /**
         * Opens the search overlay on top of the list.
         */
        void showSearchView();

        /**
         * Closes the search overlay.
         */
        void hideSearchView();

        /**
         * True only when the overlay's visibility is VISIBLE.
         */
        boolean isSearchViewVisiable();

        /**
         * 选择专业
         *
         * @param majorModel
         */
        void goSelectMajor(MajorModel majorModel);

    }
}
