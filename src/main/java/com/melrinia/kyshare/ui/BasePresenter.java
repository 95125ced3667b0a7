/*
 * Lifecycle hooks a view forwards to its presenter: back press, start and teardown.
 */
package com.melrinia.kyshare.ui;

public interface BasePresenter {
    void onBackPress();

    void onStart();

    void onViewDestory();
}
