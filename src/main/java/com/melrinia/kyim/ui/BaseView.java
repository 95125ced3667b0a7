/*
 * View contract bound to presenter type T: validity check, toasts and progress control.
 */
package com.melrinia.kyim.ui;

public interface BaseView<T> {

    void setPresenter(T presenter);

    boolean isViewValid();

    void showToastTip(String message);

    void showProgress();

    boolean isProgressShow();

    void hideProgress();
}
