/*
 * Defines the presenter/view contract for the university search screen. The presenter receives
 * initial parameters and user events such as search input, list taps and empty-state taps; the
 * view exposes the screen operations the presenter drives. Data flows one way: the presenter
 * passes its lists to the view once to build adapters, changes them in place, then asks the view
 * to refresh.
 */
package com.melrinia.kyuserinfo.ui.search;

import com.melrinia.kyuserinfo.model.UniversityModel;
import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public interface SearchUniversityConstract {
    interface Presenter extends BasePresenter {
        /**
         * The activity calls this while checking intent extras, before onStart; majorTreeId
         * arrives as "" rather than null, while the other two may be null.
         */
        void setInitParams(String userSchools,String majorTreeId,String schoolFlag);
        /***
         * 点击了搜索按钮
         * @param config
         */
        void onSearchBtnClick(String config);
        /***
         * 搜索框的内容发生了改变
         * @param config
         */
        void onSearchContentChange(String config);
        /***
         * 点击搜索列表项
         * @param pos
         */
        void onSearchListItemClick(int pos);
        /***
         * 点击扩展列表的孩子项
         * @param groupPos
         * @param childPos
         */
        void oUniversityListChildClick(int groupPos,int childPos);
        /***
         * 点击了空状态提示
         */
        void onEmptyClick();
        /***
         * 查看搜索列表时，手指落在屏幕上的
         */
        void onSearchListTouch();
        /***
         * 点击了按钮，显示搜索框
         */
        void onShowSearchClick();
        /***
         * 清空数据
         */
        void clearDataList();
        /***
         * feekback按钮点击事件处理
         */
        void onSchoolFeekbackClick();
    }

    /**
     * The create-adapter methods receive the presenter's own collections; the notify methods only
     * refresh them, so each create call must come before its matching notify call.
     */
    interface View extends BaseView<SearchUniversityConstract.Presenter> {
        /***
         * 创建搜索列表适配器
         * @param data
         */
        void onCreateSearchListAdapter(LinkedList<UniversityModel> data);
        /***
         * 刷新搜索列表的数据
         */
        void notifiySearchListDataChange();
        /***
         * 创建扩展列表适配器
         * @param data
         */
        void onCreateExplanListAdapter(LinkedList<String> keys, HashMap<String, ArrayList<UniversityModel>> data);
        /***
         * 刷新扩展列表的数据
         */
        void notifiyExplanDataChange();
        /***
         * 设置搜索框的默认文字
         * @param text
         */
        void setSearchDefaultTipText(String text);
        /***
         * 设置搜索按钮的文字
         * @param text
         */
        void setSearchBtnText(String text);
        /***
         * 隐藏键盘
         */
        void hideSoftInput();
        /***
         * 滚动到指定的索引
         * @param pos
         */
        void setSearchListSelectedIndex(int pos);
        /***
         * 设置搜索布局是否显示
         * @param isSearchLayoutVisiable
         */
        void setIsSearchLayoutVisiable(boolean isSearchLayoutVisiable);
        /***
         * 搜索布局是否显示
         */
        boolean isSearchLayoutVisiable();
        /***
         * 设置标题栏是否显示
         * @param isTitleVisiable
         */
        void setIsTitleVisiable(boolean isTitleVisiable);
        /***
         * 跳转到浏览器
         * @param url
         */
        void goBrowser(String url);
        /***
         * 关闭当前界面
         */
        void doFinish();
        /***
         * 设置提示的内容
         * @param status
         * @param nothingTip
         * @param errorTip
         */
        void showStatusContent(StatusLayout.STATUS status,String nothingTip,String errorTip);
    }
}
