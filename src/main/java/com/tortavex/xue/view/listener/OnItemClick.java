package com.tortavex.xue.view.listener;

/**
 * A cell of the report's answer card was tapped.
 */
public interface OnItemClick {
    void onClick(int position);
}
