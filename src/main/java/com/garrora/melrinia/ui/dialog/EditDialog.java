/*
 * Shows a bottom-anchored input dialog with a text field, a submit button and a picture button,
 * and forwards both taps to an EditCallback. Its views exist only after onCreate, so the picture
 * setters, showInput, clearInput, hidePic and hideInput all need the dialog to have been shown
 * first. setHint only stores the hint, and the next showInput applies it. The answer-mode flag is
 * passed through to the callback on every submit.
 */
package com.garrora.melrinia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.util.KeyboardUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.EditCallback;

/**
 * 输入窗口
 */
public class EditDialog extends Dialog {

	private TextView	submitView	= null;
	private EditText	inputView	= null;
	private ImageView picView=null;
	/**
	 * Used by both click handlers, so it has to be set before the user taps either button.
	 */
	private EditCallback	listener	= null;
    /**
     * Applied to the field only inside showInput, so a hint set afterwards waits for the next
     * showInput.
     */
    private String hint=null;
    private boolean answerMode = false;

	public EditDialog(Context context) {
		super(context, R.style.CommonDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_keyboard_back);
		submitView = (TextView) findViewById(R.id.fragment_answer_reply_submit);
		inputView = (EditText) findViewById(R.id.fragment_answer_reply_edit);
        picView=(ImageView) findViewById(R.id.fragment_answer_get_pic);
        submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Sends the typed text, with null as the bean and the answer mode as the last argument.
                listener.onSubmit(inputView.getText().toString(),null,answerMode);
			}
		});
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPicClick();
            }
        });
		// Anchors the dialog at the bottom of the screen, just above the keyboard.
		getWindow().setGravity(Gravity.BOTTOM);
	}


	/**
	 * 回答模式：提交时告知回调这是一个回答
	 */
	public void setAnswerMode(boolean answerMode) {
		this.answerMode = answerMode;
	}

	public void setListener(EditCallback listener) {
		this.listener = listener;
	}

    /**
     * 设置照片
     * @param bitmap
     */
    public void setPicBitmap(Bitmap bitmap){
        picView.setImageBitmap(bitmap);
    }

    /**
     * 设置照片资源
     * @param rsId
     */
    public void setPicResource(int rsId){
        picView.setImageResource(rsId);
    }

    public void showInput(){
        // Removing the decor padding and using MATCH_PARENT width lets the dialog span the full
        // screen width, while its height wraps the content.
        getWindow().getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        // The field takes focus before the keyboard is requested, so the keyboard types into this
        // field.
        inputView.requestFocus();
        inputView.setHint(hint);
		KeyboardUtil.setSoftInputVisible(inputView, true, 100);
	}

    public void clearInput(){
        // Empties the field but keeps the hint and the picture as they are.
        inputView.setText("");
    }

    public void clearDim(boolean flag){
        if(flag) {
            Window window = this.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    public void setHint(String hint){
        this.hint=hint;
    }

    /**
     * 隐藏图片
     */
    public void hidePic(){
        picView.setVisibility(View.GONE);
    }

    public void hideInput(){
        // Hides the soft keyboard for the input field.
        KeyboardUtil.setSoftInputVisible(inputView,false,0);
    }
}
