/*
 * Shows a centred two-button dialog with optional content text and a checkbox whose state is saved
 * as the show-tips preference when OK is pressed. Content and button texts set before the first
 * show are stored and applied in onCreate; texts set afterwards go straight to the views. Both
 * buttons report to a ButtonListenner that initCallBack must supply before any click, because the
 * handlers call it without a null check. changeTheme restyles the background, the texts and the
 * cancel button for the current night-mode setting.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TwoButtonSelectDialog extends Dialog {
    private TextView mOKView = null;
    private TextView mCancelView = null;
    private ButtonListenner mButtonListenner = null;
    private TextView mContentView = null;

    private String mContent = null;
    private String mLeftButtonText = null;
    private String mRightButtonText = null;
    private CheckBox mCheckBox = null;
    /**
     * This value is stored on OK. It starts true, so if the checkbox is never toggled, true is
     * saved whatever the box's initial checked state.
     */
    private boolean mIsTips = true;


    public TwoButtonSelectDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
    }

    public TwoButtonSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_two_button_select);
        getWindow().setGravity(Gravity.CENTER);
        mContentView = (TextView) findViewById(R.id.common_dialog_content);
        // Null or empty content hides the content view; a later setContent call makes it visible
        // again.
        if (mContent != null && !mContent.equals("")) {
            mContentView.setText(mContent);
        } else {
            mContentView.setVisibility(View.GONE);
        }
        mOKView = (TextView) findViewById(R.id.common_dialog_submit);
        if (mRightButtonText != null) {
            mOKView.setText(mRightButtonText);
        }
        mOKView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the preference is written, and the current mIsTips is
                // saved on every OK click.
                mButtonListenner.ok();
                XAppContext.getInstance();
                SharedPreferencesManager.getInstance(XAppContext.getContext()).setShowTips(mIsTips);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        mCancelView = (TextView) findViewById(R.id.common_dialog_cancel);
        if (mLeftButtonText != null) {
            mCancelView.setText(mLeftButtonText);
        }
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonListenner.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mCheckBox = (CheckBox) findViewById(R.id.common_dialog_checkbox);
        // Only changes made after this listener is attached update mIsTips; the checkbox's initial
        // state from the layout is never read.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mIsTips = b;
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
    }


    public void setContent(String content) {
        if (mContentView != null) {
            mContentView.setText(content);
            mContentView.setVisibility(View.VISIBLE);
            mContent = content;
        } else {
            mContent = content;
        }
    }

    public void initCallBack(ButtonListenner listenner) {
        this.mButtonListenner = listenner;
    }

    public void setLeftButtonText(String text) {
        mLeftButtonText = text;
        if (mCancelView != null) {
            mCancelView.setText(text);
        }

    }

    public void setRightButtonText(String text) {
        mRightButtonText = text;
        if (mOKView != null) {
            mOKView.setText(text);
        }
    }

    /**
     * The null checks skip any view that is not found or not yet bound, such as the fields before
     * onCreate runs.
     */
    public void changeTheme() {
        if (findViewById(R.id.root_dialog) != null) {
            findViewById(R.id.root_dialog).setBackgroundResource(SettingManager.getInstance().isNightModel() ? R.drawable.shape_dialog_bg_night : R.drawable.shape_dialog_bg);
        }
        if (mContentView != null) {
            mContentView.setTextColor(ContextCompat.getColor(getContext(), SettingManager.getInstance().isNightModel() ? R.color.white_b2ffffff : R.color.gray_555555));
        }
        // The checkbox label gets the same colour as the content text.
        if (findViewById(R.id.common_dialog_checkbox_title) != null) {
            ((TextView) findViewById(R.id.common_dialog_checkbox_title)).setTextColor(ContextCompat.getColor(getContext(), SettingManager.getInstance().isNightModel() ? R.color.white_b2ffffff : R.color.gray_555555));
        }
        if (mCancelView != null) {
            // Night mode uses the lighter text colour and the night button selector; day mode uses
            // the dark grey text and the normal selector.
            if (SettingManager.getInstance().isNightModel()) {
                mCancelView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
                mCancelView.setBackgroundResource(R.drawable.selector_normal_function_button_night);
            } else {
                mCancelView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
                mCancelView.setBackgroundResource(R.drawable.selector_normal_function_button);
            }
        }
    }

    public interface ButtonListenner {
        void ok();

        void cancel();
    }
}
