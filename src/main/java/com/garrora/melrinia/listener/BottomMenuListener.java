package com.garrora.melrinia.listener;

import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.iInterface.ExamBottomMenuListener;

/**
 * The daily test's bottom menu: the exam menu's listener with the daily test's own names. The
 * menu's time-over is the test's time-out and its correction button the test's suggestion; the
 * daily test deletes no question.
 */
public interface BottomMenuListener extends ExamBottomMenuListener {
    void onTimeOut();

    void onCommentClick(AnswerAndExplainModel model);

    void onSuggestionClick();

    void onShareClick();

    @Override
    default void onTimeOver() {
        onTimeOut();
    }

    @Override
    default void onCorrectClick() {
        onSuggestionClick();
    }

    @Override
    default void onDeleteClick() {
    }

    @Override
    default void onDeleted(AnswerAndExplainModel item) {
    }
}
