/*
 * Lifecycle hooks a presenter receives from its view: start, back press and view teardown.
 */
package com.melrinia.kyforum.ui;

public interface BasePresenter {
    /**
     * 当Presenter对应的Activity调用onStart的时候调用
     */
    void onStart();

    /**
     * 当点击Activity物理键返回的时候调用
     */
    void onBackPress();

    /**
     * 当Presenter对应的Activity调用onDestory的时候调用
     */
    void onViewDestory();
}
