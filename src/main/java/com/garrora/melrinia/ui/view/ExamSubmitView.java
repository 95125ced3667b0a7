/*
 * Adapts AnswerCardView for the exam's last page. Its listener setters wrap the caller's listener
 * in the base listener type and pass null through. setTitle adds a centred title above the card
 * the first time it is used. refresh forwards to the base card's item refresh.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.iInterface.IndexListener;
import com.garrora.melrinia.iInterface.OnAnswerSelectListener;

/**
 * 试卷最后一页的答题卡（AnswerCardView），带试卷标题和提交状态回调
 */
public class ExamSubmitView extends AnswerCardView {

    private TextView titleView;

    public ExamSubmitView(Context context, String bid, String sheetId) {
        super(context, bid, sheetId);
    }

    public void setOnAnswerSelect(final OnAnswerSelectListener listener) {
        // The argument's type, IndexListener, selects the base overload rather than this method,
        // so the call does not recurse.
        setOnAnswerSelect(listener == null ? null : new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                listener.onAnswerSelect(index);
            }
        });
    }

    public void setOnNetrequest(final OnNetRequestListener listener) {
        // As above, the NetRequestListener type selects the base overload, and onStart4/onFinish4
        // map to start/end.
        setOnNetrequest(listener == null ? null : new NetRequestListener() {
            @Override
            public void onStart4() {
                listener.onRequestStart();
            }

            @Override
            public void onFinish4() {
                listener.onRequestEnd();
            }
        });
    }

    /**
     * 在答题卡上方显示试卷标题，空标题不显示
     */
    public void setTitle(String title) {
        // The title view is created lazily and inserted at index 0, so it sits above the card's
        // existing children and is added only once.
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            addView(titleView, 0);
        }
        titleView.setText(title);
        // An empty or null title hides the view rather than leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void refresh() {
        refreshCardItems();
    }

    public interface OnJumpListener extends JumpListener {
    }

    public interface OnNetRequestListener {
        void onRequestStart();

        void onRequestEnd();
    }
}
