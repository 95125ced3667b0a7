/*
 * Shows the user's teachers in a pull-to-refresh list fed by a paged GET request, alongside badge
 * counters for the course-table and demand entries and a form for reserving a teacher.
 * LoadTeacherInfo builds the URL from an offset: 0 on the first load or pull-down, and the current
 * list size on pull-up. Its listener toggles the shared isLoading flag, the progress tip and the
 * StatusLayout, and setResponse then replaces or appends rows. Badge counts live on the
 * HomeNoticeModel from the app service; clicking an entry zeroes its count, redraws through
 * setNoticeShow and posts OnResetNoticeShowEvent so subscribers redraw as well.
 */
package com.melrinia.kycoach.ui.teacher;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.HomeNoticeModel;
import com.melrinia.kybaseapp.model.event.OnResetNoticeShowEvent;
import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.MyTeacherInfoModel;
import com.melrinia.kycoach.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kycoach.model.httpinterface.MyTeacherInfoResponse;
import com.melrinia.kycoach.ui.adapter.TeacherListAdapter;
import com.melrinia.kycoach.ui.coursetable.CourseTableActivity;
import com.melrinia.kycoach.ui.demand.DemandHallActivity;
import com.melrinia.kycoach.ui.demand.DemandlistActivity;
import com.melrinia.kycoach.util.CoachUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.CallPhoneUtility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学长课堂 我的老师
 */
public class MyTeacherListActivity extends KyBaseActivity {

	/**
	 * 这个是listview 和 空页面的listview
	 */
	private TeacherListAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter. Its size is the offset for the next pull-up page, so it
	 * must hold only rows already fetched.
	 */
	private List<MyTeacherInfoModel> mDataList;
	private PullToRefreshListView src_data;
	/**
	 * Empty-state view inflated in initViews. It becomes the list's empty view only when a
	 * response leaves mDataList empty, and it carries the reserve, enter and call buttons wired in
	 * initListener.
	 */
	private View rootEmpty;

	/**
	 * Set only by the pull callbacks. The first load from initOthers therefore leaves it null and
	 * onFinish skips stopListRefreshStatus; after any pull it stays set and later loads reuse it.
	 */
	private PullToRefreshBase scrollRefreshView;
	/**
	 * Keeps the pull callbacks from starting a second overlapping request. It is set in onStart
	 * and cleared in onFinish, stopListRefreshStatus and cancleRequest.
	 */
	private boolean isLoading = false;

	private EditText mName;
	private EditText etPhone;
	private EditText etQq;
	private Button reserveTeacher;
	private TextView tvDemand;
	private Button enterDemandHall;
	private Button callMelrinia;

	private TextView mTitle;
	private TextView mRightText;

	/**
	 * Badge on the course-table entry (tvMycurriculum), driven by HomeNoticeModel.schedu.
	 */
	private TextView mCourseTableNotice;
	/**
	 * Badge driven by HomeNoticeModel.reply; it is the same view as tvDemand.
	 */
	private TextView mMyDemanedNotice;
	MyTeacherInfoResponse response;
	/**
	 * Rebuilt on every showReserveDialog call and dismissed as soon as the reservation request
	 * starts.
	 */
	private AlertDialog dialog;
	private StatusLayout mStatusLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class reports failed parameter setup, badge setup and the page-view hit
		// are skipped.
		if (!getIsInitParamsSuccess()) {
			return;
		}

		setNoticeShow();

