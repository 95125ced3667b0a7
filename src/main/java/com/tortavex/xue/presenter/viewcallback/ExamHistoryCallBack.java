/*
 * Declares the view calls for exam history: set items, show messages, end a refresh, mark no more
 * data, change the theme and notify changes.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SheetHistoryItemBean;

import java.util.ArrayList;

public interface ExamHistoryCallBack extends BaseCallBack{
    void setData(ArrayList<SheetHistoryItemBean> bean);
    void showMessage(String msg);
    void refreshComplete();
    void noMoreData();
    void changeTheme();

    void notifyDataChanged();
}
