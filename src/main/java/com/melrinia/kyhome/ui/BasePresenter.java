/*
 * Lifecycle hooks a presenter receives from its view: start, view destruction and a back press.
 */
package com.melrinia.kyhome.ui;

public interface BasePresenter {
    void onStart();

    void onViewDestory();

    /**
     * 返回键返回了
     */
    void onBackPress();
}
