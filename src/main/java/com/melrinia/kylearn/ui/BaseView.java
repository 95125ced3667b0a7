package com.melrinia.kylearn.ui;

/**
 * Description : View的基类
 */

public interface BaseView<T> {

  /**
   * 显示进度条
   */
  void showProgress();


  /**
   * True while the indicator from showProgress is up and hideProgress has not yet run.
   */
  boolean isProgressShow();

  /**
   * 隐藏进度条
   */
  void hideProgress();

  /**
   * 设置Presenter
   *
   * @param presenter T presenter
   */
  void setPresenter(T presenter);

  /**
   * 控制显示Toast
   * @param toastStr String
   */
  void showToastTip(String toastStr);

  /**
   * 判断View中的内容是否还有效
   * @return boolean
   */
  boolean isViewValid();
}
