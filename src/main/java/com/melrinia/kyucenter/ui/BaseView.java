/*
 * Calls a presenter may make on its screen: binding the presenter, showing progress, checking the
 * view is valid and showing toasts.
 */
package com.melrinia.kyucenter.ui;

public interface BaseView<T> {
    void setPresenter(T presenter);

    void showProgress();

    void hideProgress();

    boolean isProgressShow();

    boolean isViewValid();

    void showToastTip(String tipStr);

}
