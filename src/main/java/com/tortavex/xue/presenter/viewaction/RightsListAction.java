/*
 * Rights list callbacks: take Intent data, fetch the list, and handle item taps by position.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface RightsListAction {

    //接受传值
    void setIntentData(Intent intent);
    //获取列表数据
    void getListData();
    //点击Item
    void clickItem(int position);
}
