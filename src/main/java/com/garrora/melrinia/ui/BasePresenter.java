/*
 * Lifecycle callbacks a presenter receives from its view: back press, start and view destruction.
 */
package com.garrora.melrinia.ui;

/**
 * <p>Description:Presenter 基类</p>
 */
public interface BasePresenter {
  void onBackPress();

  void onStart();

  void onViewDestroy();

}
