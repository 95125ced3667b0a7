/*
 * Two-button permission prompt built in the constructor. Each click, unless rejected as a fast
 * repeat, calls the matching LiveCheckPermissionDialogListener method when a listener is set and
 * then dismisses the dialog.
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

public class CCLiveCheckPermissionDialog extends Dialog implements View.OnClickListener {

    private TextView mRightBtn;
    private TextView mLeftBtn;


    private LiveCheckPermissionDialogListener mLiveCheckPermissionDialogListener;


    public interface LiveCheckPermissionDialogListener {
        void onLeftBtnClick();
        void onRightBtnClick();
    }

    public CCLiveCheckPermissionDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
        init();
    }

    public void setLiveCheckPermissionDialogListener(LiveCheckPermissionDialogListener liveCheckPermissionDialogListener) {
        mLiveCheckPermissionDialogListener = liveCheckPermissionDialogListener;
    }

    private void init() {
        setContentView(R.layout.bangxue_dialog_rtcpermission_tip);
        getWindow().setGravity(Gravity.CENTER);
        // The left button carries the cancel id and the right one the go-to-settings id.
        mLeftBtn  = (TextView) findViewById(R.id.cclive_checkpermission_cancel);
        mRightBtn = (TextView) findViewById(R.id.cclive_checkpermission_gosetting);

        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A tap rejected as a fast repeat is tracked but ignored, so the dialog stays open.
        if (TimeUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.cclive_checkpermission_cancel){
            if (mLiveCheckPermissionDialogListener != null) {
                mLiveCheckPermissionDialogListener.onLeftBtnClick();
            }
        }
        if (v.getId() == R.id.cclive_checkpermission_gosetting){
            if (mLiveCheckPermissionDialogListener != null) {
                mLiveCheckPermissionDialogListener.onRightBtnClick();
            }
        }
        // Dismissal follows the callback, so the listener runs while the dialog is still showing.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
