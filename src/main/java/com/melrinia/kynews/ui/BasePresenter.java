/*
 * Lifecycle contract for presenters: start, back-press and view-destroy callbacks.
 */
package com.melrinia.kynews.ui;

/**
 * presenter的基接口
 */

public interface BasePresenter {

    /**
     * 页面资源初始化的时候执行
     */
    void onStart();

    void onBackPress();

    /**
     * 页面销毁的时候调用
     */
    void onViewDestory();
}
