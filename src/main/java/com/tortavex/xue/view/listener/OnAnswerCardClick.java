/*
 * Answer-card callbacks: a commit click, and a click on an item position.
 */
package com.tortavex.xue.view.listener;

public interface OnAnswerCardClick {

    void onCommitClick();

    void onItemClick(int position);
}
