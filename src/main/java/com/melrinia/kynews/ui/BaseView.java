/*
 * Contract a view offers its presenter: progress display, toast tips, a validity check, and
 * receiving the presenter of type T.
 */
package com.melrinia.kynews.ui;

public interface BaseView<T> {

	/**
	 * 显示loading..
	 */
	void showProgress();
	
	/**
	 * 取消显示loading..
	 */
	void hideProgress();
	
	/**
	 * 该页面是否在显示loading...
	 */
	boolean isProgressShow();

	/**
	 * 输出一条tips提示
	 */
	void showToastTip(String tip);

	/**
	 * 该view对应的Activity是否已经被销毁
	 */
	boolean isViewValid();

	void setPresenter(T presenter);
}
