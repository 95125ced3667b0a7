/*
 * View contract typed on its presenter: validity, a progress indicator and toast tips.
 */
package com.melrinia.kyuploadfile.ui;

public interface BaseView<T> {

    void setPresenter(T presenter);

    boolean isViewValid();

    void showProgress();
    void hideProgress();
    boolean isProgressShow();

    void showToastTip(String tipStr);
}
