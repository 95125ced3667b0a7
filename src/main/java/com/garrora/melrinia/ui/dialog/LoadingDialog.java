/*
 * Shows a centered loading dialog with an optional title and a frame animation. setLoadingTitle
 * has to be called before the dialog is first shown, because onCreate reads the title only once.
 */
package com.garrora.melrinia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;

public class LoadingDialog extends Dialog {

	private ImageView	imageView	= null;
	private Context		context		= null;
	private TextView	titleView	= null;
	private String		title		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		imageView = (ImageView) findViewById(R.id.image);
		titleView = (TextView) findViewById(R.id.dialog_title);
		// A null title shows an empty text view.
		titleView.setText(title);
		// The animation starts only when the image background is an AnimationDrawable.
		if (imageView.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) imageView.getBackground()).start();
		} else {
			getWindow().setGravity(Gravity.CENTER);
		}
	}


	public LoadingDialog(Context context) {
		super(context, R.style.CommonDialog_an);
		this.context = context;
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setLoadingTitle(String title) {
		this.title = title;
	}
}
