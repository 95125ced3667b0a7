/*
 * Shows one calendar task fetched from the server and lets the user delete it, edit it, or switch
 * whether it is done. onCreate finds the views, reads the task id and day from the intent extras,
 * and calls loadTaskDetail; a successful reply goes to bindTaskDetail, which fills taskInfo and
 * the text and status views. The delete, edit and done handlers then work from taskInfo, taskId
 * and taskDay. Every request sets the requesting flag, and load and delete send nothing while it
 * is set. Changes are announced with EventBus events and a widget-update broadcast, and a
 * REFRESH_DETAILS event reloads the task in place.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.TaskInfoResponse;
import com.garrora.melrinia.ui.activity.calendar.AddTaskActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AvatarLoader;
import com.garrora.melrinia.utils.TimeUtil;
import com.melrinia.kytask.TaskRemine;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日历任务详情
 * 
 */
public class DetailTaskActivity extends BaseActivity {
	
	/**
	 * These are the keys initData reads from getIntent().getExtras(), so a caller must supply an
	 * extras Bundle holding String values under them.
	 */
	static public String EXTRA_TASK_ID = "TaskDetailID"; 
	static public String EXTRA_TASK_DAY = "TaskDetailSday";
	static public String EXTRA_SELECT_DAY = "TaskDetailSelectDay";
	
	/**
	 * These are three pairs of done and not-done icons. bindTaskDetail and the two click handlers
	 * keep each pair opposite, and the done set shows when the task state is anything but "0".
	 */
	ImageView trueStatusIcon1 = null;
	ImageView trueStatusIcon2 = null;
	ImageView trueStatusIcon3 = null;
	ImageView falseStatusIcon1 = null;
	ImageView falseStatusIcon2 = null;
	ImageView falseStatusIcon3 = null;
	
	/**
	 * taskId and taskDay identify the task occurrence in every request. taskDay is expected as
	 * yyyy-MM-dd because loadTaskDetail strips its dashes, and onEvent may replace both values.
	 */
	String taskId = "";
	String taskDay = "";
	String selectedDay = "";
	AlertDialog deleteDialog = null;
	AlertDialog editDialog = null;
	
	/**
	 * This stays null until the first successful load. The edit and delete handlers show nothing
	 * while it or its res is null.
	 */
	TaskInfoResponse taskInfo = null;
	
	TextView titleView = null;
	TextView dateTimeView = null;
	TextView remindView = null;
	TextView repeatView = null;
	TextView remarkView = null;
	
	Date currentDate = null;
	SimpleDateFormat dateFormat = null;
	
	private MyAppTitle appTitle;
	/**
	 * "1" edits this occurrence, "2" this and later ones and "3" all of them (per the button
	 * ids). ivEditOnClick sets "3" for non-repeating tasks. The value goes to AddTaskActivity as
	 * MODIFY_TASK_TYPE.
	 */
	private String editType = "1";
	
