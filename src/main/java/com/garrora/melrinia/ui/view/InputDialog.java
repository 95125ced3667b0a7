/*
 * Bottom-anchored dialog with a text field, a commit button and a cancel button; each button
 * notifies the optional InputListener and then dismisses. Views exist only after onCreate, so
 * setHint stores the hint for onCreate to apply, while clearText, getInputText, showKeyboard and
 * hideKeyboard need the dialog to have been shown. Dismissal hides the keyboard first and closes
 * the window 50 ms later.
 */
package com.garrora.melrinia.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.daldaza.util.Util;
import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.InputListener;

public class InputDialog extends Dialog {
    private EditText editText;
    private ImageButton commitButton, cancelButton;
    private String hint;
    private InputListener listener;

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog_layout);// 自定义弹出框的样式。

        cancelButton = (ImageButton) findViewById(R.id.activity_inquiry_comment_commentedcanclebtn);
        editText = (EditText) findViewById(R.id.activity_inquiry_comment_commentedittext);
        commitButton = (ImageButton) findViewById(R.id.activity_inquiry_comment_commitbutton);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        Window win = getWindow();
        // Pins the window to the bottom edge; showKeyboard later stretches it to full width.
        win.setGravity(Gravity.BOTTOM);// 弹出框的位置。
        editText.setHint(hint);
    }

    public void clearText() {
        editText.setText("");
    }

    public String getInputText() {
        // The text is returned trimmed, so input of only spaces yields an empty string.
        return editText.getEditableText().toString().trim();
    }

    public InputDialog(Context context) {
        super(context, R.style.CommonDialog);// 使用自定义的对话框主题。
    }

    public void setHint(String string) {
        this.hint = string;
        if (editText != null)
            editText.setHint(hint);
    }

    public void showKeyboard() {
        // Clears decor padding and sets MATCH_PARENT width so the dialog spans the screen edge to
        // edge before the field takes focus and the keyboard opens.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        editText.requestFocus();
        Util.showKeybord(editText, true, 100);
    }

    @Override
    public void dismiss() {
        // editText is null if the dialog was never created, and then the keyboard step is skipped.
        if(editText!=null){
            Util.showKeybord(editText, false, 0);
        }

        // 等待键盘收起后再关闭对话框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms later on the looper of the thread that called dismiss, because new
                // Handler() binds to that thread, so dismiss needs a looper thread, normally the
                // main thread.
                InputDialog.super.dismiss();
            }
        }, 50);
    }

    public void hideKeyboard() {
        Util.showKeybord(editText, false, 0);
    }
}
