/*
 * Lists the comments for one teacher in a pull-to-refresh list, fetched ten at a time from an
 * offset. checkIntentParams stores the teacher ID that every request uses. Pull-down reloads from
 * offset 0 and pull-up appends from the current list size, while isLoading prevents overlapping
 * requests. The listener shows the progress tip, and onFinish clears it and completes the pull
 * animation. Pressing Back while progress shows cancels the request by its class-name tag.
 */
package com.melrinia.kycoach.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.TeacherDetailInforatesModel;
import com.melrinia.kycoach.model.httpinterface.TeacherDetailInforatesResponse;
import com.melrinia.kycoach.ui.adapter.TeacherRateAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师详情页 成绩点评页
 */
public class TeacherRateListActivity extends KyBaseActivity {

	/**
	 * 老师的ID
	 */
	public static String TEACHERID_FLAG = "teacherID";

	/**
	 * 这个是listview 和 空页面的listview
	 */
	private TeacherRateAdapter rateAdatper;
	/**
	 * Backing list for rateAdatper; its size is the pull-up offset.
	 */
	private List<TeacherDetailInforatesModel> mData;
	private PullToRefreshListView src_data;

	/**
	 * Set in onStart and cleared in onFinish, in the posted stopListRefreshStatus, and in
	 * cancleRequest.
	 */
	private boolean isLoading = false;

	private boolean isParamsOK = false;
	// teacher ID
	private String teacherId = "";

	private MyAppTitle mNewAppTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIsInitParamsSuccess()) {
			return;
		}
		// The first page loads from offset 0.
		loadData(true);
		getStatusTip().setLoadingBackground(0);
		setMyAppTitle();
	}

	@Override
	protected boolean checkIntentParams() {
		try {
			Intent intent = getIntent();
			// getStringExtra returns null when the extra is absent instead of throwing, so that
			// case still reaches isParamsOK = true.
			teacherId = intent.getStringExtra(TEACHERID_FLAG);
		} catch (Exception e) {
			CustomToast.makeText("参数错误！", 1000);
			finish();
			return false;
		}
		isParamsOK = true;
		return true;
	}

	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.activity_teacher_rate_list_string);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_teacher_detailinfo_reviewlist;
	}

	@Override
	protected void initViews() {
		src_data = (PullToRefreshListView) findView(R.id.src_data);
		src_data.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void initOthers() {
		mData = new ArrayList<>();

		rateAdatper = new TeacherRateAdapter(mData);
		src_data.setAdapter(rateAdatper);

	}

	@Override
	protected void initListener() {
		src_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!isLoading) {
					loadData(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!isLoading) {
					loadData(false);
				}
			}
		});
	}

	private void loadData(final boolean isFromHeader) {

		int startIndex = 0;
		if (isFromHeader) {
			startIndex = 0;
		} else {
			startIndex = mData.size();
		}

		// The arguments are the teacher ID, the page size "10" and the offset; after two full
		// pages the offset is 20.
		String requestURL = String.format(new Constant().INTERFACE_URL_GET_TEACHER_RATES_LIST, teacherId, "10", startIndex);

		BaseHttpClient.get(this.getClass().getSimpleName(), requestURL, new HttpLoadListener<TeacherDetailInforatesResponse>() {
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
				// Completes the pull animation through a posted runnable, which also repeats the
				// progress and flag resets.
				stopListRefreshStatus();
				super.onFinish();
			}

			@Override
			public void onSuccess(int arg0, TeacherDetailInforatesResponse content) {
				if (content == null) {
					return;
				}

				// The state is parsed as a number. Zero means success; any other value shows
				// errmsg.
				if (Integer.parseInt(content.state) == 0) {
					// Exceptions while reading res are swallowed with no message. On a refresh,
					// mData may already have been cleared by then without the adapter being
					// notified.
					try {
						// A refresh clears the list even when comments is null, leaving it empty.
						// A pull-up appends only a non-empty page.
						if (isFromHeader) {
							mData.clear();
							if (content.res.comments != null) {
								mData.addAll(content.res.comments);
							}
							rateAdatper.notifyDataSetChanged();
						} else if (content.res.comments != null
								&& content.res.comments.size() > 0
								&& !isFromHeader) {
							mData.addAll(content.res.comments);
							rateAdatper.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
				} else {
					CustomToast.makeText(content.errmsg, 1000);
				}
			}
		});
	}

	/**
	 * 停止下拉刷新样式
	 */
	private void stopListRefreshStatus() {

		// Posted to the list's queue, so completion runs outside the listener callback.
		src_data.post(new Runnable() {
			@Override
			public void run() {
				src_data.onRefreshComplete();
				getStatusTip().hideProgress();
				isLoading = false;
			}
		});
	}

	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);

		mNewAppTitle.setAppTitle(getString(R.string.activity_teacher_rate_list_string));

		// The right button gets a blank title and no image.
		mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);

		mNewAppTitle.initViewsVisible(true, false, true, false, true);

		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 取消请求
	 */
	private void cancleRequest() {
		// Uses the same tag as the GET request in loadData.
		BaseHttpClient.cancelRequest(this, this.getClass().getSimpleName());
		getStatusTip().hideProgress();
		isLoading = false;
	}

	@Override
	public void onBackPressed() {
		// Back first cancels a request whose progress tip is showing; only a later Back leaves.
		if (getStatusTip().isShowing()) {
			cancleRequest();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// No views are handled here; clicks are only reported to analytics.
		if (TimeUtil.isFastDoubleClick()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

}
