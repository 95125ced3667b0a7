/*
 * A bottom-anchored comment input dialog that switches between the system keyboard and an
 * expression panel. The shared clickListener handles three views: a tap on the input field or the
 * keyboard icon hides the panel and raises the keyboard, and a tap on the emoji icon calls
 * toggleEmoji, which hides the keyboard and shows the panel after a short delay. Either path swaps
 * which of the two icons is visible. A text watcher shows the send button while the field has text
 * and the draft icon otherwise. dismiss hides the keyboard first and closes the dialog shortly
 * after.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.utils.TimeUtil;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprLayout;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprUtils;

public class NewsCommentDialog extends Dialog {

    private int state = 0;
    private View rootView;
    private EditText inputEdit;
    private ImageView emojiButton;
    private ImageView   keyboardButton;
    private ImageView drafButton;
    private TextView sendButton;
    private ChatExprLayout exprLayout;
    private int lastSelection = -1;
    private int lastPosition = -1;
    /**
     * Taps that TimeUtil.isFastClick flags are dropped, so quick repeat taps do not run the switch
     * again.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TimeUtil.isFastClick()) {
                switch (v.getId()) {
                    // The input field and the keyboard icon share this path: the panel is hidden,
                    // the keyboard icon is swapped for the emoji icon, and the keyboard is raised.
                    case R.id.comment_dialog_inputedit:
                    case R.id.comment_dialog_keyboard:
                        exprLayout.setVisibility(View.GONE);
                        keyboardButton.setVisibility(View.GONE);
                        emojiButton.setVisibility(View.VISIBLE);
                        showKeyboard(inputEdit);
                        break;
                    case R.id.comment_dialog_emoji:
                        toggleEmoji();
                        break;
                }
            }
        }
    };

    /**
     * Uses the CommonDialog style. The view fields are only assigned in onCreate, so the listeners
     * and helpers below rely on it having run.
     */
    public NewsCommentDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_dialog_layout);

        rootView = findViewById(R.id.comment_dialog_rootview);
        inputEdit = (EditText) findViewById(R.id.comment_dialog_inputedit);
        emojiButton = (ImageView) findViewById(R.id.comment_dialog_emoji);
        keyboardButton = (ImageView) findViewById(R.id.comment_dialog_keyboard);
        drafButton = (ImageView) findViewById(R.id.comment_dialog_draf);
        sendButton = (TextView) findViewById(R.id.comment_dialog_send);
        exprLayout = (ChatExprLayout) findViewById(R.id.groupchat_expr_layout);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        emojiButton.setOnClickListener(clickListener);
        keyboardButton.setOnClickListener(clickListener);
        inputEdit.setOnClickListener(clickListener);
        // Fills the panel with the local expressions returned by ChatExprUtils.
        exprLayout.setDataList(ChatExprUtils.getLocalExpr(false));

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty is true only for length 0, so text made only of spaces still
                // shows send, while clearing the field brings back the draft icon.
                updateSendButton(!TextUtils.isEmpty(editable.toString()));
            }
        });

        exprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel data) {
                // ChatExprUtils inserts the chosen expression into inputEdit.
                ChatExprUtils.handleExprInputInfo(getContext(), data, inputEdit);
            }
        });
        // Pins the dialog window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 打开输入法软键盘
     *
     * @param mEditText
     */
    protected void showKeyboard(final View mEditText) {
        // A null view does nothing. The focusable flags are set before requestFocus, because a
        // non-focusable view cannot take focus, and showSoftInput is aimed at the focused view.
        if (mEditText != null) {
            //设置可获得焦点
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            //请求获得焦点
            mEditText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
    }

    private void toggleEmoji(){
        com.daldaza.util.KeyboardUtils.setSoftInputVisible(inputEdit, false, 0);
        emojiButton.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.VISIBLE);
        // If the panel is already visible, only the icons swap.
        if (exprLayout.getVisibility() != View.VISIBLE) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    exprLayout.setVisibility(View.VISIBLE);
                }
            };
            // Showing the panel is posted 100 ms after the keyboard hide request, so the keyboard
            // and the panel are not shown together.
            rootView.postDelayed(r, 100);
        }
    }

    /**
     * Exactly one of the draft icon and the send button is visible at a time.
     */
    private void updateSendButton(boolean show){
        if (show){
            drafButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }else {
            sendButton.setVisibility(View.GONE);
            drafButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // inputEdit is still null if the dialog is dismissed before onCreate has run.
        if (inputEdit != null) {
            com.daldaza.util.KeyboardUtils.setSoftInputVisible(inputEdit, false, 0);
        }
        // The real Dialog.dismiss runs 50 ms later on the looper of the calling thread.
        // NewsCommentDialog.super reaches it from inside the anonymous Runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NewsCommentDialog.super.dismiss();
            }
        }, 50);
    }
}
