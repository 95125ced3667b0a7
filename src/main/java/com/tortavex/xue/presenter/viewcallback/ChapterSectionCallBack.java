/*
 * Declares the view calls for the chapter screen: a list of book items, a title, messages and a
 * theme change.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.BookItemBean;

import java.util.ArrayList;

/***********************************
 * Description：章节页面回调接口
 ***********************************/

public interface ChapterSectionCallBack extends BaseCallBack{
    void showMessage(String msg);
    void setData(ArrayList<BookItemBean> datas);
    void setTitle(String title);
    void changeTheme();
}
