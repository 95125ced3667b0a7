/*
 * Collects a demand (title, content, school and type) and posts it to the server, optionally aimed
 * at one teacher whose ID and name arrive as intent extras. The school defaults to the first of
 * the logged-in user's schools. School and type can be changed by opening SelectRemandSchoolList
 * or SelectRemandTypeList for a result, which onActivityResult writes back into schID and sTypeID.
 * Commit checks the fields, sends a POST tagged with the class's simple name, and on success posts
 * Boolean.TRUE on the default EventBus and finishes. Back while the progress tip is showing
 * cancels that tagged request instead of leaving.
 */
package com.melrinia.kycoach.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kycoach.util.CoachUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.EventBus;

public class ReleaseDemandActivity extends KyBaseActivity {
	/**
	 * Extra keys for the target teacher, read in checkIntentParams.
	 */
	public static String RELEASEDEMANDTUID = "RELEASEDEMANDTUID";
	public static String RELEASEDEMANDTNAME = "RELEASEDEMANDTNAME";

	/**
	 * Result keys that the two selector screens put into their result intents and that
	 * onActivityResult reads.
	 */
	public static String RELEASEDEMANDSCHOOLNAME = "RELEASEDEMANDSCHOOLNAME";
	public static String RELEASEDEMANDSCHOOLID = "RELEASEDEMANDSCHOOLID";
	public static String RELEASEDEMANDTYPENAME = "RELEASEDEMANDTYPENAME";
	public static String RELEASEDEMANDTYPEID = "RELEASEDEMANDTYPEID";

	private MyAppTitle mNewAppTitle;

	private ImageView ivTeacherIcon;
	private TextView tvTeacherName, tvSchName, tvSTypeName;
	private EditText etTitle, etContent;
	private boolean isLoading = false;

	/**
	 * Start as empty strings so TextUtils.isEmpty treats "not given" and "not chosen" the same
	 * way; schID and sTypeID are also sent to the selectors as the current choice.
	 */
	private String tuid = "", tName = "", schID = "", sTypeID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops setup when the base activity reports that parameter initialisation failed.
		if (!getIsInitParamsSuccess()) {
			return;
		}

		setMyAppTitle();

