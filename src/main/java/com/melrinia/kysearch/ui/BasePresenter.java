package com.melrinia.kysearch.ui;

/**
 * Presenter hooks, each called from the matching view lifecycle event.
 */
public interface BasePresenter {
    /**
     * view onStart 的时候调用，可以获取数据，初始化presenter
     */
    void onStart();

    /**
     * view 的onDestory 的时候，释放所有资源，或者取消订阅
     */
    void onViewDestroy();

    /**
     * view 的返回键按下的时候调用，可以控制返回
     */
    void onBackPress();
}
