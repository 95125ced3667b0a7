/*
 * Lifecycle hooks a view forwards to its presenter: start, back press and view teardown.
 */
package com.melrinia.kyaudio.ui;

public interface BasePresenter {

    void onStart();

    void onBackPress();

    void onViewDestory();
}
