/*
 * Declares the lifecycle callbacks a presenter receives: start, back press, and view teardown.
 */
package com.melrinia.kycoach.ui;

public interface BasePresenter {

    /**
     * onStart唤醒,根据业务需求处理
     */
    void onStart();


    /**
     * 按下返回键根据业务需求处理
     */
    void onBackPress();

    /**
     * 界面销毁 解除绑定
     */
    void onViewDestory();

}
