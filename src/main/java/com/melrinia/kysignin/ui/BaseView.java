/*
 * Contract a view implements for its presenter of type T: binding the presenter, controlling a
 * progress indicator, showing toast messages and checking whether the view is valid.
 */
package com.melrinia.kysignin.ui;

public interface BaseView<T> {
    /**
     * 设置绑定的presenter
     */
    void setPresenter(T presenter);

    /**
     * 编写显示进度条在此处
     */
    void showProgress();

    /**
     * 实现隐藏进度条处理
     */
    void hideProgress();

    /**
     * 判断是否正在显示进度条
     */
    boolean isProgressShow();

    void showToastTip(String msg);

    boolean isViewValid();

}
