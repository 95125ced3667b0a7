/*
 * Declares two callbacks for a chosen test answer, each given the answer's position.
 */
package com.melrinia.kyenglishword.listener;

/**
 * Description:　单词测试中的操作回调
 */
public interface EnglishWordTestOperateListener {

    void handleSelectRightAnswer(int position);
    void handleSelectWrongAnswer(int position);
}
