/*
 * Lifecycle hooks a presenter receives from its page: start, back press and view teardown.
 */
package com.melrinia.kymcenter.ui;

public interface BasePresenter {

    //相应页面resume
    void onStart();

    // 响应返回键
    void onBackPress();

    // 响应view销毁
    void onViewDestory();

}
