/*
 * Shows one demand's details as a header above a pull-to-refresh list of teachers, loaded from the
 * server by the demand id passed in the intent. onCreate reads the id, binds the adapter to the
 * shared teachers list, wires both pull directions and the title, and then calls loadDemand.
 * loadDemand's response handler checks that the body parses, and then showDemandInfo parses it
 * fully, rebuilds the header and refreshes the adapter. The loading flag is shared by the handler
 * callbacks, the refresh listeners, finishRefresh and back handling to keep requests from
 * overlapping. onEvent marks a teacher as bought when a purchase event's service ID matches that
 * teacher.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.utils.AppUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.DemandInfoAdapter;
import com.garrora.melrinia.bean.OnTeacherServiceBuyEvent;
import com.garrora.melrinia.bean.RequirementTeacherItem;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.RequirementItemResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DemandInfoActivity extends BaseActivity {

	/**
	 * Key that launching screens use to put the demand id in the intent.
	 */
	public static String demandIdKey = "DEMANDIDFLAG";
	/**
	 * Backing list owned by the adapter as well, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<RequirementTeacherItem> teachers;
	private DemandInfoAdapter adapter;
	private String demandId = "";
	private MyAppTitle appTitle;
	private PullToRefreshListView listView;
	/**
	 * Set true in the request's onStart and false when it finishes or is cancelled, and checked
	 * before starting another load.
	 */
	private boolean loading = false;
	private LinearLayout contentLayout;
	RequirementItemResponse demandInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_info);

		readIntent();

		initViews();

		initRefresh();

		initTitle();

		loadDemand();

		sendView(getString(R.string.activity_demand_info_string));
	}

	private void readIntent() {
		// If the extra is absent this is null, and String.format writes it into the URL as the
		// text null.
		demandId = getIntent().getStringExtra(demandIdKey);
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.llDemandInfo);
		listView = (PullToRefreshListView) findViewById(R.id.solve_list);
		// BOTH enables pull-down and pull-up, and both reload the same demand rather than paging.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		teachers = new ArrayList<RequirementTeacherItem>();
		adapter = new DemandInfoAdapter(teachers, this);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载网络数据刷新listView
	 */
	private void initRefresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!loading) {
					loadDemand();
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!loading) {
					loadDemand();
				}

			}
		});
	}

	private void loadDemand() {
		if (!loading) {
			UrlConfig urls = new UrlConfig();
			// fudaoTaskGetUrl is a format template that receives the demand id.
			HttpHelper.get(String.format(urls.fudaoTaskGetUrl, demandId),
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							// Showing the tip here also lets onBackPressed detect a request in
							// flight.
							getStatusTip().show();
							loading = true;
							super.onStart();
						}

						@Override
						public void onFinish() {
							// onFinish follows either success or failure, so the list's refresh
							// indicator and the tip are cleared in both cases.
							finishRefresh();
							getStatusTip().dismiss();
							loading = false;
							super.onFinish();
						}

						@Override
						public void onSuccess(int statusCode, String responseBody) {
							super.onSuccess(statusCode, responseBody);
							LogUtil.log(responseBody);
							// An empty body is skipped with no toast, which leaves the current
							// content as it is.
							if (!TextUtils.isEmpty(responseBody)) {
								try {

									// This first parse only proves the JSON is readable. Bad JSON
									// shows the json-error toast and stops, and a null result
									// returns silently. The full body is parsed again in
									// showDemandInfo.
									InterfaceResponseBase tempData = gson
											.fromJson(
													responseBody,
													InterfaceResponseBase.class);
									if (tempData == null) {
										return;
									}

								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil
											.showToast(
													getApplicationContext(),
													R.string.info_json_error,
													1000);
									return;
								}
								showDemandInfo(responseBody);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							ToastUtil
									.showToast(
											getApplicationContext(),
											R.string.inf_connect_server_fail,
											1000);
							super.onFailure(error, content);
						}

					});
		}
	}

	/**
	 * 展示请求到的需求详情及老师数据
	 * 
	 * @param response
	 */
	private void showDemandInfo(String response) {
		try {
			demandInfo = gson.fromJson(response,
					RequirementItemResponse.class);
		} catch (Exception e) {
			ToastUtil
					.showToast(getApplicationContext(),
							R.string.info_json_error, 1000);
			return;
		}
		View demandView = null;
		if (demandInfo != null) {
			// A new header view is inflated on each load, and removeAllViews below replaces the
			// previous one rather than stacking them.
			demandView = View.inflate(getApplicationContext(),
					R.layout.view_demand_item, null);
			demandView.findViewById(R.id.llTopLine).setVisibility(View.GONE);
			TextView snameText = (TextView) demandView
					.findViewById(R.id.tvSchnames);
			TextView snapeText = (TextView) demandView
					.findViewById(R.id.tvSpename);
			TextView cnameText = (TextView) demandView
					.findViewById(R.id.tvCname);
			ImageView uiconImage = (ImageView) demandView
					.findViewById(R.id.ivUserIcon);
			TextView unameText = (TextView) demandView
					.findViewById(R.id.tvUname);
			TextView ctimeText = (TextView) demandView
					.findViewById(R.id.tvCtime);
			TextView titleText = (TextView) demandView
					.findViewById(R.id.tvTitle);
			TextView contenText = (TextView) demandView
					.findViewById(R.id.tvContent);
			TextView totalText = (TextView) demandView
					.findViewById(R.id.tvTotal);

			AppUtils.loadTeacherImage(uiconImage,
					demandInfo.res.uid, 40);
			snameText.setText(demandInfo.res.schname);
			snapeText.setText(demandInfo.res.spename);
			cnameText.setText(demandInfo.res.cname);
			unameText.setText(demandInfo.res.uname);
			// ctime is seconds held as a string, so it is multiplied into milliseconds before
			// formatting; for example, "60" becomes 60000.
			ctimeText.setText(TimeUtil.getFriendlyTimeOrDate(
					Long.parseLong(demandInfo.res.ctime) * 1000L,
					System.currentTimeMillis()));
			titleText.setText(demandInfo.res.title);
			contenText.setText(demandInfo.res.content);
			// The count shown is the number of teachers in this response.
			totalText.setText(demandInfo.res.teachers.list.size() + "");
			contentLayout.removeAllViews();
			contentLayout.addView(demandView);
			// 设置 老师列表页面 查看过是否
			adapter.setCheckState(demandInfo.res.islook);
			// Only the exact string "1" turns the buy state on, and any other value, including
			// null, turns it off.
			if ("1".equals(demandInfo.res.state)) {
				adapter.setBuyState(true);
			} else {
				adapter.setBuyState(false);
			}
			// The list is replaced only when the response has teachers, so an empty result leaves
			// the earlier teachers showing.
			if (demandInfo.res.teachers.list.size() > 0) {
				teachers.clear();
				teachers.addAll(demandInfo.res.teachers.list);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void finishRefresh() {
		// Posting to the list view's queue runs the completion on the UI thread after the current
		// event has been handled.
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
				getStatusTip().dismiss();
				loading = false;
			}
		});

	}

	/**
	 * Finds the teacher at the adapter's saved position, then updates that row only if the event's
	 * service ID matches the teacher's tid.
	 */
	public void onEvent(OnTeacherServiceBuyEvent event) {
		if (event != null) {
			// 获取到老师自己的id
			RequirementTeacherItem teacherItem = teachers.get(adapter
					.getSavePosition());
			// serviceID is turned into a string for the comparison; for example, 42 becomes "42"
			// and matches a tid of "42".
			String tId = teacherItem.tid;
			// 判断老师ID-只有购买成功才给当前item 添加已购买标记
			if (("" + event.serviceID).equals(tId)) {
				// The lookup uses the saved position as a view id, and if no such view exists
				// nothing is changed.
				ImageView buyIcon = (ImageView) listView.findViewById(adapter
						.getSavePosition());
				if (buyIcon != null) {
					// 购买成功 设置购买标识
					teacherItem.buy = "1";
					// The icon is set at once, and the teacher's buy field and the adapter's buy
					// state are updated so the refreshed rows agree with it.
					buyIcon.setImageResource(R.drawable.melrinia_demand_already_buy);
					adapter.setBuyState(true);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);

		appTitle.setAppTitle(getString(R.string.activity_demand_info_string));

		appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);

		appTitle.initViewsVisible(Boolean.valueOf(true), Boolean.valueOf(false),
				Boolean.valueOf(true), Boolean.valueOf(false),
				Boolean.valueOf(true));

		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * Cancels requests tied to this context and clears the tip and flag, so a later pull can load
	 * again.
	 */
	private void resetLoadingState() {
		HttpHelper.cancelRequests(this);
		getStatusTip().dismiss();
		loading = false;
	}

	@Override
	public void onBackPressed() {
		// While a request is showing its tip, back cancels that request instead of leaving the
		// screen; a second back then exits.
		if (getStatusTip().isShowing()) {
			resetLoadingState();
		} else {
			super.onBackPressed();
		}
	}

}
