package com.garrora.melrinia.iInterface;

/** An answer was picked for a question. */
public interface OnAnswerSelectListener {
    void onAnswerSelect(int questionNum);
}
