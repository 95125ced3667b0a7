/*
 * Declares callbacks to show BookItemBean results with an int type, set a title, change theme,
 * show messages, and remove a tree item addressed by group, list and third index.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.BookItemBean;

import java.util.ArrayList;

public interface WrongOrCollectSheetCallBack extends BaseCallBack {
    void setData(ArrayList<BookItemBean> result, int type);

    void setTitle(String title);

    void changeTheme();

    void showMessage(String e);

    void deleteTreeItem(int groupPosition, int listPosition, int i);

}
