/*
 * Lets the user pick one of their own schools and hands the choice back to the screen that started
 * it. The list comes from two comma-separated strings in the login service, school names and
 * school IDs, matched by position. The row whose ID equals the one passed in gets a check mark.
 * Tapping a row sets RESULT_OK with the name and ID under ReleaseDemandActivity's school keys and
 * closes the screen.
 */
package com.melrinia.kycoach.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SelectRemandSchoolList extends KyBaseActivity {

	private MyAppTitle mNewAppTitle;
	private LinearLayout llList;
	/**
	 * Currently chosen ID from the caller; getStringExtra gives null if the extra is missing,
	 * which the isEmpty check below handles.
	 */
	private String selectID = "";
	public static String SELECTREMANDSELECTID_FLAG = "SELECTREMANDSELECTID_FLAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIsInitParamsSuccess()) {
			return;
		}

		setMyAppTitle();

		loadSchList();
	}

	@Override
	protected boolean checkIntentParams() {
		try {
			selectID = getIntent().getStringExtra(SELECTREMANDSELECTID_FLAG);
		} catch (Exception e) {
		}
		// Always reports success, so a missing or unreadable extra just means no row is checked.
		return true;
	}

	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.activity_release_demand_select_school_string);
	}

	@Override
	protected int setLayoutId() {
		// Same layout as the type selector; both fill llList with rows from
		// view_selects_chinfo_item.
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

	/**
	 * Names and IDs are paired by index: names "A,B" with IDs "1,2" make row "A" return "1".
	 */
	private void loadSchList() {
		String name = ArouterTurn.getLoginService().getSchNames();
		final String[] settings = name.split(",");
		name = ArouterTurn.getLoginService().getSchIDs();
		final String[] fIDs = name.split(",");
		int size = settings.length;
		for (int i = 0; i < size; i++) {
			final String fName = settings[i];
			final String fId = fIDs[i];
			View view = View.inflate(getApplicationContext(), R.layout.view_selects_chinfo_item, null);
			TextView tvSchoolName = (TextView) view.findViewById(R.id.tvSchoolName);
			ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
			tvSchoolName.setText(fName);
			// Only the row whose ID matches the passed selection shows the check; an empty
			// selection checks none.
			if (!TextUtils.isEmpty(selectID) && selectID.equals(fId)) {
				ivCheck.setVisibility(View.VISIBLE);
			} else {
				ivCheck.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra(ReleaseDemandActivity.RELEASEDEMANDSCHOOLNAME, fName);
					intent.putExtra(ReleaseDemandActivity.RELEASEDEMANDSCHOOLID, fId);
					// The result is set before finish so the caller's onActivityResult receives it
					// under SELECT_SCHINFO_REQUESTCODE.
					setResult(RESULT_OK, intent);
					finish();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});

			llList.addView(view);
		}
	}

	// 初始化标题
	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.setAppTitle(getString(R.string.activity_release_demand_select_school_string));
		mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
		mNewAppTitle.initViewsVisible(true, false, true, false, true);
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View button) {
				onBackPressed();
			}
		});
	}
}