		loadSchoolInfo();
	}

	@Override
	protected boolean checkIntentParams() {
		try {
			// Teacher fields are set only when the ID extra is present; otherwise the demand goes
			// out with an empty tuid.
			if (getIntent().getExtras() != null && getIntent().getExtras().getString(RELEASEDEMANDTUID) != null) {
				tuid = getIntent().getExtras().getString(RELEASEDEMANDTUID);
				tName = getIntent().getExtras().getString(RELEASEDEMANDTNAME);
			}
		} catch (Exception e) {
		}
		// Any exception is swallowed and true is returned, so a bad intent still opens the form
		// without a target teacher.
		return true;
	}

	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.activity_release_demand_string);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_release_demand;
	}

	@Override
	protected void initViews() {
		ivTeacherIcon = (ImageView) findView(R.id.ivTeacherIcon);
		tvTeacherName = (TextView) findView(R.id.tvTeacherName);

		tvSchName = (TextView) findView(R.id.tvSchName);
		tvSTypeName = (TextView) findView(R.id.tvSTypeName);
		etTitle = (EditText) findView(R.id.etTitle);
		etContent = (EditText) findView(R.id.etContent);
	}

	@Override
	protected void initOthers() {
		// With no teacher ID, the teacher row is hidden.
		findViewById(R.id.llToTeacherInfo).setVisibility(TextUtils.isEmpty(tuid) ? View.GONE : View.VISIBLE);

		tvTeacherName.setText(tName);
		CoachUtility.setTeacherIconByTid(ivTeacherIcon, tuid, 60);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btnCommit).setOnClickListener(this);
		findViewById(R.id.rlSch).setOnClickListener(this);
		findViewById(R.id.rlSpe).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A click that comes too soon after the previous one is tracked but does nothing else.
		if (TimeUtil.isFastDoubleClick()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		if (view.getId() == R.id.rlSch) {
			Intent intent = new Intent();
			intent.setClass(this, SelectRemandSchoolList.class);
			// Passes the current school ID so the list can mark it with a check.
			intent.putExtra(SelectRemandSchoolList.SELECTREMANDSELECTID_FLAG, schID);
			startActivityForResult(intent, SELECT_SCHINFO_REQUESTCODE);
		} else if (view.getId() == R.id.rlSpe) {
			Intent intent = new Intent();
			intent.setClass(this, SelectRemandTypeList.class);
			intent.putExtra(SelectRemandTypeList.SELECTREMANDSELECTTYPE_FLAG, sTypeID);
			startActivityForResult(intent, SELECT_TYPE_REQUESTCODE);
		} else if (view.getId() == R.id.btnCommit) {
			// The commit button goes through the same double-click guard, which limits repeated
			// submissions.
			releaseDemand();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private void loadSchoolInfo() {
		// With no school names there is no default, and schID stays empty until one is picked.
		if (TextUtils.isEmpty(ArouterTurn.getLoginService().getSchNames())) {
			return;
		}
		// Only the first comma-separated entry is used: names "A,B" show "A", and the first entry
		// of getSchID becomes schID.
		tvSchName.setText(ArouterTurn.getLoginService().getSchNames().split(",")[0]);
		schID = ArouterTurn.getLoginService().getSchID().split(",")[0];
	}

	private void releaseDemand() {
		// Checks run in a fixed order: type first, then title, and only the first failure is
		// shown.
		if (TextUtils.isEmpty(sTypeID)) {
			CustomToast.makeText(R.string.activity_add_demand_error_typnull, 1000);
			return;
		}

		// The title is trimmed only for this check; the value sent below is the untrimmed text,
		// and content may be empty.
		if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
			CustomToast.makeText(R.string.demand_nulltitle_tip_string, 1000);
			return;
		}

		SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
		params.put("tuid", tuid);
		params.put("title", etTitle.getText().toString());
		params.put("content", etContent.getText().toString());
		params.put("schid", schID);
		// The specialty ID comes from the login service, not from this form.
		params.put("speid", ArouterTurn.getLoginService().getSpecID());
		params.put("cid", sTypeID);

		// The simple class name is the request tag that cancleRequest later uses to cancel this
		// call.
		BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_ADD_DEMAND, params, new HttpLoadListener<InterfaceResponseBase>() {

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
			public void onSuccess(int code, InterfaceResponseBase response) {
				if (response == null) {
					return;
				}
				// Success means state parses to a positive integer; for example "1" succeeds,
				// while "0" shows the server's errmsg and keeps the form open.
				if (Integer.parseInt(response.state) > 0) {
					CustomToast.makeText(R.string.activity_add_demand_ok, 1000);
					// Notifies any EventBus subscriber to Boolean events before the screen closes.
					EventBus.getDefault().post(Boolean.TRUE);
					finish();
				} else {
					CustomToast.makeText(response.errmsg, 1000);
				}
			}

		});
	}

	// 初始化标题
	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.setAppTitle(getString(R.string.activity_release_demand_string));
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
	 * Cancels by the same tag the POST used, then clears the progress tip and the loading flag,
	 * which onFinish would otherwise reset.
	 */
	private void cancleRequest() {
		BaseHttpClient.cancelRequest(this, getClass().getSimpleName());
		getStatusTip().hideProgress();
		isLoading = false;
	}

	@Override
	public void onBackPressed() {
		// The first back press during a request only cancels it; a later press, with no progress
		// showing, leaves the screen.
		if (getStatusTip().isShowing()) {
			cancleRequest();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Request codes that tell onActivityResult which selector returned.
	 */
	private static final int SELECT_SCHINFO_REQUESTCODE = 10;
	private static final int SELECT_TYPE_REQUESTCODE = 20;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selector, or one that returns no data, leaves the previous choice as it was.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case SELECT_SCHINFO_REQUESTCODE:
				tvSchName.setText(data.getExtras().getString(RELEASEDEMANDSCHOOLNAME));
				schID = data.getExtras().getString(RELEASEDEMANDSCHOOLID);
				break;
			case SELECT_TYPE_REQUESTCODE:
				tvSTypeName.setText(data.getExtras().getString(RELEASEDEMANDTYPENAME));
				sTypeID = data.getExtras().getString(RELEASEDEMANDTYPEID);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
