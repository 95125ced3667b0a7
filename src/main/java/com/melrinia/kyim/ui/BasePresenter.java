/*
 * Lifecycle hooks a presenter receives: start, view destroyed, back pressed.
 */
package com.melrinia.kyim.ui;

public interface BasePresenter {

    void onStart();

    void onViewDestory();

    void onBackPress();

}
