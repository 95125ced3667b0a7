/*
 * Lifecycle callbacks that a view forwards to its presenter: start, back press and view teardown.
 */
package com.melrinia.kytask.ui;

/**
 * 通用的Presenter的接口
 */
public interface BasePresenter {

    public void onStart();

    /**
     * 执行物理返回键回退时调用
     */
    public void onBackPress();

    public void onViewDestory();
}
