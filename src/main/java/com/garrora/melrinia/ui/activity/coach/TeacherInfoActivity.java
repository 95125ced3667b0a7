/*
 * Shows one teacher's avatar, name and introduction, all read from a serialized TeacherInfo in the
 * "teacher_info" intent extra. onCreate sets up the title bar and finds the views. It then starts
 * an asynchronous image load for the logo, which shows a placeholder while loading and on empty or
 * failed URIs. When the load succeeds, the bitmap is padded into a white square. The title's left
 * button and the back key both end the activity with finish().
 */
package com.garrora.melrinia.ui.activity.coach;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.daldaza.BaseActivity;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.TeacherInfo;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.garrora.melrinia.utils.TimeUtil;

public class TeacherInfoActivity extends BaseActivity {
	private TeacherInfo teacher;
	private RoundedImageView teacherAvatar;
	private TextView teacherName, teacherIntro;
	private MyAppTitle appTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherinfo);
		initTitle();
		teacherAvatar = (RoundedImageView) findViewById(R.id.iv_teacher_avatar);
		teacherName = (TextView) findViewById(R.id.tv_teachername);
		teacherIntro = (TextView) findViewById(R.id.tv_teacher_info);
		// The extra must be present, because teacher is dereferenced below without a null check.
		teacher = (TeacherInfo) getIntent().getSerializableExtra("teacher_info");
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.melrinia_userinfo_header)
				.showImageForEmptyUri(R.drawable.melrinia_userinfo_header)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.melrinia_userinfo_header)// 设置图片加载或解码过程中发生错误显示的图片
				.build();
		// When loading finishes with a bitmap, the listener swaps the avatar for a squared copy,
		// so the rounded view gets an image whose width and height are equal.
		ImageLoader.getInstance().displayImage(teacher.logo, teacherAvatar, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap b) {
				if (b != null) {
					// Center the avatar on a white square canvas
					int maxEdge = b.getWidth() > b.getHeight() ? b.getWidth() : b.getHeight();
					// The canvas side is the longer edge: a 200x100 bitmap gets a 200x200 canvas.
					Bitmap result = Bitmap.createBitmap(maxEdge, maxEdge, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(result);
					// The shorter dimension is centered. For 200x100, x=0 and y=100-50=50. For
					// 100x200, x=100-50=50 and y=0. A square bitmap takes the else branch and gets
					// x=0, y=0.
					int x = b.getWidth() > b.getHeight() ? 0 : (maxEdge / 2 - b.getWidth() / 2);
					int y = b.getWidth() > b.getHeight() ? (maxEdge / 2 - b.getHeight() / 2) : 0;
					// Fill the canvas first so the bands the bitmap leaves uncovered are opaque
					// white instead of the transparent ARGB_8888 default.
					canvas.drawRGB(255, 255, 255);
					canvas.drawBitmap(b, x, y, null);
					teacherAvatar.setImageBitmap(result);
				}
			}
		});
		teacherName.setText(teacher.name);
		teacherIntro.setText(teacher.intro);
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.setAppTitleBackground(Color.TRANSPARENT);
		appTitle.initViewsVisible(Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false),
				Boolean.valueOf(true));
		appTitle.setLeftButton(0, TikuUrls.padding);
		appTitle.setAppTitle("");
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View view) {
				// The back action runs only when TimeUtil.isFastClick() returns false, so repeated
				// taps are filtered.
				if (!TimeUtil.isFastClick()) {
					onBackPressed();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onBackPressed() {
		// Ends the activity directly, without calling the superclass back handler.
		finish();
	}
}
