/*
 * Lifecycle callbacks a screen forwards to its presenter: start, back press, destroy.
 */
package com.melrinia.kyorder.ui;

public interface BasePresenter {
    void onViewDestory();
    /**
     * init and start
     */
    void onStart();
    void onBackPress();

}
