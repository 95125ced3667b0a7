/*
 * Single callback that passes the exam timer's value, in seconds.
 */
package com.tortavex.xue.view.listener;

/**
 * 考试计时器 点击监听
 */
public interface OnExamTimerListener {

    void onTimer(long seconds);
}
