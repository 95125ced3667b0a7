/*
 * Shows a bottom-anchored comment box with a text field and cancel and confirm image buttons,
 * styled for day or night mode from SettingManager. Listeners and the hint can be set before show;
 * the hint is stored and applied in onCreate, which also applies the current theme. Confirm only
 * notifies SendListener and leaves the dialog open, so the caller can read getEdit. Cancel
 * notifies SendListener and then closes the dialog. Every dismiss is delayed by 50 ms through a
 * Handler.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class InputDialog extends Dialog {
    private SendListener listener;
    private ImageButton cacel, ok;
    private View mRootView;
    private EditText mCommentEditText;
    /**
     * Kept so that a hint set before onCreate still reaches the field.
     */
    private String mHitStr;

    public void setSendListener(SendListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sendwrong);

        mRootView = findViewById(R.id.activity_inquiry_comment_layout);
        cacel = (ImageButton) findViewById(R.id.ib_sendwrong_cancel);
        mCommentEditText = (EditText) findViewById(R.id.et_sendwrong_wrongtext);
        ok = (ImageButton) findViewById(R.id.ib_sendwrong_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.ok();
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.cacel();

                // This goes through the overridden dismiss, so the dialog closes 50 ms after the
                // tap.
                dismiss();
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getWindow().setGravity(Gravity.BOTTOM);

        mCommentEditText.setHint(mHitStr);

        changeTheme();
    }

    public void setEmpty() {
        mCommentEditText.setText("");
    }

    /**
     * Places the cursor after the last character, so "abc" puts it at index 3; the empty check
     * skips the move for null or "". The field exists only after onCreate.
     */
    public void setEditContent(String content) {
        mCommentEditText.setText(content);
        if (!TextUtils.isEmpty(content))
            mCommentEditText.setSelection(content.length());
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
    }

    public String getEdit() {
        // Trims both ends, so "  hi " returns "hi" and input made only of spaces returns "".
        return mCommentEditText.getEditableText().toString().trim();
    }

    public InputDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
    }

    public void setHitStr(String hitStr) {
        mHitStr = hitStr;
        if (mCommentEditText != null)
            mCommentEditText.setHint(hitStr);
    }

    /**
     * Widens the window to full screen width with no decor padding and a content-fitting height,
     * then focuses the field and passes it to CommonUtils.controlKeyBoard; it needs the views
     * bound in onCreate.
     */
    public void setFullWidth() {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        mCommentEditText.requestFocus();
        CommonUtils.controlKeyBoard(mCommentEditText, true, 100);
    }

    /**
     * 一级回复的editdialog，无阴影
     */
    public void setActivityHighlight(boolean isAdd) {
        // Only true changes anything: a dim amount of 0 removes the shade behind the dialog.
        if (isAdd) {
            Window window = InputDialog.this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0;// 去背景遮盖
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        // new Handler() binds to the calling thread's looper, so dismiss is called on a thread
        // that has one; the real dismiss runs 50 ms later through super.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputDialog.super.dismiss();
            }
        }, 50);
    }

    /**
     * Can be called again after a mode switch; the null checks mean a call before onCreate touches
     * no views.
     */
    public void changeTheme() {
        if (null != mCommentEditText) {
            if (SettingManager.getInstance().isNightModel()) {
                mCommentEditText.setBackgroundResource(R.drawable.shape_et_sendwrong_wrongtext);
                mCommentEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
                mCommentEditText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            } else {
                mCommentEditText.setBackgroundResource(R.color.white_ffffff);
                mCommentEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
                mCommentEditText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
            }
        }

        // The root background follows the same night-mode flag, which is read a second time here.
        if (null != mRootView)
            mRootView.setBackgroundResource(SettingManager.getInstance().isNightModel() ? R.color.black_191a1e : R.color.gray_f2f2f2);
    }

    //接口回调
    public interface SendListener {
        public void ok();

        public void cacel();
    }
}
