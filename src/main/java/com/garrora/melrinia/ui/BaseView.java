/*
 * Contract a view offers its presenter of type T: presenter binding, a validity check, toasts and
 * progress-dialog control.
 */
package com.garrora.melrinia.ui;

/**
 * <p>Description:View 基类</p>
 */
public interface BaseView<T> {

  void setPresenter(T presenter);

  boolean isViewValid();

  /*显示Toast*/
  void showToastTip(String toastTip);

  /*显示进度框*/
  void showProgress();

  /*隐藏进度框*/
  void hideProgress();

  boolean isProgressShow();

}
