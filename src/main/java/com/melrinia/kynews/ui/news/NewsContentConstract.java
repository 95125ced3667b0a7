package com.melrinia.kynews.ui.news;

import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * MVP contract between NewsContentActivity (View) and its presenter.
 */
interface NewsContentConstract {

    /**
     * Calls made by the presenter to drive the screen. Each notify method assumes the matching
     * create...Adapter call has already happened.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 创建列表Adapter
         */
        void createListAdapter(LinkedList<BaseDataProvider> dataList);

        /**
         * 通知列表改变
         */
        void notifyOnDataChange();

        /**
         * 创建热词Adapter
         */
        void createHotWordAdapter(ArrayList<String> hotWords);

        /**
         * 通知热词改变
         */
        void notifyHotDataChange();

        /**
         * 创建分类adapter
         * @param typeList
         */
        void createTypeListAdapter(ArrayList<BaseDataProvider> typeList);

        /**
         * 通知分类改变
         */
        void notifyTypeDataChange();

        /**
         * 根据不同的状态显示不同的空页面
         * @param nothingTip String 状态为NOTHING时的显示文字
         * @param errorTip String 状态为ERROR时的显示文字
         */
        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        /**
         * 取消List刷新头部
         */
        void stopListRefreshStatus();

        /**
         * 列表刷新
         */
        void makeListRefresh();

        /**
         * 设置热词界面展开与收起
         */
        void setHotGridVisiable(boolean isHotShow);

        /**
         * 设置搜索界面的显示和隐藏
         */
        void setSearchLayoutVisiable(boolean isSearchViewShow);

        /**
         * 设置标题文字内容
         * @param titleStr
         */
        void setAppTitleText(String titleStr);

        /**
         * 设置搜索栏的默认文字
         * @param defaultTipStr
         */
        void setSearchDefaultTipStr(String defaultTipStr);

        /**
         * 获取SearchVisiable的显示状态
         * @return
         */
        boolean isSearchLayoutVisiable();

        /**
         * 设置Header分类是否显示
         * @param isHeaderViewVisiable
         */
        void setIsHeaderTypeVisiable(boolean isHeaderViewVisiable);

        /**
         * 设置Header分类是否显示
         * @param isHeaderViewVisiable
         */
        void setIsHeaderTypeListVisiable(boolean isHeaderViewVisiable);

        /**
         * 设置Header分类选中项
         */
        void setHeaderTypeSelection(int index);

        /**
         * 设置显隐键盘
         */
        void setIsShowSoftInput(boolean isShowSoftInput);

        /**
         * 设置列表上次更新时间文本
         */
        void setListLastUpdate(String lastUpdate);

        /**
         * Go到新闻详情
         * @param newsInfo
         */
        void goNewsDetail(NewsInfo newsInfo);

        /**
         * 打开链接
         * @param url
         */
        void goWebViewBrowser(String url);
        /**
         *  完成搜索功能退出界面
         */
        void doFinish();

        /**
         * 设置搜索按钮文字
         * @param btnText
         */
        void setDoSearchBtnText(String btnText);

        /**
         * 直接设置搜索文字并且执行搜索
         * @param searchText
         */
        void setSearchContentAndDoSearch(String searchText);
    }

    /**
     * Receives raw UI events from the view. setInitParams runs from checkIntentParams before
     * onStart; returning false makes the activity show a toast and finish. onListItemClick gets
     * positions with list header views already subtracted, so it can be negative. onHotWordClick
     * and onTypeListItemClick get raw adapter positions.
     */
    interface Presenter extends BasePresenter {
        /**
         * 初始化参数，并且校验
         * @param filterId 筛选ID
         * @param filter 筛选名字
         * @param filterType 筛选类型
         * @param subTypeId 筛选分类ID
         * @param subTypeHideCat 筛选隐藏分类
         * @param speciId 专业ID
         * @param schId 学校ID
         * @return
         */
        boolean setInitParams(String filterId, String filter, String filterType, String subTypeId, String subTypeHideCat, String speciId, String schId);

        /**
         * 点击了空View
         */
        void onEmptyClick();

        /**
         * 顶部搜索View的点击方法
         */
        void onTitleSearchClick();

        /**
         * 列表刷新
         * @param isPullDown 下拉为true，上拉为false
         */
        void onListRefresh(boolean isPullDown);

        /**
         * 列表拉动
         * @param isPullDown 下拉为true，上拉为false
         */
        void onListPull(boolean isPullDown);

        /**
         * List Item点击事件
         * @param position
         */
        void onListItemClick(int position);

        /**
         * List触摸事件
         */
        void onListTouch();

        /**
         * 搜索框点击事件
         */
        void onSearchLayoutClick();

        /**
         *热词点击
         * @param position
         */
        void onHotWordClick(int position);

        /**
         * 分类List点击
         */
        void onTypeListItemClick(int position);

        /**
         * 搜索图标点击事件 搜索或者关闭
         * @param searchWord
         */
        void onSearchViewSearchClick(String searchWord);

        /**
         * 输入框内容改变
         * @param searchWord
         */
        void onSearchViewContentChange(String searchWord);
    }
}
