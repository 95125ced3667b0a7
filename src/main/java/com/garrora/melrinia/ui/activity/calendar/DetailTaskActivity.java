/*
 * Shows one calendar task occurrence, chosen by id and day intent extras and loaded from the
 * server, and lets the user toggle it done, delete it, or open AddTaskActivity to edit it. The
 * base class hooks run shouldContinue to read the extras, initViews to bind views and initData to
 * start loadTaskDetail, whose reply is rendered by bindTaskInfo. The load, delete and status
 * requests share the requesting flag and one tag, this activity's toString(); load and delete skip
 * while it is set. Successful delete or status changes send a widget update broadcast and call
 * RemindScheduler, and onDestroy posts a REFRESH_INDEX event.
 */
package com.garrora.melrinia.ui.activity.calendar;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.TaskInfoResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.daldaza.util.NetworkChecker;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DetailTaskActivity extends NewBaseActivity {
	/**
	 * Intent extra keys read in shouldContinue: task id, occurrence day, and selected day.
	 */
	public static String EXTRA_TASK_ID = "TaskDetailID";
	public static String EXTRA_TASK_SDAY = "TaskDetailSday";
	public static String EXTRA_SELECT_DAY = "TaskDetailSelectDay";
	private MyAppTitle appTitle;

	/**
	 * The three "true" icons show a done task and the three "false" icons an undone one; only the
	 * third of each set is animated on toggle.
	 */
	ImageView statTrueIcon1 = null;
	ImageView statTrueIcon2 = null;
	ImageView statTrueIcon3 = null;
	ImageView statFalseIcon1 = null;
	ImageView statFalseIcon2 = null;
	ImageView statFalseIcon3 = null;
	String taskId = "";
	String taskDay = "";
	String selectedDay = "";
	AlertDialog deleteDialog = null;
	AlertDialog editDialog = null;
	TaskInfoResponse taskInfo = null;
	TextView titleView = null;
	TextView dateTimeView = null;
	TextView remindView = null;
	TextView repeatView = null;
	TextView remarkView = null;
	Date today = null;
	SimpleDateFormat dateFormat = null;
	/**
	 * Sent as MODIFY_TASK_TYPE: "1" for btnEditThisTask, "2" for btnEditThisAndAfterTask, "3" for
	 * btnEditAllTask or a non-repeating task.
	 */
	private String editMode = "1";
	NetworkChecker networkChecker = new NetworkChecker();

	private boolean paramsValid = true;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title bar and the page view report are skipped when isValid() returns false.
		if (isValid()) {
			initTitleBar();
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);
			GAHelper.sendView("" + ""
					+ AnalyticsUtils.joinWithUnderscore("任务", "topic"));
		}
	}

	@Override
	protected boolean shouldContinue() {
		try {
			// A missing extras bundle throws here and leads to the toast, finish() and a false
			// result; a missing key only yields null without reaching the catch.
			taskId = getIntent().getExtras().getString(EXTRA_TASK_ID);
			taskDay = getIntent().getExtras().getString(EXTRA_TASK_SDAY);
			selectedDay = getIntent().getExtras().getString(EXTRA_SELECT_DAY);
		} catch (Exception e) {
			ToastUtil.show("参数错误", 1000);
			finish();
			paramsValid = false;
		}
		return paramsValid;
	}

	@Override
	protected String getPageName() {
		return getString(R.string.activity_task_detail_title_string);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_taskdetail;
	}

	@Override
	protected void initViews() {
		statTrueIcon1 = (ImageView) findViewById(R.id.ivStatTrue1);
		statTrueIcon2 = (ImageView) findViewById(R.id.ivStatTrue2);
		statTrueIcon3 = (ImageView) findViewById(R.id.ivStatTrue3);
		statFalseIcon1 = (ImageView) findViewById(R.id.ivStatFalse1);
		statFalseIcon2 = (ImageView) findViewById(R.id.ivStatFalse2);
		statFalseIcon3 = (ImageView) findViewById(R.id.ivStatFalse3);
		titleView = (TextView) findViewById(R.id.tvTitle);
		dateTimeView = (TextView) findViewById(R.id.tvDateTime);
		remindView = (TextView) findViewById(R.id.tvRemind);
		repeatView = (TextView) findViewById(R.id.tvRepeat);
		remarkView = (TextView) findViewById(R.id.tvRemark);
	}

	@Override
	protected void initData() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		today = new Date(System.currentTimeMillis());
		loadTaskDetail();
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onDestroy() {
		// Posted on every close so a REFRESH_INDEX listener reloads its calendar after any change
		// made here.
		OnDoRefreshCalendarEvent onDoRefreshCalendarEvent = new OnDoRefreshCalendarEvent();
		onDoRefreshCalendarEvent.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
		EventBus.getDefault().post(onDoRefreshCalendarEvent);
		super.onDestroy();
	}

	public void onEvent(OnDoRefreshCalendarEvent onDoRefreshCalendarEvent) {
		if (onDoRefreshCalendarEvent != null
				&& onDoRefreshCalendarEvent.type == OnDoRefreshCalendarEvent.REFRESH_DETAILS) {
			// Cancels whatever request is in flight under this activity's tag and clears
			// requesting by hand, so the guard in loadTaskDetail does not skip the reload below.
			HttpManager.cancelRequests(this, toString());
			getLoadingLayout().hideProgress();
			requesting = false;
			// A positive taskID switches the screen to that task and day; otherwise the current
			// task is reloaded.
			if (onDoRefreshCalendarEvent.taskID > 0) {
				taskId = "" + onDoRefreshCalendarEvent.taskID;
				taskDay = onDoRefreshCalendarEvent.sDay;
			}
			loadTaskDetail();
		}
	}

	/**
	 * Needs network and a loaded task, otherwise nothing is shown. A task with repeattype "0" gets
	 * a plain confirm dialog that deletes with type "1"; a repeating task gets a custom view with
	 * three delete scopes.
	 */
	public void ivDeleteOnClick(View v) {
		if (!networkChecker.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.showById(R.string.info_json_error, 1000);
		} else {
			AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(this);
			View view = View.inflate(getApplicationContext(), R.layout.activity_date_detailtask_delete, null);
			if (taskInfo != null && taskInfo.res != null) {
				if ("0".equals(taskInfo.res.repeattype)) {
					deleteDialog = deleteDialogBuilder.setTitle("确定删除该任务吗？")
							.setPositiveButton("确定", confirmDeleteListener)
							.setNegativeButton("取消", cancelDeleteListener).create();
				} else {
					deleteDialog = deleteDialogBuilder.setView(view).create();
					view.findViewById(R.id.btnDeleteThisTask).setOnClickListener(deleteDialogListener);
					view.findViewById(R.id.btnDeleteThisAndAfterTask).setOnClickListener(deleteDialogListener);
					view.findViewById(R.id.btnDeleteAllTask).setOnClickListener(deleteDialogListener);
				}
				deleteDialog.setCanceledOnTouchOutside(true);
				deleteDialog.show();
			}
		}
	}

	/**
	 * A non-repeating task opens the editor at once with mode "3"; a repeating one first asks
	 * which occurrences to edit through editDialogListener.
	 */
	public void ivEditOnClick(View v) {
		if (!networkChecker.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.showById(R.string.info_json_error, 1000);
		} else {
			if (taskInfo != null && taskInfo.res != null) {
				if ("0".equals(taskInfo.res.repeattype)) {
					editMode = "3";
					openEditTask();
				} else {
					AlertDialog.Builder editDialogBuilder = new AlertDialog.Builder(this);
					View editView = View.inflate(getApplicationContext(), R.layout.activity_date_detailtask_edit, null);
					editDialog = editDialogBuilder.setView(editView).create();
					editView.findViewById(R.id.btnEditThisTask).setOnClickListener(editDialogListener);
					editView.findViewById(R.id.btnEditThisAndAfterTask).setOnClickListener(editDialogListener);
					editView.findViewById(R.id.btnEditAllTask).setOnClickListener(editDialogListener);
					editDialog.setCanceledOnTouchOutside(true);
					editDialog.show();
				}
			}
		}
	}

	/**
	 * Maps the pressed button to delete type "1", "2" or "3" and dismisses the dialog; an unknown
	 * id deletes nothing but still dismisses.
	 */
	View.OnClickListener deleteDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnDeleteThisTask:
				deleteTask("1");
				break;
			case R.id.btnDeleteThisAndAfterTask:
				deleteTask("2");
				break;
			case R.id.btnDeleteAllTask:
				deleteTask("3");
				break;

			default:
				break;
			}
			if (deleteDialog != null) {
				deleteDialog.dismiss();
			}
		}
	};

	/**
	 * An unknown button id leaves editMode as it was, and the editor still opens.
	 */
	View.OnClickListener editDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnEditThisTask:
				editMode = "1";
				break;
			case R.id.btnEditThisAndAfterTask:
				editMode = "2";
				break;
			case R.id.btnEditAllTask:
				editMode = "3";
				break;

			}
			if (editDialog != null) {
				editDialog.dismiss();
			}
			openEditTask();
		}
	};
	DialogInterface.OnClickListener confirmDeleteListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The plain confirm dialog covers only non-repeating tasks, so type "1" is the only
			// scope it sends.
			deleteTask("1");
			if (editDialog != null) {
				editDialog.dismiss();
			}
		}
	};

	DialogInterface.OnClickListener cancelDeleteListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (editDialog != null) {
				editDialog.dismiss();
			}
		}
	};

	/**
	 * Reads taskInfo.res without a null check; both callers reach it only after checking that
	 * taskInfo and its res are set.
	 */
	private void openEditTask() {
		Intent intent = new Intent(this, AddTaskActivity.class);
		intent.putExtra("IS_MODIFY_TASK", true);
		intent.putExtra("MODIFY_TASK_INFO", taskInfo.res);
		intent.putExtra("MODIFY_TASK_DATE", taskDay);
		intent.putExtra("MODIFY_TASK_TYPE", editMode);
		startActivity(intent);
	}

	private void initTitleBar() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setAppTitleBackground(0);

		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View leftButton) {
				onBackPressed();
			}
		});
	}

	/**
	 * True from a request's onStart to its onFinish; shared by the load, delete and status
	 * requests.
	 */
	boolean requesting = false;

	public void loadTaskDetail() {
		if (!requesting) {
			UrlConfig appUrls = new UrlConfig();
			// Strips the dashes from the day, so a yyyy-MM-dd day becomes yyyyMMdd, then fills
			// taskViewUrl's placeholders with the id and that day in order.
			String url = String.format(appUrls.taskViewUrl, taskId, taskDay.replace("-", ""));
			HttpManager.getRequest(toString(), url, new RequestCallback() {

				@Override
				public void onSuccess(int statusCode, Object obj) {
					onSucess(statusCode, (TaskInfoResponse) obj);
				};

				public void onStart() {
					getLoadingLayout().showProgress();
					requesting = true;
					super.onStart();
				}

				@Override
				public void onFinish() {
					getLoadingLayout().hideProgress();
					requesting = false;
					super.onFinish();
				}

				void onSucess(int statusCode, TaskInfoResponse result) {
					if (result != null) {
						// The load reply counts state "0" as success, while the delete and status
						// replies count "1".
						if ("0".equals(result.state)) {
							bindTaskInfo(result);
						} else {
							ToastUtil.show(result.errmsg, 1000);
						}
					}
				}
			});
		}
	}

	/**
	 * Posts id, scope type and day; skipped while another request holds requesting. On success it
	 * calls RemindScheduler, posts REFRESH_INDEX, sends the widget update broadcast and closes the
	 * screen.
	 */
	private void deleteTask(String type) {
		SimpleArrayMap<String, Object> paramsMap = new SimpleArrayMap<String, Object>();
		paramsMap.put("id", taskId);
		paramsMap.put("type", type);
		paramsMap.put("day", taskDay);
		if (!requesting) {
			UrlConfig appUrls = new UrlConfig();
			String url = appUrls.taskOperateDelUrl;
			HttpManager.postWithParams(toString(), url, paramsMap, new RequestCallback() {
				@Override
				public void onSuccess(int statusCode, Object obj) {
					onSucess(statusCode, (InterfaceResponseBase) obj);
				};

				public void onStart() {
					getLoadingLayout().showProgress();
					requesting = true;
					super.onStart();
				}

				@Override
				public void onFinish() {
					getLoadingLayout().hideProgress();
					requesting = false;
					super.onFinish();
				}

				void onSucess(int statusCode, InterfaceResponseBase result) {
					if (result != null) {
						if ("1".equals(result.state)) {
							new RemindScheduler().fetchAndSchedule(DetailTaskActivity.this);
							OnDoRefreshCalendarEvent onDoRefreshCalendarEvent = new OnDoRefreshCalendarEvent();
							onDoRefreshCalendarEvent.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
							EventBus.getDefault().post(onDoRefreshCalendarEvent);
							Intent intent = new Intent();
							intent.setAction("com.garrora.melrinia.day_broadcast_appwidget_update_action");
							DetailTaskActivity.this.sendBroadcast(intent);
							DetailTaskActivity.this.finish();

						} else {
							ToastUtil.show(result.errmsg, 1000);
						}
					}
				}

			});
		}
	}

	/**
	 * A null result or null res closes the screen. res.state "0" shows the undone icons; any other
	 * value shows the done ones.
	 */
	private void bindTaskInfo(TaskInfoResponse result) {
		taskInfo = result;
		if (taskInfo == null || taskInfo.res == null) {
			finish();
			return;
		}

		statTrueIcon1.setVisibility("0".equals(taskInfo.res.state) ? View.GONE : View.VISIBLE);
		statTrueIcon2.setVisibility("0".equals(taskInfo.res.state) ? View.GONE : View.VISIBLE);
		statTrueIcon3.setVisibility("0".equals(taskInfo.res.state) ? View.GONE : View.VISIBLE);
		statFalseIcon1.setVisibility("0".equals(taskInfo.res.state) ? View.VISIBLE : View.GONE);
		statFalseIcon2.setVisibility("0".equals(taskInfo.res.state) ? View.VISIBLE : View.GONE);
		statFalseIcon3.setVisibility("0".equals(taskInfo.res.state) ? View.VISIBLE : View.GONE);
		titleView.setText(taskInfo.res.title);
		String datetime = null;
		// Same-day timed tasks read "MM-dd HH:mm ~ HH:mm" and same-day all-day ones just "MM-dd".
		// Multi-day tasks put the two ends around " ~ ", with times only when allday is "0".
		if (taskInfo.res.sday.equals(taskInfo.res.eday)) {
			if ("0".equals(taskInfo.res.allday)) {
				datetime = dropYear(taskInfo.res.sday) + " " + dropSeconds(taskInfo.res.stime) + " ~ "
						+ dropSeconds(taskInfo.res.etime);
			} else {
				datetime = dropYear(taskInfo.res.sday);
			}
		} else {
			String sdaytime = null;
			String edaytime = null;
			if ("0".equals(taskInfo.res.allday)) {
				sdaytime = dropYear(taskInfo.res.sday) + " " + dropSeconds(taskInfo.res.stime);
				edaytime = dropYear(taskInfo.res.eday) + " " + dropSeconds(taskInfo.res.etime);
			} else {
				sdaytime = dropYear(taskInfo.res.sday);
				edaytime = dropYear(taskInfo.res.eday);
			}
			datetime = sdaytime + " ~ " + edaytime;
		}
		// The all-day marker is added only for "1"; any other non-"0" allday value still gets
		// date-only text, but without the marker.
		if ("1".equals(taskInfo.res.allday)) {
			datetime += " (全天任务)";
		}
		dateTimeView.setText(datetime);
		if ("1".equals(taskInfo.res.allday)) {
			// For all-day tasks remindtime is compared with the display strings themselves; no
			// match leaves the remind text unchanged.
			String[] typeValues = getResources().getStringArray(R.array.melrinia_calendar_task_allday_tip_type);
			for (int i = 0, l = typeValues.length; i < l; i++) {
				if (typeValues[i].equals(taskInfo.res.remindtime)) {
					remindView.setText(typeValues[i]);
					break;
				}
			}
		} else {
			if ("0".equals(taskInfo.res.remind)) {
				remindView.setText("无");
			} else {
				// Keys and labels are parallel arrays indexed together. The loop starts at 1, so
				// the key at index 0 never matches, and no match leaves the text unchanged.
				String[] typeValues = getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_type);
				String[] typeKeys = getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_typevalue);
				for (int i = 1, l = typeKeys.length; i < l; i++) {
					if (typeKeys[i].equals(taskInfo.res.remindtime)) {
						remindView.setText(typeValues[i]);
						break;
					}
				}
			}
		}
		// repeattype is used as an index into UrlConfig.repeatOptions; a non-numeric value throws
		// NumberFormatException.
		repeatView.setText(UrlConfig.repeatOptions[Integer.parseInt(taskInfo.res.repeattype)]);
		if (!"0".equals(taskInfo.res.repeattype)) {
			// Repeating tasks get their end day appended after "，截止到".
			repeatView.setText(repeatView.getText().toString() + "，截止到" + taskInfo.res.repeateday);
		}
		remarkView.setText(taskInfo.res.etc);
	}

	/**
	 * Keeps everything after the first dash, so "yyyy-MM-dd" becomes "MM-dd". With no dash indexOf
	 * gives -1 and the whole string is returned.
	 */
	private String dropYear(String day) {
		return day.substring(day.indexOf("-") + 1);
	}

	/**
	 * Cuts at the last colon, so "08:30:00" becomes "08:30"; a string with no colon gives
	 * substring(0, -1), which throws.
	 */
	private String dropSeconds(String time) {
		return time.substring(0, time.lastIndexOf(":"));
	}

	/**
	 * Sends "0", then switches the icons without waiting for the reply. statFalseIcon3 slides up
	 * one own height over 200 ms, and when that ends statTrueIcon3 slides from one height above
	 * back into place.
	 */
	public void endTaskOnClick(View v) {
		updateTaskStatus(false);
		ToastUtil.show("取消任务完成！", 1000);

		statTrueIcon1.setVisibility(View.GONE);
		statTrueIcon2.setVisibility(View.GONE);
		statTrueIcon3.setVisibility(View.GONE);
		statFalseIcon1.setVisibility(View.VISIBLE);
		statFalseIcon2.setVisibility(View.VISIBLE);
		statFalseIcon3.setVisibility(View.VISIBLE);

		TranslateAnimation trueAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		trueAnimation.setDuration(200);
		trueAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				TranslateAnimation falseAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				falseAnimation.setDuration(200);
				statTrueIcon3.startAnimation(falseAnimation);
			}
		});
		statFalseIcon3.startAnimation(trueAnimation);
	}

	/**
	 * Mirror of endTaskOnClick: sends "1", shows the done icons, and runs the same two 200 ms
	 * slides on the other two views.
	 */
	public void startTaskOnClick(View v) {
		updateTaskStatus(true);
		ToastUtil.show("该任务已完成！", 1000);

		statTrueIcon1.setVisibility(View.VISIBLE);
		statTrueIcon2.setVisibility(View.VISIBLE);
		statTrueIcon3.setVisibility(View.VISIBLE);
		statFalseIcon1.setVisibility(View.GONE);
		statFalseIcon2.setVisibility(View.GONE);
		statFalseIcon3.setVisibility(View.GONE);

		TranslateAnimation falseAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		falseAnimation.setDuration(200);
		falseAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				TranslateAnimation trueAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				trueAnimation.setDuration(200);
				statFalseIcon3.startAnimation(trueAnimation);
			}
		});
		statTrueIcon3.startAnimation(falseAnimation);
	}

	/**
	 * type "1" marks the occurrence done and "0" not done. Callers update the icons before the
	 * reply. A reply whose state is not "1" restores the icons and shows the server message;
	 * otherwise it triggers the widget broadcast and calendar refresh.
	 */
	private void updateTaskStatus(final boolean state) {
		SimpleArrayMap<String, Object> paramsMap = new SimpleArrayMap<String, Object>();
		paramsMap.put("id", taskId);
		paramsMap.put("type", state ? "1" : "0");
		paramsMap.put("day", taskDay);
		// Unlike load and delete this request does not check requesting, so each toggle click
		// sends a request.
		UrlConfig appUrls = new UrlConfig();
		// Called with no arguments, so the URL is used as it stands.
		String url = String.format(appUrls.taskOperateOverUrl);
		HttpManager.postWithParams(toString(), url, paramsMap, new RequestCallback() {
			@Override
			public void onSuccess(int statusCode, Object obj) {
				onSucess(statusCode, (InterfaceResponseBase) obj);
			};

			public void onStart() {
				getLoadingLayout().showProgress();
				requesting = true;
				super.onStart();
			}

			@Override
			public void onFinish() {
				getLoadingLayout().hideProgress();
				requesting = false;
				super.onFinish();
			}

			void onSucess(int statusCode, InterfaceResponseBase result) {
				if (result != null) {
					if (!"1".equals(result.state)) {
						ToastUtil.show(result.errmsg, 1000);
						statTrueIcon1.setVisibility(state ? View.GONE : View.VISIBLE);
						statTrueIcon2.setVisibility(state ? View.GONE : View.VISIBLE);
						statTrueIcon3.setVisibility(state ? View.GONE : View.VISIBLE);
						statFalseIcon1.setVisibility(state ? View.VISIBLE : View.GONE);
						statFalseIcon2.setVisibility(state ? View.VISIBLE : View.GONE);
						statFalseIcon3.setVisibility(state ? View.VISIBLE : View.GONE);
						return;
					}
					Intent intent = new Intent();
					intent.setAction("com.garrora.melrinia.day_broadcast_appwidget_update_action");
					DetailTaskActivity.this.sendBroadcast(intent);
					// Cleared here before onFinish does it, so a load or delete is no longer
					// blocked once this reply has been handled.
					requesting = false;
					new RemindScheduler().fetchAndSchedule(DetailTaskActivity.this);
				}
			}
		});
	};

	@Override
	public void onClick(View v) {
	}
}
