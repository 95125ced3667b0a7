/*
 * An Android screen where the user writes a feedback message and a contact, acting as the view for
 * SuggestionConstract. onCreate builds a SuggestionPresenter, and checkIntentParams passes the
 * launch extras to it. If setup succeeded, the presenter's onStart then fills the fields through
 * the setters here. Clicks on the commit button and on the title bar buttons are passed to the
 * presenter after a fast-double-click check. Trimmed field text is read back for submission.
 * finish cancels pending requests through the presenter before closing.
 */
package com.melrinia.kyucenter.ui.qa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.kyucenter.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SuggestionActivity extends KyBaseActivity implements
		SuggestionConstract.View {
	private EditText mSendMessage;
	private TextView mDevice;
	private TextView mOs;
	private TextView mAppVersion;
	private EditText mContactEditText;
	private TextView mCommitTextView;
	private MyAppTitle mNewAppTitle;
	private SuggestionConstract.Presenter mPresenter;
	/**
	 * Intent extra keys read in checkIntentParams: one string used as the message hint and three
	 * booleans that select the title and prefilled text.
	 */
	public static final String IS_ACCEPT_MSG_TEXT = "IS_ACCEPT_MSG_TEXT";
	public static final String IS_RANK = "IS_RANK";
	public static final String IS_MAJORS = "IS_MAJORS";
	public static final String IS_SCHOOL = "IS_SCHOOL";

	/**
	 * Left empty; the presenter is built directly in onCreate instead.
	 */
	@Override
	public void setPresenter(SuggestionConstract.Presenter p) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// checkIntentParams calls mPresenter.setInitMessage, so the presenter is created before
		// super.onCreate.
		mPresenter = new SuggestionPresenter(this);
		super.onCreate(savedInstanceState);
		// When base setup reports failure, onStart is skipped and the device, version and contact
		// fields stay unfilled.
		if (!getIsInitParamsSuccess())
			return;
		mPresenter.onStart();
	}

	@Override
	protected boolean checkIntentParams() {
		try {
			// A missing string extra arrives as null, which makes the presenter fall back to the
			// default hint; missing boolean extras default to false.
			mPresenter.setInitMessage(getIntent().getStringExtra(
							IS_ACCEPT_MSG_TEXT),getIntent().getBooleanExtra(IS_RANK,false)
					,getIntent().getBooleanExtra(IS_MAJORS,false),getIntent().getBooleanExtra(IS_SCHOOL,false));
		} catch (Exception e) {

		}

		// Returns true even when reading the extras threw, since the exception is swallowed above.
		return true;
	}

	@Override
	public void initOthers() {
	}

	@Override
	public int setLayoutId() {
		// Sets the window background as a side effect before returning the layout id.
		getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
		return R.layout.activity_suggestion;
	}

	@Override
	public void initViews() {
		mSendMessage = (EditText) findView(R.id.suggection_say_edittext);
		mDevice = (TextView) findView(R.id.suggection_say_tvDevice);
		mOs = (TextView) findView(R.id.suggection_say_tvOs);
		mAppVersion = (TextView) findView(R.id.suggection_say_tvVersion);
		mCommitTextView = (TextView) findView(R.id.suggection_commit_textview);
		mContactEditText = (EditText) findView(R.id.suggection_contact_edittext);
		// A transparent loading background keeps the form visible under the progress indicator.
		getStatusTip().setLoadingBackground(android.R.color.transparent);
		setMyAppTitle();
	}

	@Override
	public String setUmengAnalyze() {
		return getString(R.string.suggestion_title_string);
	}

	@Override
	public void initListener() {
		mCommitTextView.setOnClickListener(this);
	}

	private void setMyAppTitle() {
		try {
			mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			mNewAppTitle.initViewsVisible(true, false, true, false, true);
			mNewAppTitle.setLeftButton(0, "");
			mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

				@Override
				public void onLeftButtonClick(View v) {
					// Rapid repeat taps are dropped so the presenter does not get two back
					// presses.
					if(TimeUtil.isFastDoubleClick())return;
					mPresenter.onBackPress();
				}
			});
			mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
				@Override
				public void OnRightButtonClick(View v) {
					// In rank mode the presenter ignores this click, and its right button text is
					// blank.
					if(TimeUtil.isFastDoubleClick())return;
					mPresenter.onMySuggestionClick();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The Sensors analytics click tracker is called on both paths, so each click is reported
		// once whether or not it is handled.
		if(TimeUtil.isFastDoubleClick()){
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		if (v.getId() == R.id.suggection_commit_textview) {
			mPresenter.onCommitClick();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void finish() {
		// Cancels this screen's HTTP requests through the presenter before the activity closes;
		// the null check covers a finish before the presenter exists.
		if (mPresenter != null) mPresenter.onViewDestory();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		return !isFinishing();
	}

	@Override
	public void showToastTip(String tipStr) {
		toast(tipStr);
	}

	@Override
	public void setDeviceInfo(String deviceInfo) {
		mDevice.setText(deviceInfo);
	}

	@Override
	public void setOSInfo(String osInfo) {
		mOs.setText(osInfo);
	}

	@Override
	public void setAppVerInfo(String appVerInfo) {
		mAppVersion.setText(appVerInfo);
	}

	@Override
	public void setContactInfo(String contactInfo) {
		mContactEditText.setText(contactInfo);
		// Moves the cursor to the end of the restored contact; skipped for null or empty text,
		// where length would not apply.
		if (!TextUtils.isEmpty(contactInfo))
			mContactEditText.setSelection(contactInfo.length());
	}

	@Override
	public void setMessageInfo(String messageInfo) {
		mSendMessage.setText(messageInfo);
		if (!(TextUtils.isEmpty(messageInfo)))
			mSendMessage.setSelection(messageInfo.length());
	}

	@Override
	public void setMessageHint(String hint) {
		mSendMessage.setHint(hint);
	}

	@Override
	public void setAppTitle(String title) {
		mNewAppTitle.setAppTitle(title);

	}

	@Override
	public void setAppRightText(String text) {
		mNewAppTitle.setRightButtonTitleOrImage(true, text, 0);

	}

	@Override
	public String getMessageInfo() {
		// Trimmed, so a message of only spaces counts as empty in the presenter's check.
		return mSendMessage.getText().toString().trim();
	}

	@Override
	public String getContactInfo() {
		return mContactEditText.getText().toString().trim();
	}

	@Override
	public void doFinish() {
		this.finish();
	}

	@Override
	public void goMySuggestion() {
		// Opens the list of submitted suggestions and replies; the activity itself stays open.
		Intent intent = new Intent(SuggestionActivity.this,SuggestionReplayActivity.class);
		startActivity(intent);
	}

}
