/*
 * Contract for submitting an answer sheet with its use time, answers and score.
 */
package com.tortavex.xue.model.dataaction;

public interface AnswerCardDataAction {
    public void commitResult(int sheetId, int type, long useTime, String questionInfo, String score, int caculateType);
}