	/**
	 * This object supplies the network check used before delete and edit, and the local done and
	 * undone marking used by the status toggles.
	 */
	AvatarLoader taskStatusStore = new AvatarLoader();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdetail);
		// The views must be looked up before initData starts the request, because bindTaskDetail
		// writes into them when the reply arrives.
		initViews();
		initData();
		initTitleBar();
		
		//设置背景透明
		getStatusTip().setBackgroundResource(android.R.color.transparent);
		
		//页面统计
		sendView(""+AnalyticsUtils.pathSeparator+AnalyticsUtils.joinWithUnderscore("\u4efb\u52a1", "topic"));
		// Together with the call above, this sends two page views: a path built by AnalyticsUtils
		// and the localized screen title.
		sendView(getString(R.string.activity_task_detail_title_string));
	}
	
	/**
	 * REFRESH_INDEX is posted on every close, whether or not anything changed, so the calendar
	 * list reloads task states.
	 */
	@Override
	protected void onDestroy() {
		//页面关闭后发消息，刷新日历列表状态
		OnDoRefreshCalendarEvent event = new OnDoRefreshCalendarEvent();
		event.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
		EventBus.getDefault().post(event);
		super.onDestroy();
	}
	
	
	/**
	 * Only REFRESH_DETAILS is handled. Pending requests for this activity are cancelled and
	 * requesting is cleared, so loadTaskDetail, which skips while the flag is set, runs now. A
	 * positive taskID switches the screen to that task and its sDay; zero or a negative value
	 * keeps the current task.
	 */
	public void onEvent(OnDoRefreshCalendarEvent event) {
		if(event != null && event.type == OnDoRefreshCalendarEvent.REFRESH_DETAILS) {
			HttpHelper.cancelRequests(this);
			getStatusTip().hideTipInfo();
			requesting = false;
			if(event.taskID > 0) {
				taskId = "" + event.taskID;
				taskDay = event.sDay;
			}
			loadTaskDetail();
		}
	}
	
	/**
	 * When offline, this only shows a toast. Otherwise the dialog depends on repeattype: "0" gives
	 * a plain confirm dialog whose positive button deletes with type "1", and any other value
	 * shows the inflated layout whose three buttons go to deleteOptionListener. Nothing is shown
	 * until taskInfo has loaded.
	 */
	public void ivDeleteOnClick(View v) {
		if(taskStatusStore.isNetworkAvailable(getApplicationContext()) == false) {
			ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
			return ;
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		View view = View.inflate(getApplicationContext(), R.layout.activity_date_detailtask_delete, null);
		if(taskInfo != null && taskInfo.res != null) {
			if("0".equals(taskInfo.res.repeattype)) {
				deleteDialog = alert
						.setTitle("\u786e\u5b9a\u5220\u9664\u8be5\u4efb\u52a1\u5417\uff1f")
						.setPositiveButton("\u786e\u5b9a", confirmDeleteListener)
						.setNegativeButton("\u53d6\u6d88",cancelDialogListener).create();
			} else {
				deleteDialog = alert.setView(view).create();
				
				view.findViewById(R.id.btnDeleteThisTask).setOnClickListener(deleteOptionListener);
				view.findViewById(R.id.btnDeleteThisAndAfterTask).setOnClickListener(deleteOptionListener);
				view.findViewById(R.id.btnDeleteAllTask).setOnClickListener(deleteOptionListener);
				
			}
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.show();
		}
	}
	
	/**
	 * The chosen scope is stored before openEditTask runs because openEditTask reads editType. An
	 * unrecognised id keeps the previous editType but still closes the chooser and opens the
	 * editor.
	 */
	View.OnClickListener editOptionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnEditThisTask:
				editType = "1";
				break;
			case R.id.btnEditThisAndAfterTask:
				editType = "2";
				break;
			case R.id.btnEditAllTask:
				editType = "3";
				break;
			default:
				break;
			}
			if(editDialog != null) {
				editDialog.dismiss();
			}
			openEditTask();
			
		}
	};
	
	/**
	 * The three buttons map to delete types "1", "2" and "3", and the request is sent before the
	 * dialog closes. Any other id sends nothing but still dismisses the dialog.
	 */
	View.OnClickListener deleteOptionListener = new View.OnClickListener() {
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
			
			if(deleteDialog != null) {
				deleteDialog.dismiss();
			}
		}
	};
	
	/**
	 * This is the positive button of the non-repeating confirm dialog, and it always deletes with
	 * type "1".
	 */
	DialogInterface.OnClickListener confirmDeleteListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			deleteTask("1");
			if(editDialog != null) {
				editDialog.dismiss();
			}
		}
	};
	
	DialogInterface.OnClickListener cancelDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(editDialog != null) {
				editDialog.dismiss();
			}
		}
	};
	
	/**
	 * 修改任务
	 * @param v
	 */
	public void ivEditOnClick(View v) {
		// This uses the same offline guard as ivDeleteOnClick. A task with repeattype "0" goes
		// straight to the editor with editType "3", while a repeating one first shows the
		// three-button chooser wired to editOptionListener.
		if(taskStatusStore.isNetworkAvailable(getApplicationContext()) == false) {
			ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
			return ;
		}
		if(taskInfo != null && taskInfo.res != null) {
			if("0".equals(taskInfo.res.repeattype)) {
				editType = "3";
				openEditTask();
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				View view = View.inflate(getApplicationContext(), R.layout.activity_date_detailtask_edit, null);
				editDialog = alert.setView(view).create();
				
				view.findViewById(R.id.btnEditThisTask).setOnClickListener(editOptionListener);
				view.findViewById(R.id.btnEditThisAndAfterTask).setOnClickListener(editOptionListener);
				view.findViewById(R.id.btnEditAllTask).setOnClickListener(editOptionListener);
				
				editDialog.setCanceledOnTouchOutside(true);
				editDialog.show();
			}
		}
	}
	/**
	 * The flag is true from a request's onStart to its onFinish. loadTaskDetail and deleteTask
	 * send nothing while it is set; updateTaskStatus sets and clears it but does not check it
	 * before sending.
	 */
	boolean requesting = false;
	/**
	 * 打开任务编辑
	 */
	private void openEditTask() {
		// taskInfo and its res must be non-null, which both callers check. The extras give
		// AddTaskActivity the loaded task, the occurrence day and the scope held in editType.
		Intent i = new Intent(this,AddTaskActivity.class);
		i.putExtra("IS_MODIFY_TASK", true);
		i.putExtra("MODIFY_TASK_INFO", taskInfo.res);
		i.putExtra("MODIFY_TASK_DATE", taskDay);
		i.putExtra("MODIFY_TASK_TYPE", editType);
		startActivity(i);
	}
	/**
	 * 初始化页面实例
	 */
	public void initViews() {
		trueStatusIcon1 = (ImageView)findViewById(R.id.ivStatTrue1);
		trueStatusIcon2 = (ImageView)findViewById(R.id.ivStatTrue2);
		trueStatusIcon3 = (ImageView)findViewById(R.id.ivStatTrue3);
		falseStatusIcon1 = (ImageView)findViewById(R.id.ivStatFalse1);
		falseStatusIcon2 = (ImageView)findViewById(R.id.ivStatFalse2);
		falseStatusIcon3 = (ImageView)findViewById(R.id.ivStatFalse3);
		
		titleView = (TextView)findViewById(R.id.tvTitle);
		dateTimeView = (TextView)findViewById(R.id.tvDateTime);
		remindView = (TextView)findViewById(R.id.tvRemind);
		repeatView = (TextView)findViewById(R.id.tvRepeat);
		remarkView = (TextView)findViewById(R.id.tvRemark);
		
	}

	/**
	 * 加载标题栏
	 */
	private void initTitleBar() {
		// The left button is wired to onBackPressed. The bar is transparent, matching the
		// transparent status tip set in onCreate.
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true,false, true, false, true);
		appTitle.setAppTitleBackground(Color.TRANSPARENT);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftButtonClick(View btn) {
				DetailTaskActivity.this.onBackPressed();
			}
		});
	}
	
	/**
	 * 初始化内部数据
	 */
	public void initData() {
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		
		// A missing key leaves the field null, and taskDay must be non-null because loadTaskDetail
		// calls replace on it.
		taskId = getIntent().getExtras().getString(EXTRA_TASK_ID);
		taskDay = getIntent().getExtras().getString(EXTRA_TASK_DAY);
		selectedDay = getIntent().getExtras().getString(EXTRA_SELECT_DAY);
		currentDate = new Date(System.currentTimeMillis());
		
		//后台请求
		loadTaskDetail();
		
	}
	
	/**
	 * This sends a GET to the taskViewUrl pattern filled with taskId and taskDay without dashes,
	 * so yyyy-MM-dd becomes yyyyMMdd. The reply is parsed first only as InterfaceResponseBase to
	 * read state. State "0" passes the raw text to bindTaskDetail, any other state shows errmsg, a
	 * parse error shows a toast, and an empty body does nothing.
	 */
	public void loadTaskDetail() {
		// 请求详情数据
		if(!requesting) {
			UrlConfig urls = new UrlConfig();
			HttpHelper.get(String.format(urls.taskViewUrl, taskId, taskDay.replace("-","")), new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					// The tip is shown and the flag set on start, and onFinish undoes both after
					// either success or failure.
					getStatusTip().show();
					requesting = true;
					super.onStart();
				}
				@Override
				public void onFinish() {
					getStatusTip().hide();
					requesting = false;
					super.onFinish();
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					LogUtil.print(content);
					if(!TextUtils.isEmpty(content)) {
						InterfaceResponseBase response = null;
						try{
							response = gson.fromJson(content, InterfaceResponseBase.class);
						}catch(Exception e){
							ToastUtil.showToast(getApplicationContext(), R.string.info_json_error,  1000);
							return ;
						}
						if("0".equals(response.state)) {
							bindTaskDetail(content);
						} else {
							ToastUtil.showToast(getApplicationContext(), response.errmsg, 1000);
						}
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
					super.onFailure(error, content);
				}
			});
		}
	}
	
	
	
	/**
	 * This posts id, type (scope "1", "2" or "3") and taskDay to the delete URL. The params are
	 * built even when requesting makes it return without sending.
	 */
	private void deleteTask(String type) {
		RequestParams params = new RequestParams();
		params.put("id", taskId);
		params.put("type",type);
		params.put("day", taskDay);
		if(!requesting) {
			UrlConfig urls = new UrlConfig();
			HttpHelper.post(urls.taskOperateDelUrl, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					getStatusTip().show();
					requesting = true;
					super.onStart();
				}
				@Override
				public void onFinish() {
					getStatusTip().hide();
					requesting = false;
					super.onFinish();
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					LogUtil.print(content);
					if(!TextUtils.isEmpty(content)) {
						InterfaceResponseBase response = null;
						try{
							response = gson.fromJson(content, InterfaceResponseBase.class);
						}catch(Exception e){
							ToastUtil.showToast(getApplicationContext(), R.string.info_json_error,  1000);
							return ;
						}
						// A delete counts only when state is "1". In that case local reminders
						// reload, the calendar list is told to refresh, the widget-update
						// broadcast goes out and the screen closes, and onDestroy then posts
						// REFRESH_INDEX again.
						if("1".equals(response.state)) {
							//重新加载数据
							TaskRemine dtUtils = new TaskRemine();
							dtUtils.loadReminDateInfo(DetailTaskActivity.this);
							
							OnDoRefreshCalendarEvent event = new OnDoRefreshCalendarEvent();
							event.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
							EventBus.getDefault().post(event);
							
							Intent intent = new Intent();
							intent.setAction("com.garrora.melrinia.day_broadcast_appwidget_update_action");
							DetailTaskActivity.this.sendBroadcast(intent);
							
							finish();
						} else {
							ToastUtil.showToast(getApplicationContext(), response.errmsg, 1000);
						}
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
					super.onFailure(error, content);
				}
			});
		}
	}
	
	/**
	 * 绑定任务详情
	 * @param content
	 */
	private void bindTaskDetail(String content) {
		// The same reply is parsed a second time, now as TaskInfoResponse, and kept in taskInfo
		// for the edit and delete handlers. A reply without res closes the screen. All fields
		// below are strings compared with literals.
		try{
			taskInfo = gson.fromJson(content, TaskInfoResponse.class);
		}catch(Exception e){
			ToastUtil.showToast(getApplicationContext(), R.string.info_json_error,  1000);
			return ;
		}
		if( taskInfo.res == null) {
			finish();
			return;
		}
		
		//绑定开始跟结束
		trueStatusIcon1.setVisibility("0".equals(taskInfo.res.state) ? View.GONE : View.VISIBLE);
		trueStatusIcon2.setVisibility("0".equals(taskInfo.res.state) ? View.GONE : View.VISIBLE);
		trueStatusIcon3.setVisibility("0".equals(taskInfo.res.state) ? View.GONE : View.VISIBLE);
		falseStatusIcon1.setVisibility("0".equals(taskInfo.res.state) ? View.VISIBLE : View.GONE);
		falseStatusIcon2.setVisibility("0".equals(taskInfo.res.state) ? View.VISIBLE : View.GONE);
		falseStatusIcon3.setVisibility("0".equals(taskInfo.res.state) ? View.VISIBLE : View.GONE);
		
		titleView.setText(taskInfo.res.title);
		
		//时间
		String timeString = "";
		// Same-day timed example: stime 09:30:00 and etime 10:00:00 give "MM-dd 09:30 ~ 10:00".
		// Multi-day tasks also print the end date, and non-timed tasks drop the times. sday must
		// be non-null.
		if(taskInfo.res.sday.equals(taskInfo.res.eday)) { //同一天
			if("0".equals(taskInfo.res.allday)) {
				timeString = formatMonthDay(taskInfo.res.sday) + " " + trimSeconds(taskInfo.res.stime);
				timeString += " ~ " + trimSeconds(taskInfo.res.etime);
			} else {
				timeString = formatMonthDay(taskInfo.res.sday);
			}
		} else { //多天
			if("0".equals(taskInfo.res.allday)) {
				timeString = formatMonthDay(taskInfo.res.sday) + " " + trimSeconds(taskInfo.res.stime);
				timeString += " ~ " + formatMonthDay(taskInfo.res.eday) + " " + trimSeconds(taskInfo.res.etime);
			} else {
				timeString = formatMonthDay(taskInfo.res.sday);
				timeString += " ~ " + formatMonthDay(taskInfo.res.eday);
			}
		}
		// Any allday value other than "0" takes the date-only branches above, but the suffix is
		// added only for exactly "1".
		if("1".equals(taskInfo.res.allday)) {
			timeString += " (\u5168\u5929\u4efb\u52a1)";
		}
		dateTimeView.setText(timeString);
		
		//提醒时间
		if("1".equals(taskInfo.res.allday)) {
			// For all-day tasks, remindtime holds the label itself, so it is compared with the
			// displayed strings. If nothing matches, remindView keeps its previous text.
			String[] taskTimes = getResources().getStringArray(R.array.melrinia_calendar_task_allday_tip_type);
			for(int i=0, length=taskTimes.length;i<length;i++) {
				if(taskTimes[i].equals(taskInfo.res.remindtime)) {
					remindView.setText(taskTimes[i]);
					break;
				}
			}
		} else if(!("0".equals(taskInfo.res.remind))) {
			// Timed tasks store a value, and its index in the value array selects the label at the
			// same index. The search starts at 1, so entry 0 is never matched, and no match leaves
			// the text unchanged.
			String[] taskTime = this.getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_type);
			String[] taskValues = this.getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_typevalue);
			for(int i=1, length=taskValues.length;i<length;i++) {
				if(taskValues[i].equals(taskInfo.res.remindtime)) {
					remindView.setText(taskTime[i]);
					break;
				}
			}
		} else {
			remindView.setText("\u65e0");
		}
		
		//重复时间
		repeatView.setText(UrlConfig.repeatOptions[Integer.parseInt(taskInfo.res.repeattype)]);
		if(!"0".equals(taskInfo.res.repeattype)) {
			repeatView.setText(repeatView.getText().toString() + "\uff0c\u622a\u6b62\u5230" + taskInfo.res.repeateday);
		}
		
		//备忘
		remarkView.setText(taskInfo.res.etc);
		
	}
	
	
	/**
	 * 格式化成月-日形式
	 * @param day
	 * @return
	 */
	private String formatMonthDay(String day) {
		// This keeps the text after the first dash, so yyyy-MM-dd becomes MM-dd. With no dash,
		// indexOf gives -1, the substring starts at 0 and the whole string is returned.
		String monthTemp = day.substring(day.indexOf("-")+1);
		return monthTemp;
	}
	
	/**
	 * 去除时分秒里的 秒
	 * @param time
	 * @return
	 */
	private String trimSeconds(String time) {
		// This cuts at the last colon, so HH:mm:ss becomes HH:mm. time must contain at least one
		// colon.
		return time.substring(0, time.lastIndexOf(":"));
	}
	
	/**
	 * 取消任务完成
	 * @param view
	 */
	public void endTaskOnClick(View view) {
		
		// The local mark and the server request go out before any reply, and the icons switch at
		// once. The third not-done icon then slides up, and when that ends the third done icon
		// slides back down; markUndone is applied again at that point.
		updateTaskStatus(false);
		
		ToastUtil.showToast(getApplicationContext(), "\u53d6\u6d88\u4efb\u52a1\u5b8c\u6210\uff01" , 1000);;
		
		trueStatusIcon1.setVisibility(View.GONE);
		trueStatusIcon2.setVisibility(View.GONE);
		trueStatusIcon3.setVisibility(View.GONE);
		falseStatusIcon1.setVisibility(View.VISIBLE);
		falseStatusIcon2.setVisibility(View.VISIBLE);
		falseStatusIcon3.setVisibility(View.VISIBLE);
		
		// RELATIVE_TO_SELF deltas move the view on y from 0 to -1 times its own height, which is a
		// full-height move upward in 200 ms.
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0 , TranslateAnimation.RELATIVE_TO_SELF, 0, 
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1); 
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}
			@Override
			public void onAnimationRepeat(Animation anim) {
			}
			@Override
			public void onAnimationEnd(Animation anim) {
				TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0 , TranslateAnimation.RELATIVE_TO_SELF, 0, 
						TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0); 
				animation.setDuration(200);
				trueStatusIcon3.startAnimation(animation);	
				taskStatusStore.markUndone(getApplicationContext());
			}
		});
		falseStatusIcon3.startAnimation(animation);	
	}
	
	/**
	 * 标记任务完成
	 * @param view
	 */
	public void startTaskOnClick(View view) {
		
		// This mirrors endTaskOnClick: the done icons appear, the third done icon slides up, and
		// then the third not-done icon slides down. No further mark follows the animation here.
		updateTaskStatus(true);
		
		ToastUtil.showToast(getApplicationContext(), "\u8be5\u4efb\u52a1\u5df2\u5b8c\u6210\uff01" , 1000);;
		
		trueStatusIcon1.setVisibility(View.VISIBLE);
		trueStatusIcon2.setVisibility(View.VISIBLE);
		trueStatusIcon3.setVisibility(View.VISIBLE);
		falseStatusIcon1.setVisibility(View.GONE);
		falseStatusIcon2.setVisibility(View.GONE);
		falseStatusIcon3.setVisibility(View.GONE);
		
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0 , TranslateAnimation.RELATIVE_TO_SELF, 0, 
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1); 
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}
			@Override
			public void onAnimationRepeat(Animation anim) {
			}
			@Override
			public void onAnimationEnd(Animation anim) {
				TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0 , TranslateAnimation.RELATIVE_TO_SELF, 0, 
						TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0); 
				animation.setDuration(200);
				falseStatusIcon3.startAnimation(animation);					
			}
		});
		trueStatusIcon3.startAnimation(animation);	
	}
	
	/**
	 * The task is marked locally first. The post then sends id, type "1" for done or "0" for not
	 * done, and taskDay.
	 */
	private void updateTaskStatus(boolean flag) { 
		if(flag) {
			taskStatusStore.markDone(getApplicationContext());
		} else {
			taskStatusStore.markUndone(getApplicationContext());
		}
		
		RequestParams params = new RequestParams();
		params.put("id", taskId);
		params.put("type", flag ? "1" : "0"); // 0 1
		params.put("day", taskDay);
		
		
		HttpHelper.post(String.format(new UrlConfig().taskOperateOverUrl), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						getStatusTip().show();
						DetailTaskActivity.this.requesting = true;
						super.onStart();
					}
					
					@Override
					public void onFinish() {
						getStatusTip().hide();
						DetailTaskActivity.this.requesting = false;
						super.onFinish();
					}
					
					@Override
					public void onSuccess(int code, String content) {
						LogUtil.print(content);
						// Any non-empty body counts as success here, and state is not parsed. The
						// widget broadcast and reminder reload run at that point. On failure only
						// a toast appears, and the local mark and icons set earlier stay as they
						// are.
						if (!TextUtils.isEmpty(content)) {

						 
							Intent intent = new Intent();
							intent.setAction("com.garrora.melrinia.day_broadcast_appwidget_update_action");
							DetailTaskActivity.this.sendBroadcast(intent);
							
							DetailTaskActivity.this.requesting = false;
							TaskRemine dtUtils = new TaskRemine();
							dtUtils.loadReminDateInfo(DetailTaskActivity.this);
							super.onSuccess(code, content);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail,
								1000);
						super.onFailure(error, content);
					}
				});
	}
	

}
