package com.melrinia.kylearn.ui;

/**
 * Description : Presenter类的父类
 */

public interface BasePresenter {

  /**
   * 界面的生命周期函数, onStart
   */
  void onStart();

  /**
   * 销毁view时, 做一些清理操作的方法
   */
  void onViewDestory();

   /**
    * Called on back press. It returns nothing, so it cannot report whether it handled the event.
    */
   void onBackPress();
}
