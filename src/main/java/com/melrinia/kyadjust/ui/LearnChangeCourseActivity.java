/*
 * Screen for choosing courses. A pull-down refresh fetches the course list, groups it by gid and
 * then by pid, and adds one tag view per group to the scroll view's content layout. Courses whose
 * ids arrive in SELECTED_TAGS start selected. Selecting a course clears the other courses that
 * share its pid. Save posts the chosen courses as an OnChangeCourseEvent on the default EventBus
 * and goes back, or shows a tip if none is chosen.
 */
package com.melrinia.kyadjust.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melrinia.kyadjust.Constant;
import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.CourseSubModel;
import com.melrinia.kyadjust.model.LearnCourseClassModel;
import com.melrinia.kyadjust.model.OnChangeCourseEvent;
import com.melrinia.kyadjust.model.httpinterface.CourseSubResponse;
import com.melrinia.kyadjust.ui.view.LearnCourseTagGridView;
import com.melrinia.kyadjust.ui.view.LearnCourseTagView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class LearnChangeCourseActivity extends KyBaseActivity {
	/**
	 * Intent extra key for an ArrayList<String> of course ids to preselect.
	 */
	public static final String SELECTED_TAGS = "SELECTED_TAGS";

	private MyAppTitle mNewAppTitle;

	private PullToRefreshScrollView mScrollView;
	private LinearLayout mContentLayout;

	/**
	 * Flat server list. Both maps below point to these same objects, so flags changed through the
	 * maps are seen here at save time.
	 */
	private ArrayList<CourseSubModel> allSubModelList = null;
	HashSet<String> selectSubSet;

	/**
	 * Groups keyed by gid in server order; rebuilt on each successful load.
	 */
	private LinkedHashMap<String, LearnCourseClassModel> classMap = new LinkedHashMap<String, LearnCourseClassModel>();
	/**
	 * Courses keyed by pid across all groups; used to clear the other selections in the same pid.
	 */
	private LinkedHashMap<String, ArrayList<CourseSubModel>> subModelMap = new LinkedHashMap<String, ArrayList<CourseSubModel>>();

	/**
	 * Set in onStart and cleared only after the refresh indicator completes, so overlapping
	 * requests are skipped.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base activity reports failed initialization, title setup and the first load are
		// skipped.
		if (getIsInitParamsSuccess() == false) {
			return;
		}

		setMyAppTitle();

		getStatusTip().setLoadingBackground(android.R.color.transparent);
		// Starts the first load: in the pull-to-refresh library, entering the refreshing state
		// calls the listener set in initListener, which calls getCourseInfoFromServer; false skips
		// the scroll animation.
		mScrollView.setRefreshing(false);
	}

	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.activity_learncoursechange_title_string);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_learn_changecourse;
	}

	@Override
	protected void initViews() {
		mScrollView = (PullToRefreshScrollView) findView(R.id.activity_changecourse_scrollview);
		mContentLayout = (LinearLayout) findView(R.id.activity_changecourse_contentlayout);

		// Only pull-down is enabled, which is why onPullUpToRefresh is empty.
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void initOthers() {
		// A missing extra leaves selectSubSet empty, so no course starts selected.
		ArrayList<String> tags = (ArrayList<String>) getIntent().getSerializableExtra(SELECTED_TAGS);
		selectSubSet = new HashSet<>();
		if (tags != null) {
			selectSubSet.addAll(tags);
		}

		allSubModelList = new ArrayList<CourseSubModel>();
	}

	@Override
	protected void initListener() {
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						getCourseInfoFromServer();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					}
				});
	}

	/**
	 * 获取专业课列表
	 */
	private void getCourseInfoFromServer() {
		// A pull made while a request is still in flight is ignored.
		if (isLoading) {
			return;
		}

		String url = new Constant().INTERFACE_URL_GET_ADJUST_COURSE;

		BaseHttpClient.get(toString(), url, new HttpLoadListener<CourseSubResponse>() {

			@Override
			public void onStart() {
				isLoading = true;
				getStatusTip().showProgress();
			}

			@Override
			public void onFinish() {
				getStatusTip().hideProgress();

				ScrollView scrollView = mScrollView.getRefreshableView();
				// Refresh completion is posted to a later UI pass, and isLoading is cleared only
				// then, so a pull arriving before that is still ignored.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.onRefreshComplete();
						isLoading = false;
					}
				});
			}

			@Override
			public void onSuccess(int statusCode, CourseSubResponse response) {
				// Results that arrive after the screen has started finishing are dropped.
				if (isFinishing()) {
					return;
				}

				// An empty or malformed response leaves pull mode on, so the user can pull again.
				if (null == response || response.res == null || response.res.list == null) {
					return;
				}

				// After one good load, pulling is disabled, so the list is fetched at most once
				// per good load on this screen.
				mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				allSubModelList.clear();
				allSubModelList.addAll(response.res.list);

				handleAllSubModels();
			}
		});
	}

	private void handleAllSubModels() {
		// Both maps are cleared first so that a reload does not duplicate groups.
		classMap.clear();
		subModelMap.clear();

		if (allSubModelList == null || allSubModelList.size() == 0) {
			return;
		}

		// Example: A(gid 1, pid 10), B(gid 1, pid 10) and C(gid 2, pid 20) give classMap {1: {10:
		// [A, B]}, 2: {20: [C]}} and subModelMap {10: [A, B], 20: [C]}.
		for (CourseSubModel model : allSubModelList) {
			if (selectSubSet.contains(model.id)) {
				model.isSelected = true;
			}

			// The first course seen for a gid supplies that group's name and icon.
			if (!classMap.containsKey(model.gid)) {
				LearnCourseClassModel classModel = new LearnCourseClassModel();
				classModel.id = model.gid;
				classModel.name = model.gname;
				classModel.img = model.icon;
				classModel.dataList = new LinkedHashMap<String, ArrayList<CourseSubModel>>();
				classMap.put(model.gid, classModel);
			}
			if (!classMap.get(model.gid).dataList.containsKey(model.pid)) {
				classMap.get(model.gid).dataList.put(model.pid, new ArrayList<CourseSubModel>());
			}
			classMap.get(model.gid).dataList.get(model.pid).add(model);

			if (!subModelMap.containsKey(model.pid)) {
				subModelMap.put(model.pid, new ArrayList<CourseSubModel>());
			}
			subModelMap.get(model.pid).add(model);
		}

		mContentLayout.removeAllViews();

		if (classMap.size() == 0) {
			return;
		}

		for (LearnCourseClassModel classModel : classMap.values()) {
			// Each group view reports check changes back to setOnCheckStateChange.
			LearnCourseTagView tagGroup = new LearnCourseTagView(this, classModel, new LearnCourseTagGridView.OnItemCheckStateChangeListener() {
				@Override
				public void onItemCheckStateChange(CourseSubModel pSubModel) {
					setOnCheckStateChange(pSubModel);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mContentLayout.addView(tagGroup, params);
		}
	}

	private void setOnCheckStateChange(CourseSubModel pSubModel) {
		if (pSubModel == null) {
			return;
		}
		// Acts only when the course is now selected; a deselection needs no change to other
		// courses.
		if (pSubModel.isSelected) {
			/**
			 * 选中
			 */
			for (CourseSubModel selModel : subModelMap.get(pSubModel.pid)) {
				if (selModel.id.equals(pSubModel.id)) {
					selModel.isSelected = true;
				} else {
					selModel.isSelected = false;
				}
			}
			//刷新所有分组的选中状态
			for (int i = 0; i < mContentLayout.getChildCount(); i++) {
				if (mContentLayout.getChildAt(i) instanceof LearnCourseTagView) {
					((LearnCourseTagView) mContentLayout.getChildAt(i)).refreshAllAdapterDataSet();
				}
			}
		} else {
			return;
		}
	}

	private void doSaveOperate() {
		// Collected from the flat list, so the order follows the server list, not the order of
		// taps.
		ArrayList<CourseSubModel> changeModels = new ArrayList<CourseSubModel>();
		//获取所有选中的
		for (CourseSubModel model : allSubModelList) {
			if (model.isSelected) {
				changeModels.add(model);
			} else {
				continue;
			}
		}
		// If nothing is chosen, the screen stays open and shows a tip.
		if (changeModels.size() > 0) {
			OnChangeCourseEvent event = new OnChangeCourseEvent();
			if (changeModels.size() > 0) {
				event.selectedModels = changeModels;
			}
			EventBus.getDefault().post(event);
			onBackPressed();
		} else {
			CustomToast.makeText(getString(R.string.activity_adjustintent_course_changetip), 1000);
		}

	}

	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, false, true, false, true);
		mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_learncoursechange_save_string), 0);
		mNewAppTitle.setAppTitle(getString(R.string.activity_learncoursechange_title_string));
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
		mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
			@Override
			public void OnRightButtonClick(View v) {
				if (TimeUtil.isFastDoubleClick()) {
					return;
				}
				doSaveOperate();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The click is only passed to SensorsDataAutoTrackHelper for tracking; nothing else
		// handles it here.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
