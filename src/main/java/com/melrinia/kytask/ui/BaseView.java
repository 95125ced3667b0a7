package com.melrinia.kytask.ui;

/**
 * 通用View的接口
 */
public interface BaseView<T> {

    /**
     * Operations every screen offers its presenter; T is the presenter type.
     */
    void setPresenter(T presenter);

    void showProgress();

    void hideProgress();

    boolean isProgressShow();

    boolean isViewValid();

    /**
     * 显示 toast 提示信息
     *
     * @param tipStr 提示信息
     */
    void showToastTip(String tipStr);
}
