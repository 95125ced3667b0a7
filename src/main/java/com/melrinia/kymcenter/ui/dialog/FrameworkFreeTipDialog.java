/*
 * Shows a one-button tip dialog from its own layout, closed by its OK button, and keeps a
 * class-wide static reference to whichever instance is on screen. A show wrapper sets that
 * reference and a dismiss wrapper clears it. A window detach clears it too, but only if it still
 * points at this instance. A call to show is dropped when there is no context or the owning
 * Activity is finishing.
 */
package com.melrinia.kymcenter.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kymcenter.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class FrameworkFreeTipDialog extends Dialog implements View.OnClickListener {

    private TextView mOK;

    /**
     * Shared by every instance of this class; holds the last instance that reached onShow, or null
     * after a dismiss or a detach.
     */
    private static Dialog mDialog;
    private Context mContext;
    public FrameworkFreeTipDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        mContext = context;
        init();
    }

    private void init() {
        View view = getLayoutInflater().inflate(R.layout.view_framework_freetip_dialog, null);
        setContentView(view);
        mOK = view.findViewById(R.id.kaoyanmc_framework_freetip_ok);
        mOK.setOnClickListener(this);

        // Passing null still installs the wrapping listeners, so the static reference is kept up
        // to date even if callers never set listeners of their own.
        setOnShowListener(null);
        setOnDismissListener(null);
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        // A later caller's listener replaces this wrapper with a new one around it, so the
        // caller's code runs first and the tracking step is kept.
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(listener != null) {
                    listener.onShow(dialog);
                }

                if(mDialog != null && mDialog.isShowing()) {
                    mDialog = null;
                }
                mDialog = FrameworkFreeTipDialog.this;
            }
        });
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null) {
                    listener.onDismiss(dialog);
                }
                mDialog = null;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.kaoyanmc_framework_freetip_ok) {
            dismiss();
        }
        // Every click is tracked, after the dismiss has run for the OK button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the reference only when it is this dialog, so a stale instance detaching does not
        // erase a newer one that is showing.
        if (mDialog == this) {
            mDialog = null;
        }
    }

    @Override
    public void show() {
        if(mContext == null) {
            return;
        }

        // A dialog window cannot be attached to an Activity that is going away, so the call is
        // skipped.
        if(mContext instanceof Activity && ((Activity)mContext).isFinishing()) {
            return;
        }

        super.show();
    }
}
