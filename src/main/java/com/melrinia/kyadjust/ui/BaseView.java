/*
 * View contract for presenter type T, covering progress display, a check that the view is still
 * usable, and toast messages.
 */
package com.melrinia.kyadjust.ui;

public interface BaseView<T> {

    void setPresenter(T presenter);

    void showProgress();

    void hideProgress();

    boolean isProgressShow();

    /**
     * 判断view是否可用
     *
     * @return true表示Activity不被Destory
     */
    boolean isViewValid();

    void showToastTip(String content);
}
