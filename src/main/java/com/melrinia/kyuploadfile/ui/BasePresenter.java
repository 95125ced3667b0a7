/*
 * Lifecycle and back-key callbacks that a view sends to its presenter.
 */
package com.melrinia.kyuploadfile.ui;

public interface BasePresenter {

    void onStart();

    void onViewDestory();

    void onBackPress();

}
