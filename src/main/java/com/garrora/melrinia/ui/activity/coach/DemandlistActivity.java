/*
 * Shows a pull-to-refresh list of demand items fetched from a server, with the query chosen by a
 * string flag from the launching intent. onCreate reads the flag, builds the views and title, then
 * loads from offset 0. Pulling down reloads from offset 0, and pulling up asks for the next page
 * starting at the current item count. The shared loading field keeps requests from overlapping,
 * and each response is checked as JSON before it is parsed into the list behind the adapter. An
 * empty result swaps the list for a clickable empty view that reloads.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.DemandAdapter;
import com.garrora.melrinia.bean.DemandModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.DemandResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DemandlistActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private List<DemandModel> demands;

	private PullToRefreshListView listView;
	private ScrollView emptyView;
	private DemandAdapter adapter;
	private boolean loading = false;
	/**
	 * Holds the "DEMANDLISTFLAG" extra, which is put into the request URL and chooses the page
	 * name and the title bar.
	 */
	private String listFlag = "";
	/**
	 * Set only by a pull gesture, so onRefreshComplete does nothing until the user has pulled
	 * once.
	 */
	private PullToRefreshBase refreshView;

	private UserBasicInfoModel userInfo;
	private KYApplication application;
	private MyAppTitle appTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demandlist);
		// Runs first because initTitle and loadDemands both read listFlag.
		readFlag();
		initViews();
		initTitle();
		initListeners();
		// Must follow initViews, since it sets the adapter on listView, and must come before
		// loadDemands, which reads userInfo and demands.
		initData();
		loadDemands(true);
		// Flags other than "0", "1" or "2" send no page name.
		if (listFlag.equals("0")) {
			sendView(getString(R.string.activity_demand_all_string));
		} else if (listFlag.equals("1")) {
			sendView(getString(R.string.activity_demand_about_my_string));
		} else if (listFlag.equals("2")) {
			sendView(getString(R.string.activity_demand_my_string));
		}
	}

	private void readFlag() {
		Intent intent = getIntent();
		listFlag = intent.getExtras().getString("DEMANDLISTFLAG");

	}

	private void initData() {
		application = KYApplication.getInstance();
		userInfo = UserInfoStore.getUserInfo();
		demands = new ArrayList<DemandModel>();
		adapter = new DemandAdapter(demands, this);
		listView.setAdapter(adapter);
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.src_data);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		emptyView = (ScrollView) findViewById(R.id.activity_mycollection_emptyview);
	}

	private void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!loading) {
					DemandlistActivity.this.refreshView = refreshView;
					loadDemands(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!loading) {
					DemandlistActivity.this.refreshView = refreshView;
					loadDemands(false);
				}
			}
		});
		emptyView.setOnClickListener(this);
		findViewById(R.id.activity_mycollection_empty_tipimg)
				.setOnClickListener(this);
	}

	/**
	 * A true value reloads from offset 0, but only when the flag is "0", "1" or "2".
	 */
	public void onEvent(Boolean b) {
		if (b) {
			if ("0".equals(listFlag)
					|| "1".equals(listFlag)
					|| "2".equals(listFlag))
				loadDemands(true);
		}
	};

	private void onRefreshComplete() {
		if (refreshView != null) {
			// Posting puts the reset on the view's message queue, so it runs on the UI thread
			// after pending work.
			refreshView.post(new Runnable() {

				@Override
				public void run() {
					listView.onRefreshComplete();
					getStatusTip().dismiss();
					loading = false;
				}
			});

		}
	}

	private void loadDemands(final boolean refresh) {
		if (loading)
			return;
		// With 20 items shown, a pull-up sends offset 20 while a refresh sends 0.
		final int offset = refresh ? 0 : demands.size();
		final UrlConfig appUrls = new UrlConfig();
		String url = String.format(appUrls.fudaoTaskListUrl, offset, listFlag,
				userInfo.schids, userInfo.speid);
		HttpHelper.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				getStatusTip().show();
				// Set here and cleared in onFinish, so while a request runs, pulls and reloads
				// return at once.
				loading = true;
				super.onStart();
			}

			@Override
			public void onFinish() {
				getStatusTip().dismiss();
				loading = false;
				onRefreshComplete();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LogUtil.log(content);
				if (TextUtils.isEmpty(content)) {
					return;
				}

				// The body is first parsed as the base response; a parse error shows a toast, and
				// a null result counts as no data, so parseDemands never runs for either.
				Boolean json = null;
				try {
					json = DemandlistActivity.this.gson.fromJson(content, InterfaceResponseBase.class) == null;

				} catch (Exception e) {
					ToastUtil.showToast(getApplicationContext() , R.string.info_json_error,
							1000);
					return;
				}
				if (json)
					return;

				parseDemands(content, refresh);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showToast(getApplicationContext() , R.string.inf_connect_server_fail,
						1000);
				super.onFailure(error, content);
			}
		});
	}

	private void parseDemands(String json, boolean refresh) {
		DemandResponse responseModel;
		try {
			responseModel = gson.fromJson(json, DemandResponse.class);
		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext() , R.string.info_json_error,
					1000);
			return;
		}
		// A missing res or list leaves the items already shown unchanged.
		if (responseModel == null || responseModel.res == null
				|| responseModel.res.list == null)
			return;

		// A refresh result replaces the items already shown, even when it is empty.
		if (refresh) {
			demands.clear();
			demands.addAll(responseModel.res.list);
		} else {
			demands.addAll(responseModel.res.list);
		}
		// The empty view replaces the list only when no items remain after the merge.
		if (demands.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // Only flag "2" shows the title bar; its left button goes through onBackPressed, so it can
        // cancel a running load.
        if (listFlag.equals("2")) {
            appTitle.setVisibility(View.VISIBLE);
            appTitle.setAppTitle(getString(R.string.activity_mydemand));
            appTitle.setLeftButton(0, UrlConfig.blankPadding);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            appTitle.setVisibility(View.GONE);
        }
    }

	private void cancelLoading() {
		// Cancels the requests tied to this activity and resets the tip and the loading flag here.
		HttpHelper.cancelRequests(this);
		getStatusTip().dismiss();
		loading = false;
	}

	@Override
	public void onBackPressed() {
		// While the status tip is showing, back cancels the load and keeps the screen open.
		if (getStatusTip().isShowing()) {
			cancelLoading();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Clicks that come too close together are ignored.
		if(TimeUtil.isFastClick()){
		    return;
        }
		switch (v.getId()) {
		// The empty view and its tip image both reload from offset 0.
		case R.id.activity_mycollection_emptyview:
		case R.id.activity_mycollection_empty_tipimg:
			loadDemands(true);
			break;
		default:
			break;
		}
	}
}
