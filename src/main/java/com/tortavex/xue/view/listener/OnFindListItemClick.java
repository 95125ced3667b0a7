package com.tortavex.xue.view.listener;

/**
 * A row of the special sheet list was tapped.
 */
public interface OnFindListItemClick {
    void onClick(int index);
}
