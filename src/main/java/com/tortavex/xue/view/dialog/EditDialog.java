/*
 * Shows a bottom-anchored dialog with one text field and a send button that passes the field's
 * text to EditDialogListenner. The views are bound in onCreate, so setFullWidth and clearReply
 * work only after the dialog has been shown. setHint only stores the hint, and setFullWidth is
 * what applies it.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class EditDialog extends Dialog {
    private EditText mReplyEditText = null;
    private String mHint = null;
    private EditDialogListenner mListenner = null;
    private Button mSubmitView = null;
    private View mRootView;
    private View mLine;

    public EditDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
    }

    public EditDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bangxue_item_edit_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        mReplyEditText = (EditText) findViewById(R.id.et_dialog_edit);
        mSubmitView = (Button) findViewById(R.id.bt_dialog_send);
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed on as typed, including leading and trailing spaces. The
                // dialog stays open, and clearing the field is left to clearReply or clearContent.
                mListenner.submit(mReplyEditText.getText().toString());
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRootView = findViewById(R.id.dialog_edit_container);
        mLine = findViewById(R.id.v_dialog_edit_container);
    }

    /**
     * Stretches the window across the screen with no decor padding and a height that fits its
     * content, then focuses the field, applies the stored hint and hands the field to
     * CommonUtils.controlKeyBoard.
     */
    public void setFullWidth() {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        mReplyEditText.requestFocus();
        mReplyEditText.setHint(mHint);
        CommonUtils.controlKeyBoard(mReplyEditText, true, 100);
    }

    public void clearReply() {
        mReplyEditText.setText("");
    }

    /**
     * 一级回复的editdialog，无阴影
     */
    public void setActivityHighlight(boolean isAdd) {
        // Only true changes anything: a dim amount of 0 removes the shade behind the dialog, while
        // false keeps the theme's dimming.
        if (isAdd) {
            Window window = EditDialog.this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0;// 去背景遮盖
            window.setAttributes(lp);
        }
    }

    public void setLisitenner(EditDialogListenner listenner) {
        mListenner = listenner;
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    public void clearContent() {
        // The null check lets this be called before onCreate, where it then does nothing.
        if (mReplyEditText != null)
            mReplyEditText.setText("");
    }

    //接口回调
    public interface EditDialogListenner {
        public void submit(String content);
    }
}
