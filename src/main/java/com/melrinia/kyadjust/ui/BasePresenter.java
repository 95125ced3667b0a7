/*
 * Presenter lifecycle callbacks for start, view destruction and back press.
 */
package com.melrinia.kyadjust.ui;

public interface BasePresenter {
    void onStart();

    void onViewDestory();

    void onBackPress();
}
