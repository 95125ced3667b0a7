/*
 * An ExamSubmitView built from the same bid and sheetId, with no behaviour of its own.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;

/**
 * 每日一练最后一页的答题卡，同 ExamSubmitView
 */
public class SheetIndexView extends ExamSubmitView {

    public SheetIndexView(Context context, String bid, String sheetId) {
        super(context, bid, sheetId);
    }
}
