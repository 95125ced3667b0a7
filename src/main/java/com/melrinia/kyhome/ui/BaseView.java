/*
 * Contract a view offers its presenter of type T: binding the presenter, showing progress, a
 * validity check and toast tips.
 */
package com.melrinia.kyhome.ui;

public interface BaseView<T> {

    void setPresenter(T p);

    void showProgress();

    void hideProgress();

    boolean isProgressShow();

    boolean isViewValid();

    void showToastTip(String tipContent);
}
