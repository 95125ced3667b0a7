/*
 * Adapts AnswerCardPopup to the daily-practice screens' older method and listener names, and each
 * method forwards to a base popup method. The two listener setters wrap the caller's listener in
 * the base callback type. A null listener is passed on as null, which clears the callback instead
 * of wrapping null.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;

import com.garrora.melrinia.bean.SheetModel;
import com.garrora.melrinia.iInterface.IndexListener;
import com.garrora.melrinia.iInterface.OnAnswerSelectListener;

import java.util.ArrayList;

/**
 * 每日一练答题卡弹窗（AnswerCardPopup）
 */
public class AnswerCardPopup2 extends AnswerCardPopup {

    public AnswerCardPopup2(Context context, int height, String bid, String sheetId) {
        super(context, height, bid, sheetId);
    }

    public void setSheets(String sheetId, ArrayList<SheetModel> sheets) {
        setSheetData(sheetId, sheets);
    }

    public void setSelectListener(final OnAnswerSelectListener listener) {
        // The wrapper passes the card's index through unchanged, so OnAnswerSelectListener gets
        // the same index that the base IndexListener receives.
        setOnAnswerClickListener(listener == null ? null : new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                listener.onAnswerSelect(index);
            }
        });
    }

    public void setSubmitListener(SubmitListener listener) {
        setSubmitCallback(listener);
    }

    public void setProgressListener(final ProgressListener listener) {
        // The base callback's show is routed to the caller's show2, and hide goes to hide.
        setLoadingCallback(listener == null ? null : new LoadingCallback() {
            @Override
            public void show() {
                listener.show2();
            }

            @Override
            public void hide() {
                listener.hide();
            }
        });
    }

    public void setUncompleteCount(int count) {
        setUnansweredCount(count);
    }

    public void refreshCards() {
        rebuildItems();
    }

    public interface SubmitListener extends SubmitCallback {
    }

    public interface ProgressListener {
        void show2();

        void hide();
    }
}
