/*
 * Collects a free-text suggestion and posts it, along with the network type, app version and OS
 * version, to a feedback endpoint. onCreate builds the screen and fills three labels with device
 * brand and model, OS release and app version. It then opens the keyboard and sets up the title
 * bar. The title's right button reads the text and either warns that it is empty or calls
 * postSuggestion. The HTTP handler passes a non-empty 200 body to parseJsonResult, which closes
 * the screen when the server reports success.
 */
package com.garrora.melrinia.app;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseHttpClient;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.util.Helper;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.Utility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle.OnLeftButtonClickListener;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle.OnRightButtonClickListener;

/**
 * 意见和建议输入界面
 * 
 */
public class SuggestionActivity extends BaseSwipeActivity {

	private EditText mSendMessage;

	private MyAppTitle mNewAppTitle;

	private TextView mDevice;

	private TextView mOs;

	private TextView mAppVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.activity_suggestion);
		super.onCreate(savedInstanceState);
		initView();
		initData();
		// Opens the soft keyboard on the message field so the user can type straight away.
		Helper.setSoftInputVisible(mSendMessage, true, 300);
		setMyAppTitle();
	}

	private void initView() {
		mSendMessage = (EditText) findViewById(R.id.suggection_say_edittext);
		mDevice = (TextView) findViewById(R.id.suggection_say_tvDevice);
		mOs = (TextView) findViewById(R.id.suggection_say_tvOs);
		mAppVersion = (TextView) findViewById(R.id.suggection_say_tvVersion);
	}

	private void initData() {
		mDevice.setText("设备: " + android.os.Build.BRAND + " " + android.os.Build.MODEL);
		mOs.setText("系统: " + android.os.Build.VERSION.RELEASE);
		mAppVersion.setText("客户端版本: " + CheckVersion.getVersionName(this));
	}

	private void setMyAppTitle() {
		try {
			mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			mNewAppTitle.initViewsVisible(true, false, true, false, true);
			mNewAppTitle.setLeftButton(0, "");
			mNewAppTitle.setAppTitle(getString(R.string.suggestion_title_string));
			mNewAppTitle.setRightButtonTitleOrImage(true, "发送", R.drawable.send);

			mNewAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(View v) {
					onBackPressed();
				}

			});
			mNewAppTitle.setOnRightButtonClickListener(new OnRightButtonClickListener() {

				@Override
				public void OnRightButtonClick(View v) {
					// TextUtils.isEmpty only checks length, so text made only of spaces, such as "
					// " with length 3, is still sent.
					String mess = mSendMessage.getEditableText().toString();
					if (TextUtils.isEmpty(mess)) {
						CustomToast.makeText(SuggestionActivity.this, getString(R.string.suggestion_null_message_string), Toast.LENGTH_SHORT);
					} else {
						postSuggestion(mess);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void postSuggestion(String suggestion) {
		String suggestUrl = "http://api.app.example/misc/feedback/add?";
		// Spaces are removed from the network label before it becomes the oswlan parameter.
		String netFlag = Utility.getWifiOr2gOr3G(getApplicationContext()).replaceAll(" ", "");
		RequestParams params = new RequestParams();
		params.put("oswlan", netFlag);
		params.put("ossystem", "android");
		params.put("appversion", CheckVersion.getVersionName(this));
		params.put("osversion", android.os.Build.VERSION.RELEASE);
		params.put("content", suggestion);
		params.put("type", "2");

		// The progress indicator shown here is hidden in onFinish, which the handler runs after
		// both success and failure.
		getStatusTip().showProgress();
		BaseHttpClient.post(suggestUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				CustomToast.makeText(SuggestionActivity.this, R.string.inf_connect_server_fail, Toast.LENGTH_SHORT);
			}

			@Override
			public void onFinish() {
				getStatusTip().hideProgress();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// For a non-200 status or an empty body, nothing is shown apart from the progress
				// indicator being hidden.
				if (statusCode == 200 && !TextUtils.isEmpty(content)) {
					parseJsonResult(content);
				}
			}
		});
	}

	private void parseJsonResult(String result) {
		try {
			MyCommonUtil.doCheckServerVersion(result, this);
			// If the static isServerUpdate flag is set after the version check, the body is not
			// parsed and no toast appears.
			if (!KYApplication.isServerUpdate) {
				InterfaceResponseBase resultModel = gson.fromJson(result, InterfaceResponseBase.class);
				// state is parsed as an integer, and any positive value counts as success: "1"
				// closes the screen, while "0" or "-1" shows errmsg. A non-numeric state throws
				// and is reported as a JSON error.
				if (Integer.parseInt(resultModel.state) > 0) {
					CustomToast.makeText(SuggestionActivity.this, getString(R.string.info_suggestion_sccuess), Toast.LENGTH_SHORT);
					onBackPressed();
				} else {
					CustomToast.makeText(SuggestionActivity.this, resultModel.errmsg, Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.makeText(SuggestionActivity.this, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Back just finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
