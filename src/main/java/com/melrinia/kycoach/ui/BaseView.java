/*
 * Declares what a screen offers its presenter of type T: binding it, a progress dialog, toast
 * tips, and validity checks.
 */
package com.melrinia.kycoach.ui;

public interface BaseView<T> {

    /**
     * 设置presenter
     */
    void setPresenter(T presenter);

    /**
     * view层显示进度对话框
     */
    void showProgress();

    /**
     * view层隐藏进度框
     */
    void hideProgress();

    /**
     * view 显示提示内容
     */
    void showToastTip(String content);

    /**
     * view是否为可用状态
     */
    boolean isViewValid();

    /**
     * 进度框是否显示
     */
    boolean isProgressShow();
}
