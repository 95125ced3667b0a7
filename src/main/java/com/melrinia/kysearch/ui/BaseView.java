/*
 * Contract a screen implements for a presenter of type T: accept the presenter, show toast
 * messages, show, hide and query progress, and report whether the view can still be used.
 */
package com.melrinia.kysearch.ui;

public interface BaseView<T> {
    /**
     * 设置presenter
     */
    void setPresenter(T presenter);

    /**
     * 显示提示信息
     */
    void showToastTip(String message);

    /**
     * 显示加载进度
     */
    void showProgress();

    /**
     * 隐藏进度
     */
    void hideProgress();

    /**
     * 判断当前是否有progressdialog show;
     */
    boolean isProgressShow();

    /**
     * 返回当前view是否可用
     */
    boolean isViewValid();
}
