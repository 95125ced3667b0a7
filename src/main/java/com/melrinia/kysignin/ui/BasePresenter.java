/*
 * Lifecycle callbacks a presenter receives: start, view destruction and back press.
 */
package com.melrinia.kysignin.ui;

public interface BasePresenter {
    /**
     * 初始化请求数据
     */
    void onStart();

    /**
     * fragment消失时
     */
    void onViewDestory();

    /**
     * 页面返回键监听
     */
    void onBackPress();

}