		//GA埋点 - 浏览 学长课堂 推荐老师
		GAHelper.sendView(GAHelper.ga_view_learn
				+ GAHelper.ga_screen_separator
				+ "学长课堂"
				+ GAHelper.ga_screen_separator
				+ "推荐老师");

	}

	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.activity_teacher_list_string);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_myteacherlist;
	}

	@Override
	protected void initViews() {
		src_data = (PullToRefreshListView) findView(R.id.src_data);
		// BOTH enables pull-down, which reloads from offset 0, and pull-up, which appends from the
		// current size.
		src_data.setMode(PullToRefreshBase.Mode.BOTH);
		tvDemand = (TextView) findView(R.id.tvDemand);

		// 我的课表
		mCourseTableNotice = (TextView) findView(R.id.tvMycurriculum);
		// 我的需求
		mMyDemanedNotice = (TextView) findView(R.id.tvDemand);

		//设置空页面
		rootEmpty = View.inflate(getApplicationContext(), R.layout.view_empty_teacherlist,
				null);
		reserveTeacher = rootEmpty.findViewById(R.id.bt_reserve_teacher);
		enterDemandHall = rootEmpty.findViewById(R.id.bt_enter_xiaoguan);
		callMelrinia = rootEmpty.findViewById(R.id.bt_call);

		mTitle = (TextView) findView(R.id.myapptitle_Title);
		mRightText = (TextView) findView(R.id.myapptitle_RightButton_textview);
		mStatusLayout = (StatusLayout) findView(R.id.status_layout);
	}

	@Override
	protected void initOthers() {

		mTitle.setText(getString(R.string.activity_teacher_list_string));
		mRightText.setText(getString(R.string.activity_teacher_list_mycoursetable));

		mDataList = new ArrayList<>();
		mAdapter = new TeacherListAdapter(mDataList, this);
		src_data.setAdapter(mAdapter);

		// The first load starts at offset 0 with scrollRefreshView still null, so only the
		// progress tip signals it.
		LoadTeacherInfo(true);

	}

	@Override
	protected void initListener() {
		src_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Ignored while a request is in flight, so an offset is never computed from a list
				// that is about to change.
				if (!isLoading) {
					scrollRefreshView = refreshView;
					LoadTeacherInfo(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!isLoading) {
					scrollRefreshView = refreshView;
					LoadTeacherInfo(false);
				}
			}
		});

		findViewById(R.id.rlCurriculumlist).setOnClickListener(this);
		findViewById(R.id.rlMycurriculum).setOnClickListener(this);
		findViewById(R.id.rlDemand).setOnClickListener(this);

		reserveTeacher.setOnClickListener(this);
		enterDemandHall.setOnClickListener(this);
		callMelrinia.setOnClickListener(this);

		findViewById(R.id.myapptitle_leftbutton_wraper).setOnClickListener(this);
		findViewById(R.id.myapptitle_RightButtonWraper).setOnClickListener(this);

		mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
			@Override
			public void click() {
				// Retrying from the error state reloads the first page; rapid double taps are
				// dropped.
				if (TimeUtil.isFastDoubleClick()) {
					return;
				}
				LoadTeacherInfo(true);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(OnResetNoticeShowEvent event) {
		if (event == null) {
			return;
		}
		setNoticeShow();
	}


	//设置课表和课堂需求的提示
	private void setNoticeShow() {

		//先隐藏
		mCourseTableNotice.setVisibility(View.GONE);
		// Both badges are hidden first, so a count that has dropped to zero, or a missing model,
		// leaves no stale number.
		mMyDemanedNotice.setVisibility(View.GONE);

		HomeNoticeModel homeNoticeModel = ArouterTurn.getAppService().getHomeNoticeInfo();
		if (homeNoticeModel != null) {
			// For example, schedu = 3 shows "3"; a count of 0 or below keeps the badge hidden.
			if (homeNoticeModel.schedu > 0) {
				mCourseTableNotice.setText(homeNoticeModel.schedu + "");
				mCourseTableNotice.setVisibility(View.VISIBLE);
			}

			if (homeNoticeModel.reply > 0) {
				mMyDemanedNotice.setText(homeNoticeModel.reply + "");
				mMyDemanedNotice.setVisibility(View.VISIBLE);
			}

		}

	}

	private void stopListRefreshStatus(PullToRefreshBase refreshView) {

		// Queues the reset on the view's message queue instead of running it inside the listener
		// callback. It repeats the progress and isLoading resets done in onFinish.
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				src_data.onRefreshComplete();
				getStatusTip().hideProgress();
				isLoading = false;
			}
		});
	}

	private void LoadTeacherInfo(final boolean isFromHeader) {

		// Offset for the request. For example, with 20 rows loaded a pull-up asks from 20, while a
		// refresh always asks from 0.
		int startIndex = 0;
		if (isFromHeader) {
			startIndex = 0;
		} else {
			startIndex = mDataList.size();
		}

		String requestURL = String.format(new Constant().INTERFACE_URL_GET_MYTEACHER_LIST, startIndex);

		// The simple class name is the request tag that cancleRequest uses to cancel it.
		BaseHttpClient.get(this.getClass().getSimpleName(), requestURL, new HttpLoadListener<MyTeacherInfoResponse>() {
			@Override
			public void onStart() {
				getStatusTip().setLoadingBackground(R.color.transparent);
				getStatusTip().showProgress();
				mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
				isLoading = true;
				super.onStart();
			}

			@Override
			public void onFinish() {

				if (scrollRefreshView != null) {
					stopListRefreshStatus(scrollRefreshView);
				}
				getStatusTip().hideProgress();
				isLoading = false;
				super.onFinish();
			}

			@Override
			public void onSuccess(int code, MyTeacherInfoResponse content) {
				//赋值成功，则维持页面内容
				mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);

				if (content == null) {
					return;
				}

				// A state of "0" means accepted. Any other value shows errmsg and leaves the list
				// untouched.
				if ("0".equals(content.state)) {
					setResponse(content, isFromHeader);
				} else {
					CustomToast.makeText(content.errmsg, 1000);
				}
			}

			@Override
			public void onFailure(String code, String exception) {
				super.onFailure(code, exception);

				// The ERROR status offers the retry view, whose callback reloads from offset 0.
				mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);

			}
		});
	}

	private void setResponse(MyTeacherInfoResponse content, boolean isFromHeader) {
		try {
			response = content;
			if (content == null) {
				return;
			}
			// A refresh replaces the rows; a pull-up appends the new page after the existing ones.
			if (isFromHeader) {
				mDataList.clear();
				mDataList.addAll(response.res.list);
			} else {
				mDataList.addAll(content.res.list);
			}

			// With no rows, the empty view with the reserve and call buttons takes the list's
			// place; otherwise it is hidden.
			if (mDataList.size() == 0) {
				src_data.getRefreshableView().setEmptyView(rootEmpty);
			} else {
				rootEmpty.setVisibility(View.GONE);
			}

			mAdapter.notifyDataSetChanged();

			mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);

			if (!isFromHeader) {
				// Only pull-up pages report their size: the returned row count is passed as text
				// along with psize, e.g. "5" against a page size of 10.
				CoachUtility.showRefreshHaveNoMoreDataNew(String.valueOf(response.res.list.size()), response.res.psize);
			}

		} catch (Exception e) {
			// A null res or list throws here, so a malformed payload ends in the JSON error toast
			// instead of a crash.
			CustomToast.makeText(R.string.info_json_error, 1000);
		}
	}

	/**
	 * 取消请求
	 */
	private void cancleRequest() {
		if (scrollRefreshView != null) {
			stopListRefreshStatus(scrollRefreshView);
		}
		// Cancels by the same tag used for the GET and POST requests in this activity.
		BaseHttpClient.cancelRequest(this, this.getClass().getSimpleName());
		getStatusTip().hideProgress();
		isLoading = false;
	}

	@Override
	public void onBackPressed() {

		// While a request's progress tip is showing, Back cancels that request instead of leaving;
		// only a later Back leaves the page.
		if (getStatusTip().isShowing()) {
			cancleRequest();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Double taps are still reported to analytics but trigger nothing.
		if (TimeUtil.isFastDoubleClick()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		Intent intent = null;
		// Shared badge model. Changing it here changes what every later setNoticeShow call
		// displays.
		HomeNoticeModel homeNoticeModel = ArouterTurn.getAppService().getHomeNoticeInfo();

		if (v.getId() == R.id.bt_enter_xiaoguan) {
			// 不做跳转
		} else if (v.getId() == R.id.rlCurriculumlist) {
			// 课表列表
			intent = new Intent(this, DemandHallActivity.class);

		} else if (v.getId() == R.id.rlMycurriculum) {
			// 我购课的列表
			if (homeNoticeModel != null) {
				// The count is zeroed before the page opens, so the badge clears here and, through
				// the event, for other subscribers.
				homeNoticeModel.schedu = 0;
				setNoticeShow();
				EventBus.getDefault().post(new OnResetNoticeShowEvent());
			}

			intent = new Intent(this, CourseTableActivity.class);
		} else if (v.getId() == R.id.rlDemand) {
			// 我的需求
			if (homeNoticeModel != null) {
				homeNoticeModel.reply = 0;
				setNoticeShow();
				EventBus.getDefault().post(new OnResetNoticeShowEvent());
			}

			intent = new Intent(this, DemandlistActivity.class);
			intent.putExtra("DEMANDLISTFLAG", "2");
		} else if (v.getId() == R.id.bt_reserve_teacher) {
			showReserveDialog();

		} else if (v.getId() == R.id.bt_call) {

			showCallConfirm();
		} else if (v.getId() == R.id.myapptitle_leftbutton_wraper) {
			onBackPressed();
		} else if (v.getId() == R.id.myapptitle_RightButtonWraper) {
			// The right title button acts like the course-table entry and clears schedu as well.
			if (homeNoticeModel != null) {
				homeNoticeModel.schedu = 0;
				setNoticeShow();
				EventBus.getDefault().post(new OnResetNoticeShowEvent());
			}

			intent = new Intent(this, CourseTableActivity.class);
		}

		// Buttons that open a dialog or do nothing leave intent null.
		if (intent != null) {
			startActivity(intent);
		}

		SensorsDataAutoTrackHelper.trackViewOnClick(v);

	}

	private void showCallConfirm() {
		// Dials the number printed on the call button with hyphens removed, e.g. "400-12-34"
		// becomes "4001234".
		CallPhoneUtility.showCallPhoneDialog(this, callMelrinia.getText().toString().replaceAll("-", ""));
	}

	private void showReserveDialog() {
		dialog = new AlertDialog.Builder(this).create();
		// Inflated fresh each time, so the fields start empty and mName, etPhone and etQq point at
		// the newest dialog.
		final View dialogMainView = View.inflate(getApplicationContext(), R.layout.view_teacherlist_dialog, null);
		dialog.setCanceledOnTouchOutside(true);
		mName = dialogMainView.findViewById(R.id.et_name);
		etPhone = dialogMainView.findViewById(R.id.et_phonenumer);
		etQq = dialogMainView.findViewById(R.id.et_qq);
		View ll_commit = dialogMainView.findViewById(R.id.ll_commit);
		dialog.setView(dialogMainView);
		dialog.show();
		ll_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the phone is trimmed; the name and QQ are sent exactly as typed.
				commitReserveTeacher(mName.getText().toString(), etPhone.getText().toString().trim(), etQq.getText().toString());

				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void commitReserveTeacher(final String name, final String phone, final String qq) {
		// The checks run in order and stop at the first failure, each with its own toast. A failed
		// check leaves the dialog open.
		if (TextUtils.isEmpty(name)) {
			CustomToast.makeText(R.string.info_checkuserinfo_nameIllegal_error, Toast.LENGTH_LONG);
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			CustomToast.makeText(R.string.info_checkuserinfo_phonenull_error, Toast.LENGTH_LONG);
			return;
		}

		// The phone must start with "1" and have at least 11 characters. For example,
		// "23456789012" fails on the first digit, "1234567890" fails on length, and longer strings
		// pass.
		if (!phone.startsWith("1") || phone.length() < 11) {
			CustomToast.makeText(R.string.info_checkuserinfo_phoneIllegal_error, Toast.LENGTH_LONG);
			return;
		}

		SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
		params.put("username", name);
		params.put("phone", phone);
		params.put("qq", qq);
		params.put("state", "1");

		BaseHttpClient.post(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_CONTACT, params, new HttpLoadListener<InterfaceResponseBase>() {
			@Override
			public void onStart() {
				getStatusTip().showProgress();
				if (dialog != null) {
					// The dialog closes once the request starts, so the user cannot submit the
					// same form twice.
					dialog.dismiss();
				}


				super.onStart();
			}

			@Override
			public void onFinish() {
				getStatusTip().hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(int code, InterfaceResponseBase content) {
				if (content == null) {
					return;
				}
				// state "0" 表示成功
				if ("0".equals(content.state)) {
					CustomToast.makeText(R.string.activity_myteacherlist_reserve_success, 1000);
				} else {
					CustomToast.makeText(content.errmsg, 1000);
				}
			}

		});
	}
}
