/*
 * Declares two no-argument callbacks for when an English learning session finishes.
 */
package com.melrinia.kyenglishword.listener;

/**
 * Description:　英语学习结束后的监听回调
 */
public interface EnglishLearnFinishListener {

    public void goToTest();
    public void goToFirst();
}
