/*
 * Contract a screen implements so its presenter can be attached, show or hide progress, check
 * whether the view is still usable and show toasts.
 */
package com.melrinia.kyaudio.ui;

public interface BaseView<T> {

    void setPresenter(T presenter);

    void showProgress();

    void hideProgress();

    boolean isProgressShow();

    boolean isViewValid();

    void showToastTip(String tipStr);
}
