package com.garrora.melrinia.listener;

/** The answer list changed (MediaPlayerAnwserFragment). */
public interface AnswerCallback {
    void onAnswerUpdated();
}
