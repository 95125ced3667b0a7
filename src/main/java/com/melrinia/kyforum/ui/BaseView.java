package com.melrinia.kyforum.ui;

/**
 * T is the presenter type this view holds, set through setPresenter.
 */
public interface BaseView<T> {
    /**
     * 设置界面持有的Presenter
     * @param presenter
     */
    void setPresenter(T presenter);

    /**
     * 判断界面是否有效
     * @return
     */
    boolean isViewValid();

    /**
     * 显示ProgressDialog
     */
    void showProgress();

    /**
     * 隐藏ProgressDialog
     */
    void hideProgress();

    /**
     * 显示ToastTip
     * @param tip
     */
    void showToastTip(String tip);

	/**
	 * 判断progress是否show
	 * @return
	 */
    boolean isProgressShow();
}
