/*
 * View side of the presenter pairing: T is the presenter type it receives, with progress and toast
 * hooks added.
 */
package com.melrinia.kymcenter.ui;

public interface BaseView<T> {

    // 传递presenter
    void setPresenter(T presenter);

    void showProgress();

    void hideProgress();

    boolean isViewValid();

    boolean isProgressShow();

    /**
     * 显示一个错误的信息
     */
    void showToastTip(String error);

}
