/*
 * Lifecycle hooks a screen forwards to its presenter: start, view destroyed and back press.
 */
package com.melrinia.kyucenter.ui;

public interface BasePresenter {
    void onStart();

    void onViewDestory();

    void onBackPress();
}
