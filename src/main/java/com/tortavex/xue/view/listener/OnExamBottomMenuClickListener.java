/*
 * Exam menu callbacks: answer card, collect, send wrong, time and delete clicks, plus timeOver.
 */
package com.tortavex.xue.view.listener;

/**
 * 菜单栏点击监听
 */
public interface OnExamBottomMenuClickListener {
    void clickAnswerCard();

    void clickCollect();

    void clickSendWrong();

    void clickTime();

    void timeOver();

    void clickDelete();
}
