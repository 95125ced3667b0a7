package com.melrinia.kylogin.ui;

/**
 * Contract a view offers its presenter; T is the presenter type.
 */
public interface BaseView<T> {

    /**
     * 设置 presenter
     *
     * @param presenter T
     */
    void setPresenter(T presenter);

    /**
     * 展示进度条
     */
    void showProgress();

    /**
     * 隐藏进度条
     */
    void hideProgress();

    /**
     * View是否有效
     **/
    boolean isViewValid();

    /**
     * @return progress dialog实例状态
     */
    boolean isProgressShow();

    /**
     * show toast
     *
     * @param error String
     */
    void showToastTip(String error);

}
