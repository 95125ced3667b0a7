package com.tortavex.xue.view.listener;

/**
 * A row of the exam history was tapped: its sheet and state.
 */
public interface OnHistoryListItemClick {
    void onClick(int sheetid, int status);
}
