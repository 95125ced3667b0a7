/*
 * Declares callbacks to show a VideoCatagoryUseBean list or refresh one position of it, switch
 * edit mode, and reflect whether every item is selected.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCatagoryUseBean;

import java.util.ArrayList;

public interface VideoManagerDetailCallBack extends BaseCallBack {
    void setDataList(ArrayList<VideoCatagoryUseBean> mData);

    void notifyItem(ArrayList<VideoCatagoryUseBean> mData, int position);

    void changeEditStatus(boolean isEdit);

    void setSelectAll(boolean isAll);
}
