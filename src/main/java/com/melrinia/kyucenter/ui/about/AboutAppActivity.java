/*
 * Screen that shows the app's about text, which it gets through AboutAppPresenter. onCreate stops
 * early when the base activity reports that parameter setup failed. Otherwise it builds the title
 * bar, creates the presenter and calls onStart, which shows progress and sends the request. The
 * presenter then calls back setAboutText, hideProgress or showToastTip, and on a back press it
 * calls doFinish. onDestroy tells the presenter before the activity is torn down, so the pending
 * request is cancelled.
 */
package com.melrinia.kyucenter.ui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AboutAppActivity extends KyBaseActivity implements AboutAppConstract.View
{
	private MyAppTitle mNewAppTitle;
	private ScrollView mScrollView;
	private TextView mTextView;
	private AboutAppPresenter mAboutAppPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the base class could not set up its parameters, all setup is skipped. The presenter
		// then stays null, which onDestroy checks for.
		if (!getIsInitParamsSuccess()) {
			return;
		}

		setMyAppTitle();
		mAboutAppPresenter = new AboutAppPresenter(this);
		// onStart sends the network request at once, so the title bar must already be built.
		mAboutAppPresenter.onStart();
	}

	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, false, true, false, true);
		mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
		mNewAppTitle.setAppTitle(getString(R.string.about_app_title_string));

		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				// A second tap that comes too soon after the last is ignored, so the back action
				// runs only once.
				if (TimeUtil.isFastDoubleClick()) {
					return;
				}
				mAboutAppPresenter.onBackPress();
			}
		});
	}

	@Override
	protected String setUmengAnalyze()
	{
		return getString(R.string.about_app_title_string);
	}

	@Override
	protected int setLayoutId()
	{
		// Sets the window background as a side effect of supplying the layout id.
		getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
		return R.layout.activity_about_app;
	}

	@Override
	protected void initViews()
	{
		mScrollView = (ScrollView) findView(R.id.activity_aboutus_scrollview);
		mTextView = (TextView) findView(R.id.activity_aboutus_textview);
		// Turns off over-scroll on the text container.
		mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void initListener()
	{
	}

	@Override
	protected void initOthers()
	{
	}

	@Override
	public void onClick(View v)
	{
		// This screen handles no clicks; each click is only reported to auto-tracking.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void showProgress() {
		getStatusTip().showProgress();
	}

	@Override
	public void hideProgress() {
		getStatusTip().hideProgress();
	}

	@Override
	public boolean isProgressShow() {
		return getStatusTip().isShowing();
	}

	@Override
	public boolean isViewValid() {
		// The view counts as valid until the activity starts finishing.
		return !isFinishing();
	}

	@Override
	public void showToastTip(String tipStr) {
		toast(tipStr);
	}

	@Override
	protected void onDestroy() {
		// The presenter is null when onCreate returned early, so this guard is needed before
		// forwarding.
		if (mAboutAppPresenter != null) {
			mAboutAppPresenter.onViewDestory();
		}
		super.onDestroy();
	}

	@Override
	public void setPresenter(AboutAppConstract.Presenter presenter) {

	}

	@Override
	public void setAboutText(String text) {
		// Needs initViews to have set mTextView before the presenter's response arrives.
		mTextView.setText(text);
	}

	@Override
	public void doFinish() {
		// Closes the screen through the normal back-press path.
		onBackPressed();
	}
}
