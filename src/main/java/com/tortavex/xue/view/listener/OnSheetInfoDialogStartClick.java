package com.tortavex.xue.view.listener;

/**
 * The start button of the sheet introduction dialog was tapped.
 */
public interface OnSheetInfoDialogStartClick {
    void onClickStart();
}
