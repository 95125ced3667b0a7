/*
 * Shows a screen where the user picks one requirement type from a list fetched over HTTP, and
 * returns the pick to the caller as an activity result. onCreate reads the currently chosen id
 * from the starting intent, sets up the title bar, then requests the type list. On a good reply,
 * each entry is inflated into a row of the linear layout, and a check mark appears only on the row
 * whose id matches the chosen one. Tapping a row returns its id and name with RESULT_OK and closes
 * the screen. While the request runs a status tip is shown, and pressing back first cancels the
 * request instead of leaving.
 */
package com.garrora.melrinia.ui.activity.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.RemandTypeResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;

/**
 * 选择需求类型列表
 */
public class SelectRemandTypeList extends BaseActivity{

	/**
	 * Intent extra key under which the caller passes the id of the type already chosen.
	 */
	public static String SELECT_REMAND_TYPE_FLAG = "SELECTREMANDSELECTTYPE_FLAG";
	
	private LinearLayout listLayout;
	private MyAppTitle appTitle;
	private String selectedId = "";
	/**
	 * Set true in onStart and false in onFinish and in cancelRequest.
	 */
	private boolean isLoading;// 用于判断是否在加载状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selects_chinfolist);
		
		readIntentExtras();
		bindViews();
		setupTitle();
		initData();
		fetchRemandTypes();
		
		sendView(getString(R.string.activity_release_demand_select_type_string));
	}

	private void readIntentExtras() {
		// getStringExtra gives null when the extra is absent, which populateRemandTypes tolerates
		// through TextUtils.isEmpty.
		this.selectedId = getIntent().getStringExtra(SELECT_REMAND_TYPE_FLAG);
	}

	private void bindViews() {
		this.listLayout = (LinearLayout) findViewById(R.id.llList);
		
	}
	
	private void initData() {
		
	}

	private void fetchRemandTypes() {
		
		requestRemandTypes();
	}
	
	private void requestRemandTypes() {
		UrlConfig appUrls = new UrlConfig();
		// The format fills the URL's placeholder with "1" before the GET is sent.
		String url = String.format(appUrls.fudaoTaskTypesUrl, "1");
		LogUtil.log(url);
		HttpHelper.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				getStatusTip().show();
				isLoading = true;
				super.onStart();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.log(content);
				if (!TextUtils.isEmpty(content)) {
					InterfaceResponseBase base = null;
					try {
						base = gson.fromJson(content, InterfaceResponseBase.class);
					} catch (Exception e) {
						ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
						return;
					}
					
					// A non-"0" errcode or a non-"0" state both end in a toast of errmsg; only
					// errcode "0" together with state "0" builds the list.
					if (!"0".equals(base.errcode)) {
						ToastUtil.showToast(getApplicationContext(), base.errmsg, 1000);
					} else if ("0".equals(base.state)) {
						// The same raw content is parsed again, this time as RemandTypeResponse,
						// to read the list.
						populateRemandTypes(content);
					} else {
						ToastUtil.showToast(getApplicationContext(), base.errmsg, 1000);
					}
					
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
				super.onFailure(error, content);
			}
			
			@Override
			public void onFinish() {
				// onFinish follows both success and failure, so the tip is dismissed either way.
				getStatusTip().dismiss();
				isLoading = false;
				super.onFinish();
			}
		});
	}
	
	private void populateRemandTypes(String content) {
		try {
			RemandTypeResponse remandTypeResponse = gson.fromJson(content, RemandTypeResponse.class);
			// A parse error or a null along res.list throws into the catch, which shows the JSON
			// error toast; rows already added before the failure stay on screen.
			int size = remandTypeResponse.res.list.size();
			for (int i = 0; i < size; i++) {
				// 1.数据
				final String name = remandTypeResponse.res.list.get(i).name;
				final String id = remandTypeResponse.res.list.get(i).id;
				
				// 2.view
				View view = View.inflate(this.getApplicationContext(), R.layout.view_selects_chinfo_item, null);
				TextView tvName = (TextView) view.findViewById(R.id.tvSchoolName);
				ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
				// 3.填数据
				tvName.setText(name);
				// Example: with selectedId "5", only the row whose id is "5" shows the check; a
				// null or empty selectedId hides every check.
				if (!TextUtils.isEmpty(selectedId) && selectedId.equals(id)) {
					ivCheck.setVisibility(View.VISIBLE);
				} else {
					ivCheck.setVisibility(View.GONE);
				}
				// 4.点击事件
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent data=new Intent();
						data.putExtra(ReleaseDemandActivity.TYPE_ID_EXTRA, id);
						data.putExtra(ReleaseDemandActivity.TYPE_NAME_EXTRA, name);
						setResult(RESULT_OK, data);
						finish();
					}
				});
				// 5.添加
				listLayout.addView(view);
			}
		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
		}
	}
	
	private void setupTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.setAppTitle(getString(R.string.activity_release_demand_select_type_string));
		appTitle.setLeftButton(0, UrlConfig.blankPadding);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void cancelRequest() {
		// 关掉原有请求
		HttpHelper.cancelRequests(SelectRemandTypeList.this);
		getStatusTip().dismiss();
		isLoading = false;
	}

	@Override
	public void onBackPressed() {
		// While the tip is showing, the first back press only aborts the load; a second press then
		// leaves.
		if (getStatusTip().isShowing()) {
			cancelRequest();
		} else {
			super.onBackPressed();
		}
	}
	
}
