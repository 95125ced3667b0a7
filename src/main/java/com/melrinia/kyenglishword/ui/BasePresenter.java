package com.melrinia.kyenglishword.ui;

/**
 * 背单词功能模块Presenter基类
 */
public interface BasePresenter {

    /**
     * 处理返回按键事件
     */
    void onBackPress();

    /**
     * presenter启动时
     */
    void onStart();

    /**
     * presenter的view销毁
     */
    void onViewDestory();
}
