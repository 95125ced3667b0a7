/*
 * Defines the MVP contract for the major-picking screen. View lists the UI operations the
 * presenter can drive: status display, navigation, title and search-overlay visibility, and list
 * adapter setup and refresh. Presenter lists the events the View forwards to it, from intent
 * parameters and tab switches to list taps, overlay callbacks and EventBus selection results.
 */
package com.melrinia.kyuserinfo.ui.search;

import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kyuserinfo.model.BaseDataProvider;
import com.melrinia.kyuserinfo.model.MajorModel;
import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.LinkedList;

/**
 * 专业选择界面的MVP模式
 */

public interface SearchMajorSubjectConstract {

    /**
     * Implemented by SearchMajorSubjectActivity. onCreateSubjectAdapter has to come before
     * notifySubjectData, because the activity refreshes only an adapter that
     * onCreateSubjectAdapter created.
     */
    interface View extends BaseView<Presenter> {
        //显示StatusLayout的显示状态
        void showStatusContent(StatusLayout.STATUS status,String tipNothing,String tipError);
        //关闭界面
        void doFinish();
        //前往搜索专业界面
        void goSearchMajor(String nowMajorID, String nowMajorPID, String schools, int from);
        //隐藏专业搜索的SoftInput弹窗
        void hideSearchSoftInput();
        //设置是否显示标题栏
        void setIsShowTitle(boolean isShow);
        //设置是否显示搜索布局
        void setIsShowSearchLayout(boolean isShow);
        //获取搜索框的显示状态
        boolean getIsSearchLayoutVisiable();
        //浏览器打开链接
        void goBrowser(String uri);
        //清空输入框的输入内容
        void clearSearchContent();
        //初始化专业列表Adapater
        void onCreateSubjectAdapter(LinkedList<BaseDataProvider> dataList);
        //SubjectAdapater数据更新
        void notifySubjectData();
        //设置右边显示的标题
        void setTitleRightContent(String content);
        //清空右边标题的单击事件
        void clearTitleRightLisenter();
    }

    /**
     * The activity passes the MAJOR_SCHOOL extra to setInitParams as nowSchoolID, with a school
     * type of 1 when no type extra is present. getSelectedMajorID and getSelectedShcoolIDs are
     * read once, when the search overlay is built.
     */
    interface Presenter extends BasePresenter{
        //设置从前一个页面传递过来的参数
        boolean setInitParams(String nowMajorID, String nowSchoolID, int nowSchoolType);
        //获取已选择的专业ID
        String getSelectedMajorID();
        //获取已选择的学校IDS
        String getSelectedShcoolIDs();
        //当学术型专业进行选择
        void onMajorCheckXS();
        //当专业式专业进行选择
        void onMajorCheckZS();
        //空数据点击响应
        void onEmptyClick();
        //意见反馈按钮点击响应
        void onFeedbackClick();
        //点击搜索按钮点击响应
        void onShowSearchClick();
        //搜索界面中点击取消搜索数据响应
        void onSearchCancleClick();
        //搜索界面中选中某些数据进行回调
        void onSelectMajor(MajorModel model);
        //专业列表中数据选择回调
        void onSubjectListItemClick(int i);
        //EventBus接收到搜索页面传递过来的结果
        void onReceiveMajorSelectEvent(OnSelectMajorEvent event);
    }

}
