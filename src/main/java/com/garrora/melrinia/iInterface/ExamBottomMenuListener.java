/*
 * Callbacks from the exam page's bottom menu to its host: collect, pause, answer card, correction,
 * delete and time running out, with onCollectChanged and onDeleted carrying the affected question.
 */
package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.AnswerAndExplainModel;

/** The exam page bottom menu (ExamBottomMenuNormalView). */
public interface ExamBottomMenuListener {
    void onCollectClick();

    void onCollectChanged(AnswerAndExplainModel item);

    void onPauseClick();

    void onAnswerCardClick();

    void onCorrectClick();

    void onDeleteClick();

    void onDeleted(AnswerAndExplainModel item);

    void onTimeOver();
}
