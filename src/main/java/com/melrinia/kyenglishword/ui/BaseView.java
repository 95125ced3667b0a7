package com.melrinia.kyenglishword.ui;

/**
 * 背单词功能模块View基类
 */
public interface BaseView<T> {

    /**
     * 设置presenter
     */
    void setPresenter(T presenter);

    /**
     * 返回view是否已初始化完毕并能操作
     */
    boolean isViewValid();

    /**
     * 显示数据LoadingView
     */
    void showProgress();

    /**
     * 隐藏数据LoadingView
     */
    void hideProgress();

    /**
     * 返回数据LoadingView是否显示着
     */
    boolean isProgressShow();

    /**
     * 显示简短提示
     */
    void showToastTip(String text);
}
