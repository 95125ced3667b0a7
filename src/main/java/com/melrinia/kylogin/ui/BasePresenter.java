/*
 * Lifecycle hooks a presenter exposes: start, back-press handling and view teardown.
 */
package com.melrinia.kylogin.ui;

public interface BasePresenter {
    /**
     * 初始化调用
     */
    void onStart();

    /**
     * 控制返回
     */
    void onBackPress();

    /**
     * 退出Activity调用
     */
    void onViewDestory();
}
