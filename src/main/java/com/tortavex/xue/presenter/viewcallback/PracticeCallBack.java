/*
 * Combines BaseCallBack and LoadingViewCallBack with pager titles, a no-course state and messages.
 */
package com.tortavex.xue.presenter.viewcallback;

import java.util.ArrayList;

public interface PracticeCallBack extends BaseCallBack, LoadingViewCallBack{
    void initPager(ArrayList<String> titleList);
    void showNoSelectCourse();
    void showMessage(String msg);
}
