/*
 * Loads demand types from the server and lets the user pick one, returning it to the caller. The
 * URL template is filled with "1" and fetched with a GET tagged with the class's simple name, and
 * one row is inflated per entry into llList. The row matching the ID passed in is checked. Tapping
 * a row returns its ID and name under ReleaseDemandActivity's type keys with RESULT_OK. Back while
 * loading cancels the request instead of closing.
 */
package com.melrinia.kycoach.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.httpinterface.RemandTypeResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class SelectRemandTypeList extends KyBaseActivity {

	private MyAppTitle mNewAppTitle;
	private LinearLayout llList;
	private boolean isLoading = false;
	/**
	 * Current type ID from the caller; a null or empty value checks no row.
	 */
	private String selectID = "";
	public static String SELECTREMANDSELECTTYPE_FLAG = "SELECTREMANDSELECTTYPE_FLAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIsInitParamsSuccess()) {
			return;
		}

		setMyAppTitle();

		loadTypeList();
	}

	@Override
	protected boolean checkIntentParams() {
		try {
			selectID = getIntent().getStringExtra(SELECTREMANDSELECTTYPE_FLAG);
		} catch (Exception e) {
		}
		// Always returns true, so the list loads even without a passed selection.
		return true;
	}

	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.activity_release_demand_select_type_string);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_selects_chinfolist;
	}

	@Override
	protected void initViews() {
		llList = (LinearLayout) findView(R.id.llList);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initOthers() {

	}

	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void loadTypeList() {
		// The constant is a format template; "1" fills its placeholder before the URL is logged
		// and requested.
		String typeUrl = String.format(new Constant().INTERFACE_URL_GET_CTYPE_LIST, "1");
		Logger.e(typeUrl);
		// This tag must match the one cancleRequest passes so that back can cancel the load.
		BaseHttpClient.get(getClass().getSimpleName(), typeUrl, new HttpLoadListener<RemandTypeResponse>() {

			@Override
			public void onStart() {
				getStatusTip().showProgress();
				isLoading = true;
				super.onStart();
			}

			@Override
			public void onFinish() {
				getStatusTip().hideProgress();
				isLoading = false;
				super.onFinish();
			}

			@Override
			public void onSuccess(int code, RemandTypeResponse list) {
				if (list == null) {
					return;
				}
				// A non-"0" errcode shows errmsg and builds no rows.
				if (!"0".equals(list.errcode)) {
					CustomToast.makeText(list.errmsg, 1000);
					return;
				}
				// Here a state of "0" means the list is usable, which differs from the submit
				// screen, where state must be positive.
				if ("0".equals(list.state)) {
					// Any exception while reading res.list or inflating rows shows the data-error
					// toast; rows already added before the exception stay on screen.
					try {
						int size = list.res.list.size();
						for (int i = 0; i < size; i++) {
							final String fName = list.res.list.get(i).name;
							final String fId = list.res.list.get(i).id;
							View view = View.inflate(getApplicationContext(), R.layout.view_selects_chinfo_item, null);
							TextView tvSchoolName = (TextView) view.findViewById(R.id.tvSchoolName);
							ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
							tvSchoolName.setText(fName);
							// A row is checked only when its server ID equals the selection passed
							// in.
							if (!TextUtils.isEmpty(selectID) && selectID.equals(fId)) {
								ivCheck.setVisibility(View.VISIBLE);
							} else {
								ivCheck.setVisibility(View.GONE);
							}
							view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									// These are the keys ReleaseDemandActivity reads for
									// SELECT_TYPE_REQUESTCODE; setResult has to come before finish
									// to be delivered.
									intent.putExtra(ReleaseDemandActivity.RELEASEDEMANDTYPEID, fId);
									intent.putExtra(ReleaseDemandActivity.RELEASEDEMANDTYPENAME, fName);
									setResult(RESULT_OK, intent);
									finish();
									SensorsDataAutoTrackHelper.trackViewOnClick(v);
								}
							});

							llList.addView(view);
						}
					} catch (Exception e) {
						CustomToast.makeText(R.string.info_json_error, 1000);
						return;
					}
				} else {
					CustomToast.makeText(list.errmsg, 1000);
				}
			}
		});
	}

	// 初始化标题
	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.setAppTitle(getString(R.string.activity_release_demand_select_type_string));
		mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
		mNewAppTitle.initViewsVisible(true, false, true, false, true);
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View button) {
				onBackPressed();
			}
		});
	}

	/**
	 * Clears the progress tip and flag directly, since a cancelled request may never reach
	 * onFinish.
	 */
	private void cancleRequest() {
		// cancel with the same tag the request was started with
		BaseHttpClient.cancelRequest(this, getClass().getSimpleName());
		getStatusTip().hideProgress();
		isLoading = false;
	}

	@Override
	public void onBackPressed() {
		// While the progress tip shows, back only cancels the load and leaves an empty list; a
		// later press closes the screen.
		if (getStatusTip().isShowing()) {
			cancleRequest();
		} else {
			super.onBackPressed();
		}
	}
}
