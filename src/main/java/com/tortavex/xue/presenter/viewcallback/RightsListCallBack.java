/*
 * Declares the view calls for the rights list: a title, a theme change, and list data with a
 * student count and a load-finished flag.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.RightsListBean;

import java.util.List;

/***********************************
 * Description：我的权益列表回调接口
 ***********************************/

public interface RightsListCallBack extends BaseCallBack{
    void setTitle(String title);

    void setListData(List<RightsListBean> rightsList, int studentCount, boolean isLoadFinish);

    void changeTheme();
}
