package com.tortavex.xue.view.listener;

/**
 * A row of the sheet list was tapped.
 */
public interface OnSheetListItemClick {
    void onClick(int position);
}
