package com.melrinia.kyuserinfo.ui;

/** 
 * The Interface BasePresenter.
 * 
 *
 */
public interface BasePresenter {

    /**
     * On start.
     */
    void onStart();

    /**
     * On back press.
     */
    void onBackPress();

    /**
     * On view destory.
     */
    void onViewDestory();
}
