/*
 * Generic two-button tip dialog whose message and button labels are set through setTipContent,
 * setLeftBtnContent and setRightBtnContent. Views are bound in the constructor, so these setters
 * work before show(). A click, unless rejected as a fast repeat, calls the matching
 * LiveTipDialogListener method when a listener is set and then dismisses the dialog.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CCLiveTipDialog extends Dialog implements View.OnClickListener {

    private TextView mContent;
    private TextView mRightBtn;
    private TextView mLeftBtn;


    private LiveTipDialogListener mLiveTipDialogListener;


    public interface LiveTipDialogListener {
        public void onLeftBtnClick();
        public void onRightBtnClick();
    }


    public CCLiveTipDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
        init();
    }

    public void setLiveTipDialogListener(LiveTipDialogListener liveTipDialogListener) {
        mLiveTipDialogListener = liveTipDialogListener;
    }

    private void init() {
        setContentView(R.layout.bangxue_dialog_cclive_tip);
        getWindow().setGravity(Gravity.CENTER);
        mContent = (TextView) findViewById(R.id.cclive_tip_dialog_content);
        mLeftBtn  = (TextView) findViewById(R.id.cclive_tip_dialog_leftbtn);
        mRightBtn = (TextView) findViewById(R.id.cclive_tip_dialog_rightbtn);

        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A rejected fast repeat is tracked but calls no listener and leaves the dialog open.
        if (TimeUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.cclive_tip_dialog_leftbtn){
           if (mLiveTipDialogListener != null) {
               mLiveTipDialogListener.onLeftBtnClick();
           }
        }
        if (v.getId() == R.id.cclive_tip_dialog_rightbtn){
            if (mLiveTipDialogListener != null) {
                mLiveTipDialogListener.onRightBtnClick();
            }
        }
        // Dismissal comes after the callback for either button.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The text is set as given; callers supply the final string.
     */
    public void setTipContent(String tipContent){
        mContent.setText(tipContent);
    }

    public void setLeftBtnContent(String leftBtnContent){
        mLeftBtn.setText(leftBtnContent);
    }

    public void setRightBtnContent(String rightBtnContent){
        mRightBtn.setText(rightBtnContent);
    }
}
