/*
 * Callbacks a presenter uses on its view: presenter binding, validity check, toast and progress.
 */
package com.melrinia.kyorder.ui;

public interface BaseView<T> {
    void setPresenter(T presenter);
    boolean isViewValid();
    void showToastTip(String tip);
    void showProgress();
    void hideProgress();
    boolean isProgressShow();
}
