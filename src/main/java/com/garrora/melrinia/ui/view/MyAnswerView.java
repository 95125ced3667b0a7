/*
 * Shows one answer as a title and an optional image. initViews inflates the layout into this view
 * and makes the image the click target. setAnswer sets the title and keeps the URL, hiding the
 * image for an empty URL or else loading it through Glide, center-cropped, with one drawable as
 * both placeholder and error image. A tap on the image opens ShowImageActivity on that URL.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.ShowImageActivity;

/**
 * 我的答案 Layout
 * 显示答案标题及可点击查看大图的答案图片
 */
public class MyAnswerView extends LinearLayout implements View.OnClickListener {

	private ImageView imageView = null;
	private TextView titleView = null;

	private String imageUrl;

	public MyAnswerView(Context context) {
		super(context);
		initViews();
	}

	public MyAnswerView(Context context, AttributeSet  attrs) {
		super(context, attrs);
		initViews();
	}

	public void setAnswer(String title,String imageUrl)
	{
		titleView.setText(title);
		this.imageUrl = imageUrl;

		// An empty URL hides the image, so it takes no space and cannot be tapped.
		if (TextUtils.isEmpty(imageUrl))
		{
			imageView.setVisibility(GONE);
		}else
		{
			imageView.setVisibility(VISIBLE);
			Glide.with(getContext()).asBitmap().load(imageUrl).centerCrop().dontAnimate()
					.placeholder(R.drawable.actionbar_camera_icon)
					.error(R.drawable.actionbar_camera_icon).into(imageView);
		}
	}

	private void initViews()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.view_my_nooption_answer,this,true);
		this.imageView = (ImageView) findViewById(R.id.im_view_myanswer_exam_img);
		this.titleView = (TextView) findViewById(R.id.view_myanswer_exam_title);
		this.imageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getContext(), ShowImageActivity.class);
		// The URL goes in as both the current image and a one-element image list.
		String[] imgs = {this.imageUrl};
		intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC, imageUrl);
		intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_IMAGES, imgs);
		getContext().startActivity(intent);
	}
}
