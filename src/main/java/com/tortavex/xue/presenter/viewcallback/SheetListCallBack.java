/*
 * Declares the view calls for a sheet list with filters: items with a student id, refresh and
 * no-more-data states, and a filter area built from SheetFilterListBean values.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SheetFilterListBean;
import com.tortavex.xue.model.bean.SheetListItem;

import java.util.ArrayList;
import java.util.List;

public interface SheetListCallBack extends BaseCallBack {

    void setTitle(String title);

    void setData(ArrayList<SheetListItem> datas, int studentId);

    void showMessage(String msg);


    /**
     * Takes the filter list, the selected bean and its position.
     */
    void setFilterAdapter(List<SheetFilterListBean> filterListBeans, SheetFilterListBean selectBean, int selectedPosition);


    void changeTheme();

    void notifyDataChanged();

    void refreshComplete();

    void noMoreData();

    /**
     * Pairs with the setter below, so a caller can read the current state before toggling the
     * operate layout.
     */
    boolean isOperateLayoutVisiable();
    void setOperateLayoutVisiable(boolean operateLayoutVisiable);

    void setFilterShow(boolean filterShow);

    /**
     * Takes exactly three filter beans for the type item view.
     */
    void addFilterTypeItemView(SheetFilterListBean filterListBean1, SheetFilterListBean filterListBean2, SheetFilterListBean filterListBean3);

    /**
     * textVisiable is an int, not a boolean.
     */
    void setFilterTypeText(SheetFilterListBean sheetType, int textVisiable);

}
