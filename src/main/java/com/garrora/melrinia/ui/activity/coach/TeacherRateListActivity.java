/*
 * Lists rating comments for one teacher in a pull-to-refresh list, ten per request. Pulling down
 * (and the first load) requests offset 0 and replaces the list. Pulling up requests from the
 * current item count and appends. The loading flag is set when a request starts and cleared when
 * it finishes; while it is set, pull gestures are ignored. Each response is parsed twice: first
 * the shared header, to check state, then the full TeacherDetailInforatesResponse. Pressing back
 * while the status tip is showing cancels the request instead of leaving.
 */
package com.garrora.melrinia.ui.activity.coach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.TeacherRateAdapter;
import com.garrora.melrinia.bean.TeacherDetailInforatesModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.TeacherDetailInforatesResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherRateListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key callers use to pass the teacher id.
	 */
	public static String teacherIdExtra = "teacherID";
	/**
	 * Overwritten in readIntent; it becomes null if the extra is missing.
	 */
	private String teacherId = "";
	private PullToRefreshListView listView;
	/**
	 * The adapter holds this same list instance, so edits here followed by notifyDataSetChanged
	 * refresh the view.
	 */
	private List<TeacherDetailInforatesModel> rates;
	private TeacherRateAdapter adapter;
	private MyAppTitle appTitle;
	/**
	 * True between a request's onStart and its onFinish; the refresh listener reads it to avoid
	 * overlapping requests.
	 */
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detailinfo_reviewlist);
		readIntent();
		initList();
		initRefresh();
		loadFirstPage();
		getStatusTip().hideTipInfo();
		initTitle();
		sendView(getString(R.string.activity_teacher_rate_list_string));
	}

	private void readIntent() {
		teacherId = getIntent().getStringExtra(teacherIdExtra);
	}

	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.src_data);
		// BOTH enables the pull-down and the pull-up callbacks.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		rates = new ArrayList<TeacherDetailInforatesModel>();
		adapter = new TeacherRateAdapter(rates);
		listView.setAdapter(adapter);
	}

	private void initRefresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A gesture during an active request is dropped.
				if (loading) return;
				loadComments(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (loading) return;
				loadComments(false);
			}
		});
	}

	private void loadFirstPage() {
		loadComments(true);
	}

	private void loadComments(final boolean isRefresh) {
		// With 25 comments shown, a pull up sends offset 25 with page size "10", asking for items
		// 25 to 34. A refresh always sends 0.
		int offset = isRefresh ? 0 : rates.size();
		// Fills the URL template with teacherId, the page size and the offset, in that order.
		String url = String.format(new UrlConfig().fudaoCommentListUrl, teacherId, "10", offset);
		HttpHelper.request(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				getStatusTip().show();
				loading = true;
				super.onStart();
			}

			@Override
			public void onFinish() {
				getStatusTip().dismiss();
				loading = false;
				// onFinish follows either onSuccess or onFailure, so the pull indicator is stopped
				// after both outcomes.
				stopRefreshing();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);
				LogUtil.log(json);
				// An empty body is ignored without any message.
				if (TextUtils.isEmpty(json)) return;
				InterfaceResponseBase interface_data;
				try {
					// This parse reads only the header fields (state and errmsg). The full body is
					// parsed again in renderComments.
					interface_data = gson.fromJson(json, InterfaceResponseBase.class);
					if (interface_data == null) return;
				} catch (Exception e) {
					ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
					return;
				}
				// state must be a numeric string: 0 means success, and any other value shows
				// errmsg in a toast.
				if (Integer.parseInt(interface_data.state) == 0) {
					renderComments(json, isRefresh);
				} else {
					ToastUtil.showToast(getApplicationContext(), interface_data.errmsg, 1000);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
				super.onFailure(error, content);
			}
		});
	}

	private void renderComments(String result, boolean isRefresh) {
		try {
			TeacherDetailInforatesResponse response = gson.fromJson(result, TeacherDetailInforatesResponse.class);
			// A missing or empty comments list leaves rates untouched in both modes. A refresh
			// that returns nothing keeps the old entries, and a page past the end appends nothing.
			if (response.res.comments != null && response.res.comments.size() > 0 && isRefresh) {
				// A refresh replaces the whole list, discarding the pages loaded before.
				rates.clear();
				rates.addAll(response.res.comments);
				adapter.notifyDataSetChanged();
			} else if (response.res.comments != null && response.res.comments.size() > 0 && !isRefresh) {
				// Pull-up results are appended, so the next offset grows by the number of items
				// received.
				rates.addAll(response.res.comments);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
		}
	}

	private void stopRefreshing() {
		// Posted to the list view's queue so onRefreshComplete runs after the current callback. It
		// also repeats the dismiss and clears loading.
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
				getStatusTip().dismiss();
				loading = false;
			}
		});
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.setAppTitle(getString(R.string.activity_teacher_rate_list_string));
		appTitle.setLeftButton(0, UrlConfig.blankPadding);
		appTitle.initViewsVisible(Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false),
				Boolean.valueOf(true));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	private void cancelRequest() {
		// Cancels the requests tied to this context, then clears the tip and the loading flag
		// directly.
		HttpHelper.cancelRequests(this);
		getStatusTip().dismiss();
		loading = false;
	}

	@Override
	public void onBackPressed() {
		// The first back press during a load cancels it. A later press, with the tip hidden,
		// leaves the screen.
		if (getStatusTip().isShowing()) {
			cancelRequest();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks get only the debounce check; no view-specific action follows.
		if (TimeUtil.isFastClick()) return;
	}
}
