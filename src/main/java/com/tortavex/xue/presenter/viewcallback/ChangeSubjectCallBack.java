/*
 * Declares the view calls for the change-subject screen: set the subject list, refresh it, show
 * empty, loading or message states, and finish. activityIsFinish lets the caller check the screen
 * first.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SubjectItemBean;

import java.util.ArrayList;

/***********************************
 * Description：切换科目页面回调接口
 ***********************************/

public interface ChangeSubjectCallBack extends BaseCallBack{
    void showEmptyView();
    void finishActivity();
    boolean activityIsFinish();
    void setLoadingVisible(boolean isVisible);
    void showMessage(String msg);

    void notifyDataChanged();

    void setData(ArrayList<SubjectItemBean> itemBeans);
}
