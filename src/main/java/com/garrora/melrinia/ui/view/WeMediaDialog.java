/*
 * Shows an image from imgUrl in a dialog with CommonDialogTheme. Loading goes through
 * WeMediaTarget, which shows the progress bar, sizes the image view and sets the bitmap. The
 * cancel icon and the image itself both call the caller's listener, which is responsible for
 * dismissing the dialog.
 */
package com.garrora.melrinia.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.daldaza.image.ImageManager;
import com.garrora.melrinia.R;

public class WeMediaDialog extends Dialog {

	public WeMediaDialog(Context context,String imgUrl,View.OnClickListener cancelClickListener) {
		super(context, R.style.CommonDialogTheme);
		init(imgUrl,cancelClickListener);
	}
	
	private void init(String imgUrl, View.OnClickListener cancelClickListener){
		setContentView(R.layout.view_wemedialog_layout);
		
		ImageView cancle = (ImageView)findViewById(R.id.view_wemedia_cacel);
		ImageView maImg = (ImageView)findViewById(R.id.view_wemedia_image);
		final ProgressBar progressBar = findViewById(R.id.activity_progressbar);
		// The request targets a WeMediaTarget rather than the ImageView, so maImg receives the
		// bitmap only through that target's onResourceReady. The same loading drawable fills both
		// drawable slots.
		ImageManager.loadImageBitmap(Glide.with(getContext()), new WeMediaTarget(getContext(), progressBar, maImg), imgUrl
				, R.drawable.melrinia_wemedia_loading
				, R.drawable.melrinia_wemedia_loading
				, true
				, 0
				, 0
				, null);
		cancle.setOnClickListener(cancelClickListener);
		// Tapping the image triggers the same action as the cancel icon.
		maImg.setOnClickListener(cancelClickListener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
