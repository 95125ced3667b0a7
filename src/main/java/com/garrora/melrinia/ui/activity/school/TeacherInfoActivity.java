/*
 * Shows one teacher's name, introduction and avatar, taken from a TeacherInfo passed in the
 * launching intent under "teacher_info", under a transparent title bar whose left button closes
 * the screen. shouldContinue reads the extra; if reading it throws, it shows a toast, finishes the
 * activity and returns false. initViews binds the avatar and two text views, and initData fills
 * them from teacher, so both the views and the teacher field must be set before initData runs.
 */
package com.garrora.melrinia.ui.activity.school;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.TeacherInfo;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle.OnLeftButtonClickListener;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.garrora.melrinia.utils.TimeUtil;

public class TeacherInfoActivity extends NewBaseActivity {
	private RoundedImageView avatar;
	private TextView name;
	private TextView intro;
	/** 标题栏 */
	private MyAppTitle appTitle;
	
	private TeacherInfo teacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isValid() reports false, onCreate returns before setupTitleBar, so the title bar
		// view is never looked up in that case.
		if (!isValid()) {
			return;
		}
		setupTitleBar();
	}

	@Override
	protected boolean shouldContinue() {
		try {
			// A cast failure, when the extra holds some other Serializable type, throws here and
			// lands in the catch below.
			teacher = (TeacherInfo) getIntent().getSerializableExtra("teacher_info");
			return true;
		} catch (Exception e) {
			ToastUtil.show("", 1000);
			finish();
			return false;
		}
	}

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_teacherinfo;
	}

	@Override
	protected void initViews() {
		avatar = (RoundedImageView) findView(R.id.iv_teacher_avatar);
		name = (TextView) findView(R.id.tv_teachername);
		intro = (TextView) findView(R.id.tv_teacher_info);
	}

	@Override
	protected void initData() {
		name.setText(teacher.name);
		intro.setText(teacher.intro);
		// Glide decodes the logo as a bitmap, center-crops it into the rounded view and skips the
		// fade-in animation. It shows the default header drawable both while loading and when the
		// load fails.
		Glide.with(this)
		.asBitmap().load(teacher.logo)
		.dontAnimate()
		.centerCrop()
		.placeholder(R.drawable.melrinia_userinfo_header)
		.error(R.drawable.melrinia_userinfo_header)
		.into(avatar);
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void setupTitleBar() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.setAppTitleBackground(Color.TRANSPARENT);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
		appTitle.setAppTitle(""); 
		appTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				// Back is taken only when TimeUtil.isFastClick returns false.
				if (!TimeUtil.isFastClick()) {
					onBackPressed();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back handling only finishes this activity, and the title bar's left button routes here
		// as well.
		finish();
	}
}
