/*
 * Practice pager callbacks: receive arguments and handle taps on an item by position, on smart
 * scoring, and on daily practice.
 */
package com.tortavex.xue.presenter.viewaction;

import android.os.Bundle;

public interface PracticePagerAction {
    //获取传递的数据
    void getArguments(Bundle arguments);
    //点击Item
    void clickItem(int position);
    //点击智能抢分
    void clickSmart();
    //点击每日一练
    void clickEveryDay();
}
