/*
 * View contract for progress display, a validity check, toasts and presenter binding.
 */
package com.melrinia.kyshare.ui;

public interface BaseView<T> {

  void showProgress();

  void hideProgress();

  boolean isProgressShow();

  boolean isViewValid();

  void setPresenter(T presenter);

  void showToastTip(String tipStr);
}
